/*
 * Queues audio or video downloads for news entries, with one manager per media type. Each manager
 * runs its tasks one at a time on a single-thread executor and reports back on the main thread.
 * start takes the URL from the entry's first GroupData and skips it when it is already queued or
 * already on disk; otherwise it registers a Task in tasks, keyed by URL. Task.run downloads into
 * files/media/<type>/ and saves a MediaDownload row holding the entry as JSON. The status, path
 * and list queries read those rows and drop any row whose file is gone, and the group download
 * flow counts started and finished group tasks to drive its popup and button.
 */
package com.torrato.www.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.MD5Util;
import com.dd.music.entry.Music;
import com.torrato.www.activity.R;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.http.HttpParseUtils;

import org.litepal.crud.DataSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 音视频的离线下载。getInStance(10)管音频，getInStance(20)管视频；每个实例按顺序一个一个下载。
 * 下载完成的条目（NewsGroup，第一个GroupData为下载的新闻）和本地路径存在数据库里，
 * "我的下载"和离线播放从这里读取。
 */
public class MediaDownLoadManager {

    public static final int AUDIO = 10;
    public static final int VIDEO = 20;

    /** 单个条目的下载 */
    private static final int SOURCE_SINGLE = 0;
    /** 播放器"下载本组" */
    private static final int SOURCE_GROUP = 1;

    /**
     * Keyed by the int passed to getInStance. Any int other than VIDEO builds an "audio" manager
     * stored under that int, separate from the AUDIO one.
     */
    private static final Map<Integer, MediaDownLoadManager> instances = new HashMap<Integer, MediaDownLoadManager>();

    /**
     * Either "video" or "audio". It names the storage subfolder, fills the type column of
     * MediaDownload, and chooses which link getUrl reads.
     */
    private final String type;
    /**
     * One worker thread per manager, so downloads of the same type run one after another in submit
     * order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Listener calls and view updates are posted here so that they run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** 排队和正在下载的任务，按url */
    private final Map<String, Task> tasks = new LinkedHashMap<String, Task>();
    /**
     * Copied into each new Task, so items queued while paused also wait.
     */
    private boolean paused = false;

    /** "下载本组"的进度 */
    private int groupTotal;
    private int groupDone;
    /**
     * These views are held only for the current group run and are set to null when it finishes or
     * is stopped.
     */
    private PopupWindow groupPopup;
    private ImageView groupButton;
    private TextView groupText;

    /**
     * 一条下载完成的记录
     */
    public static class MediaDownload extends DataSupport {
        private String url;
        private String type;
        private String path;
        private String data;
        private long time;
    }

    /**
     * Runs on the executor thread. Its control is shared with pauseDownload, continueDownload and
     * stopDownload, which flip its flags from other threads.
     */
    private class Task implements Runnable {
        final String url;
        final NewsGroup newsGroup;
        final int source;
        final DownloadManager.IDownloadFinishListener listener;
        final DownloadManager.Control control = new DownloadManager.Control();

        Task(String url, NewsGroup newsGroup, int source, DownloadManager.IDownloadFinishListener listener) {
            this.url = url;
            this.newsGroup = newsGroup;
            this.source = source;
            this.listener = listener;
        }

