/*
 * Keeps the audio groups of the listen channel and which one the card shows, for the player and
 * its views. The set calls filter incoming news groups down to style "3" groups that have data,
 * and the index and the current-group music list follow from those. currentGroupMusicList is
 * rebuilt only by refreshCurrentGroupStyle3MusicList, which setTotalGroupStyle3Data calls itself.
 * After changeNextGroup, changePreviousGroup or adding groups, callers must refresh it before the
 * current-group queries reflect the change. Methods lock on the instance, except those that only
 * delegate.
 */
package com.torrato.www.manager;

import com.activity.pdframework.util.CheckUtils;
import com.dd.music.entry.Music;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.NewsGroupResult;
import com.torrato.www.manager.parser.json.NewsGroupResultJsonParser;
import com.torrato.www.utils.AudioUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 听新闻频道的音频组：列表里group_style为"3"的新闻组，每组是卡片上的一组音频，
 * 卡片一次显示一组，"换一组"切到下一组。播放队列（"audio8_list"）是所有组的音频连在一起。
 */
public class AudioGroupResultManager extends BaseManager {

    /**
     * getInstance creates this lazily, but the constructor is public, so other instances can exist
     * beside it.
     */
    private static AudioGroupResultManager manager = null;

    /**
     * 播放器最近开始播放的音频id，由播放器视图在播放前设置
     */
    public static String currentMusicId = "";

    /** 所有的音频组 */
    private List<NewsGroup> totalGroups = new ArrayList<NewsGroup>();
    /** 卡片上显示的是第几组 */
    private int currentGroupIndex = 0;
    /** 当前组的播放列表，由refreshCurrentGroupStyle3MusicList生成 */
    private ArrayList<Music> currentGroupMusicList = new ArrayList<Music>();
    /** 下一次设置的数据是否替换全部（下拉刷新、读缓存）；false时为加载更多 */
    private boolean isRefresh = true;

    public synchronized static AudioGroupResultManager getInstance() {
        if (manager == null) {
            manager = new AudioGroupResultManager();
        }
        return manager;
    }

    public AudioGroupResultManager() {
    }

    /**
     * 从网络获取听新闻专题
     */
    public NewsGroupResult getListenSubjectResultByWeb(String url, Map<String, String> params, String httpType) {
        NewsGroupResult result = null;
        try {
            // Any parse or network exception is swallowed, so a failed request returns null.
            result = (NewsGroupResult) getWebObj(url, params, httpType, new NewsGroupResultJsonParser());
        } catch (Exception e) {
        }
        return result;
    }

    public void setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    private static List<NewsGroup> getStyle3Groups(List<NewsGroup> newsGroups) {
        List<NewsGroup> groups = new ArrayList<NewsGroup>();
        if (newsGroups != null) {
            for (NewsGroup newsGroup : newsGroups) {
                // Groups with null or empty data are dropped, so every kept group has at least one
                // item, which getMaxId relies on.
                if (newsGroup != null && "3".equals(newsGroup.getGroup_style())
                        && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
                    groups.add(newsGroup);
                }
            }
        }
        return groups;
    }

    /**
     * 设置列表的全部数据，只保留其中的音频组。刷新时卡片回到第一组
     */
    public synchronized void setTotalGroupStyle3Data(List<NewsGroup> newsGroups) {
        totalGroups = getStyle3Groups(newsGroups);
        // Loading more keeps the card on its group while the index still fits: index 4 with a new
        // list of three groups resets to 0.
        if (isRefresh || currentGroupIndex >= totalGroups.size()) {
            currentGroupIndex = 0;
        }
        refreshCurrentGroupStyle3MusicList();
    }

    /**
     * 加载更多得到的数据：不是刷新时把其中的音频组接在后面
     */
    public synchronized void setAddGroupStyle3Data(List<NewsGroup> newsGroups) {
        if (!isRefresh) {
            // During a refresh the added groups are ignored; the index and the current list are
            // left unchanged.
            totalGroups.addAll(getStyle3Groups(newsGroups));
        }
    }

    /**
     * 卡片上当前这一组的音频
     */
    public synchronized List<GroupData> getTotalGroupStyle3Data() {
        if (currentGroupIndex < totalGroups.size()) {
            return totalGroups.get(currentGroupIndex).getGroup_data();
        }
        // An index out of range, which includes having no groups at all, gives a new empty list.
        return new ArrayList<GroupData>();
    }

    /**
     * 所有组的音频连成的播放列表
     */
    public synchronized ArrayList<Music> getTotalGroupStyle3MusicList() {
        // Built fresh on each call by concatenating every group's items in order.
        List<GroupData> datas = new ArrayList<GroupData>();
        for (NewsGroup group : totalGroups) {
            datas.addAll(group.getGroup_data());
        }
        return AudioUtils.getMusicList(datas);
    }

    /**
     * 按卡片当前的组重新生成当前组的播放列表
     */
    public synchronized void refreshCurrentGroupStyle3MusicList() {
        currentGroupMusicList = AudioUtils.getMusicList(getTotalGroupStyle3Data());
    }

    public synchronized ArrayList<Music> getCurrentGroupStyle3MusicList() {
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList<Music>(currentGroupMusicList);
    }

    /**
     * 当前组第一个音频的id，没有时为""
     */
    public synchronized String getCurrentGroupStyle3MusicFirstId() {
        Music first = currentGroupMusicList.isEmpty() ? null : currentGroupMusicList.get(0);
        return first == null || first.getMusicId() == null ? "" : first.getMusicId();
    }

    public String getFirstMusicIdOfCurrentGroupMusicList() {
        return getCurrentGroupStyle3MusicFirstId();
    }

    /**
     * 加载更多时的maxid：最后一组最后一个音频的id，没有时为""
     */
    public synchronized String getMaxId() {
        if (totalGroups.isEmpty()) {
            return "";
        }
        List<GroupData> datas = totalGroups.get(totalGroups.size() - 1).getGroup_data();
        // Example: groups holding items a, b and c give c's id as maxid.
        String id = datas.get(datas.size() - 1).getId();
        return id == null ? "" : id;
    }

    public synchronized void changeNextGroup() {
        // Stays on the last group: with three groups, index 2 does not move.
        if (currentGroupIndex < totalGroups.size() - 1) {
            currentGroupIndex++;
        }
    }

    public synchronized void changePreviousGroup() {
        if (currentGroupIndex > 0) {
            currentGroupIndex--;
        }
    }

    public synchronized boolean isLastGroupOfTotalGroupMusicList() {
        // With no groups, size minus one is -1, so this reports true.
        return currentGroupIndex >= totalGroups.size() - 1;
    }

    /**
     * 卡片显示的组是否已经不是正在播放的音频所在的组（用户换了组）
     */
    public synchronized boolean checkIsGroupChanged() {
        // Nothing playing or an empty current list counts as unchanged; otherwise the card counts
        // as changed when no item there has the playing id.
        if (CheckUtils.isEmptyStr(currentMusicId) || currentGroupMusicList.isEmpty()) {
            return false;
        }
        for (Music music : currentGroupMusicList) {
            if (music != null && currentMusicId.equals(music.getMusicId())) {
                return false;
            }
        }
        return true;
    }

    public synchronized boolean isInCurrentGroupMusiclist(Music music) {
        // contains and equals compare by Music.equals, so matching depends on how Music defines
        // equality.
        return music != null && currentGroupMusicList.contains(music);
    }

    public synchronized boolean isFirstOfCurrentMusicList(Music music) {
        return music != null && !currentGroupMusicList.isEmpty() && music.equals(currentGroupMusicList.get(0));
    }

    public synchronized boolean isLastOfCurrentMusicList(Music music) {
        return music != null && !currentGroupMusicList.isEmpty()
                && music.equals(currentGroupMusicList.get(currentGroupMusicList.size() - 1));
    }

    public boolean isLastOfTotalMusicList(Music music) {
        // Rebuilds the whole concatenated list on each call just to read its last item.
        ArrayList<Music> total = getTotalGroupStyle3MusicList();
        return music != null && !total.isEmpty() && music.equals(total.get(total.size() - 1));
    }
}