        @Override
        public void run() {
            // A task canceled while still queued returns at once without any callbacks.
            if (control.canceled) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread, since a cancel can arrive between posting
                    // and running.
                    if (listener != null && !control.canceled) {
                        listener.onStart();
                    }
                }
            });
            final File file = getFile(url);
            final boolean success = DownloadManager.download(url, file, control);
            if (success) {
                // The row is saved before the task leaves tasks, so getStatus never sees a moment
                // where the URL is neither downloading nor recorded.
                saveRecord(url, file, newsGroup);
            }
            synchronized (MediaDownLoadManager.this) {
                // Removes only its own entry. After a cancel and a restart of the same URL, tasks
                // may hold a newer Task, which must stay.
                if (tasks.get(url) == this) {
                    tasks.remove(url);
                }
            }
            // Canceled tasks post no finish callback, so a stop silences both the listener and the
            // group counter.
            if (control.canceled) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    // Group tasks count toward groupDone whether they succeeded or failed.
                    if (source == SOURCE_GROUP) {
                        onGroupItemFinish();
                    }
                    if (listener != null) {
                        if (success) {
                            listener.onSuccess(url, file.getPath());
                        } else {
                            listener.onFail();
                        }
                    }
                }
            });
        }
    }

    /**
     * @param type 10音频，20视频
     */
    public static synchronized MediaDownLoadManager getInStance(int type) {
        MediaDownLoadManager manager = instances.get(type);
        if (manager == null) {
            manager = new MediaDownLoadManager(type == VIDEO ? "video" : "audio");
            instances.put(type, manager);
        }
        return manager;
    }

    private MediaDownLoadManager(String type) {
        this.type = type;
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    private File getFile(String url) {
        String name;
        try {
            name = MD5Util.getMD5(url.getBytes("UTF-8"));
        } catch (Exception e) {
            name = String.valueOf(url.hashCode());
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        // length minus dot counts the dot itself, so extensions of up to 5 characters after the
        // dot are kept.
        if (dot > path.lastIndexOf('/') && path.length() - dot <= 6) {
            name += path.substring(dot);
        }
        return new File(new File(App.getInstance().getFilesDir(), "media/" + type), name);
    }

    /**
     * 条目里要下载的地址：音频为audio_link，视频为video_link_1
     */
    private String getUrl(NewsGroup newsGroup) {
        if (newsGroup == null || CheckUtils.isEmptyList(newsGroup.getGroup_data())) {
            return null;
        }
        GroupData data = newsGroup.getGroup_data().get(0);
        if (data == null) {
            return null;
        }
        // Only the first GroupData is read; any later entries in group_data are ignored.
        return "video".equals(type) ? data.getVideo_link_1() : data.getAudio_link();
    }

    private void saveRecord(String url, File file, NewsGroup newsGroup) {
        // Locked on the class, so saves and deletes from every manager instance and worker thread
        // don't interleave. The old row for the same url and type is removed first, which keeps
        // one row per pair.
        synchronized (MediaDownload.class) {
            DataSupport.deleteAll(MediaDownload.class, "url = ? and type = ?", url, type);
            MediaDownload record = new MediaDownload();
            record.url = url;
            record.type = type;
            record.path = file.getPath();
            record.data = HttpParseUtils.getGsonInstance().toJson(newsGroup);
            record.time = System.currentTimeMillis();
            record.save();
        }
    }

    private static MediaDownload findRecord(String url, String type) {
        if (CheckUtils.isEmptyStr(url)) {
            return null;
        }
        MediaDownload record = DataSupport.where("url = ? and type = ?", url, type).findFirst(MediaDownload.class);
        // A row whose file no longer exists counts as absent. start then downloads again, and
        // saveRecord replaces the row.
        if (record != null && (record.path == null || !new File(record.path).exists())) {
            return null;
        }
        return record;
    }

    /**
     * 下载一个条目（NewsGroup的第一个GroupData）
     */
    public void downLoad(NewsGroup newsGroup, DownloadManager.IDownloadFinishListener listener) {
        start(newsGroup, listener, SOURCE_SINGLE);
    }

    /**
     * 批量下载中的一个条目，source标明是哪一批，stopDownload(source)只停这一批
     */
    public void downLoadAudioList(NewsGroup newsGroup, DownloadManager.IDownloadFinishListener listener, int source) {
        start(newsGroup, listener, source);
    }

    /**
     * Returns true only when a new Task is queued, and addDownloadList relies on that to count
     * groupTotal. The listener gets onFail when there is no URL, onSuccess with the stored path
     * when the entry is already downloaded, and nothing when the URL is already queued.
     */
    private synchronized boolean start(NewsGroup newsGroup, final DownloadManager.IDownloadFinishListener listener,
                                       int source) {
        final String url = getUrl(newsGroup);
        if (CheckUtils.isEmptyStr(url)) {
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
            }
            return false;
        }
        if (tasks.containsKey(url)) {
            return false;
        }
        final MediaDownload record = findRecord(url, type);
        if (record != null) {
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(url, record.path);
                    }
                });
            }
            return false;
        }
        Task task = new Task(url, newsGroup, source, listener);
        // Takes the manager-wide pause flag at queue time, so an item added during a pause starts
        // paused.
        task.control.paused = paused;
        tasks.put(url, task);
        executor.execute(task);
        return true;
    }

    /**
     * 0未下载，1下载中，2已下载
     */
    public int getStatus(String url, String type) {
        // Looks up the manager for the given type rather than using this one, so any instance can
        // answer for either type. Any type string other than "video" maps to AUDIO, and a null url
        // gives 0.
        MediaDownLoadManager manager = getInStance("video".equals(type) ? VIDEO : AUDIO);
        synchronized (manager) {
            if (url != null && manager.tasks.containsKey(url)) {
                return 1;
            }
        }
        return findRecord(url, type) != null ? 2 : 0;
    }

    public boolean isDownLoad(String url, String type) {
        return findRecord(url, type) != null;
    }

    /**
     * 已下载时为本地路径，否则为原地址
     */
    public String getMediaPath(String url, String type) {
        MediaDownload record = findRecord(url, type);
        return record == null ? url : record.path;
    }

    /**
     * 已下载的条目，最近下载的在前
     */
    public ArrayList<NewsGroup> getMediaDownloadInfo(String type) {
        ArrayList<NewsGroup> list = new ArrayList<NewsGroup>();
        // Newest first by the time column. Rows with a missing file, JSON that fails to parse, or
        // empty group_data are skipped.
        List<MediaDownload> records = DataSupport.where("type = ?", type).order("time desc").find(MediaDownload.class);
        for (MediaDownload record : records) {
            if (record.path == null || !new File(record.path).exists()) {
                continue;
            }
            try {
                NewsGroup newsGroup = HttpParseUtils.getGsonInstance().fromJson(record.data, NewsGroup.class);
                if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
                    list.add(newsGroup);
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * 删除已下载的条目：文件和记录
     */
    public void delete(List<NewsGroup> newsGroups) {
        // A null list does nothing, and entries without a URL are skipped.
        if (newsGroups == null) {
            return;
        }
        for (NewsGroup newsGroup : newsGroups) {
            String url = getUrl(newsGroup);
            if (CheckUtils.isEmptyStr(url)) {
                continue;
            }
            synchronized (MediaDownload.class) {
                List<MediaDownload> records = DataSupport.where("url = ? and type = ?", url, type)
                        .find(MediaDownload.class);
                for (MediaDownload record : records) {
                    if (record.path != null) {
                        // Files are deleted before their rows are removed, inside the same class
                        // lock that saveRecord uses.
                        new File(record.path).delete();
                    }
                }
                DataSupport.deleteAll(MediaDownload.class, "url = ? and type = ?", url, type);
            }
        }
    }

    /**
     * 列表里的音频是否都已下载，空列表为false
     */
    public boolean isListDownloaded(ArrayList<Music> musics) {
        // Checks every music url against this manager's type, and a null item makes the whole
        // result false.
        if (CheckUtils.isEmptyList(musics)) {
            return false;
        }
        for (Music music : musics) {
            if (music == null || !isDownLoad(music.getUrl(), type)) {
                return false;
            }
        }
        return true;
    }

    public synchronized boolean isTaskDownloading() {
        return !tasks.isEmpty();
    }

    /**
     * 是否正在"下载本组"
     */
    public synchronized boolean isDownloadingList() {
        for (Task task : tasks.values()) {
            if (task.source == SOURCE_GROUP) {
                return true;
            }
        }
        return false;
    }

    /**
     * 下载播放器当前的这组音频，进度显示在弹窗上，完成后关闭弹窗，下载按钮变为"已下载本组"
     */
    public synchronized void download(PopupWindow popupWindow, ImageView btnDownload, TextView tvDownload,
                                      Context context) {
        groupPopup = popupWindow;
        groupButton = btnDownload;
        groupText = tvDownload;
        groupTotal = 0;
        groupDone = 0;
        addDownloadList();
        // When addDownloadList queued nothing, onGroupFinish has already run and set groupText to
        // null, so this label is skipped and the finished state stays shown.
        if (groupText != null) {
            groupText.setText("下载中");
        }
    }

    /**
     * 把播放器当前的这组音频加入正在进行的"下载本组"
     */
    public synchronized void addDownloadList() {
        // Each GroupData is wrapped in its own one-item NewsGroup so that start and getUrl treat
        // it as a single entry. Items already downloaded or queued are not counted. When called
        // during a running group, the newly queued items add to the same counters.
        List<GroupData> datas = AudioGroupResultManager.getInstance().getTotalGroupStyle3Data();
        for (GroupData data : datas) {
            List<GroupData> one = new ArrayList<GroupData>();
            one.add(data);
            NewsGroup newsGroup = new NewsGroup();
            newsGroup.setGroup_data(one);
            if (start(newsGroup, null, SOURCE_GROUP)) {
                groupTotal++;
            }
        }
        showGroupProgress();
        // Covers the case where nothing new was queued: no task will call onGroupItemFinish, so
        // the run finishes at once.
        if (groupTotal == groupDone) {
            onGroupFinish();
        }
    }

    /**
     * Posted by each group Task and run on the main thread. For example, with total 3, the third
     * finish brings done to 3 and closes the run.
     */
    private synchronized void onGroupItemFinish() {
        groupDone++;
        showGroupProgress();
        if (groupDone >= groupTotal) {
            onGroupFinish();
        }
    }

    private void showGroupProgress() {
        if (groupPopup != null) {
            // The popup layout must contain audio_download_count. With 2 of 5 finished, the button
            // reads "已下载2/5，点击停止".
            Button count = (Button) groupPopup.getContentView().findViewById(R.id.audio_download_count);
            if (count != null) {
                count.setText("已下载" + groupDone + "/" + groupTotal + "，点击停止");
            }
        }
    }

    private void onGroupFinish() {
        if (groupPopup != null && groupPopup.isShowing()) {
            groupPopup.dismiss();
        }
        // The button shows whether the player's current group is fully on disk, not whether every
        // task succeeded, so a failed item leaves it at "下载本组" with tag "0".
        boolean downloaded = isListDownloaded(AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicList());
        if (groupButton != null) {
            groupButton.setImageResource(downloaded ? R.drawable.my_evaluate_dialog_close_night : R.drawable.my_download_night);
        }
        if (groupText != null) {
            groupText.setText(downloaded ? "已下载本组" : "下载本组");
            groupText.setTag(downloaded ? "1" : "0");
        }
        // Dropping the views means later calls never update a popup or button from a finished run.
        groupPopup = null;
        groupButton = null;
        groupText = null;
    }

    /**
     * 暂停所有下载（如切换到移动网络时），continueDownload继续
     */
    public synchronized void pauseDownload() {
        // Also sets the manager flag, so tasks queued later begin paused.
        paused = true;
        for (Task task : tasks.values()) {
            task.control.paused = true;
        }
    }

    public synchronized void continueDownload() {
        paused = false;
        for (Task task : tasks.values()) {
            task.control.paused = false;
        }
    }

    /**
     * 取消所有下载
     */
    public synchronized void stopDownload() {
        // Also clears paused, so the next start runs right away. Because tasks is emptied here,
        // each canceled task's own removal finds nothing. A running task exits at its next chunk
        // check.
        paused = false;
        for (Task task : tasks.values()) {
            task.control.canceled = true;
        }
        tasks.clear();
        groupPopup = null;
        groupButton = null;
        groupText = null;
    }

    /**
     * 取消一批下载：1为"下载本组"，2为专题页的批量下载
     */
    public synchronized void stopDownload(int source) {
        // Iterates over a copy because matching entries are removed during the loop. The group
        // counters are left alone here; download resets them.
        for (Task task : new ArrayList<Task>(tasks.values())) {
            if (task.source == source) {
                task.control.canceled = true;
                tasks.remove(task.url);
            }
        }
        // The group views are reset only while groupText is still held.
        if (source == SOURCE_GROUP && groupText != null) {
            groupText.setText("下载本组");
            groupText.setTag("0");
            groupPopup = null;
            groupButton = null;
            groupText = null;
        }
    }
}
