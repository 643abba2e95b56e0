/*
 * Application singleton that does full setup only in the app's main process. There it starts a
 * background handler thread whose first message sets up audio and voice input. It copies Wi-Fi and
 * playback settings into static flags, and starts statistics, the user center and the LitePal
 * database. initAppNoNetData and initAppNetData each do their work only once, guarded by instance
 * flags. It also keeps weak references to open activities so exit can finish them, a general
 * key/value cache, and adverts grouped by channel and keyed by ad id.
 */
package com.torrato.www.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.HandlerThread;
import android.support.multidex.MultiDex;

import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.activity.video.PDVideoManager;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.audio.DDAudioTimer;
import com.dd.music.audio.interfaces.AudioStateChangeListener;
import com.dd.music.entry.Music;
import com.torrato.www.activity.widget.DonutProgress;
import com.torrato.www.manager.FocusImgManager;
import com.torrato.www.manager.MediaProgressManager;
import com.torrato.www.manager.NewsGroupResultManager;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.controlstatistics.dbbeen.Advert;
import com.torrato.www.manager.controlstatistics.utils.Statistics;
import com.torrato.www.manager.usercenter.Utils.UserCenterUtils;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;
import com.torrato.www.utils.VoiceUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

public class App extends LitePalApplication {
    /**
     * Cache key under which saveSystemMaxMemory stores the value that getSystemMaxMemory reads
     * back.
     */
    public static final String KEY_SYSTEM_MAX_MEMORY = "system_max_memory";

    /**
     * Set at the start of onCreate; until then getInstance throws instead of returning null.
     */
    private static App instance = null;

    private String date;
    private int datePage;
    private int paperPage;

    // 功能用到的数据缓存信息
    private HashMap<String, Object> cache = new HashMap<>();
    /**
     * Maps channel id to a map of ad id to Advert; putAdverts keeps the first Advert seen for each
     * ad id.
     */
    private HashMap<String, HashMap<String, Advert>> advertsMap = new HashMap<>();
    private int paperFlag = 1;

    /**
     * Both handlers are created only in the main process and stay null in any other process.
     */
    public MyHandler myHandler;
    public MyMainHandler myMainHandler = null;
    /**
     * Static copies of user settings, loaded once in onCreate; both Wi-Fi flags come from the same
     * setting.
     */
    public static boolean isOnlyWifiForList;
    public static boolean isOnlyWifiForDetail;
    public static boolean isContinousPlay;
    /**
     * Once-only guards for initAppNoNetData and initAppNetData.
     */
    public boolean IS_INIT_APP_NO_NET_DATA = false;
    public boolean IS_INIT_APP_NET_DATA = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first, so getInstance already works for the setup calls below, in every
        // process.
        instance = App.this;
        String PROCESS_MAIN = getPackageName();
        String PROCESS_XG_SERVICE = PROCESS_MAIN + ":xg_service_v2";
        String PROCESS_BAIDU_LOCATION = PROCESS_MAIN + ":remote";
        // The name of the current process decides how much setup runs; only the process named
        // after the package gets the block below.
        String curProcess = CommonUtils.getProcessName(this,
                android.os.Process.myPid());

        if (PROCESS_MAIN.equals(curProcess)) {
            date = CommonUtils.getCurrentDate();

            // The thread must be started before getLooper; message 0 then makes MyHandler run
            // initAudioManager and initVoice on this thread rather than the main thread.
            HandlerThread handlerThread = new HandlerThread("people");
            handlerThread.start();
            // Built with no looper, so it handles its messages on the thread running onCreate, the
            // main thread.
            myMainHandler = new MyMainHandler();
            myHandler = new MyHandler(handlerThread.getLooper());
            myHandler.sendEmptyMessage(0); // 初始化APP必要数据
            MLog.s("App::Oncreate");

            ImageUtils.initialize(this);

            setOnlyWifi();
            setPlayStatus();


            // 统计初始化
            Statistics.init(instance, "", StatisticsConstants.APP_PJCODE,
                    StatisticsConstants.NEW_APP_SIGNATURE_RULE, StatisticsConstants.URL);

            // 用户中心初始化
            UserCenterUtils.init(instance, "");
            // Makes LitePal open or create the database now rather than on first use.
            Connector.getDatabase();
            // 本地视频状态，停止播放监听
            PDVideoManager.setOnStateChangeListener(new PDVideoManager.OnStateChangeListener() {
                @Override
                public void onPlay() {
                    DDAudioManager.getInstance(App.getInstance()).pause();
                }

                @Override
                public void onFinish() {

                }
            });
        } else if (PROCESS_BAIDU_LOCATION.equals(curProcess)) {

        }

        // Runs in every process, including those that skipped the setup above.
        MLog.init();
    }

   /*
     * 初始化APP无网络下获取的必要的数据
     */

    public void initAppNoNetData() {
        // The flag is set before the work, so a second call returns at once even if the first call
        // threw part way.
        if (!this.getInstance().IS_INIT_APP_NO_NET_DATA) {
            this.getInstance().IS_INIT_APP_NO_NET_DATA = true;
            MLog.s("AppCoverManager::initAppNoNetData");

            // The same device uuid is handed to both statistics and the user center.
            String uuid = DeviceParameter.getUUID(this.getInstance());
            MLog.i("BBBC uuid=" + uuid);

            Statistics.initUdid(uuid);

            UserCenterUtils.initUdid(uuid);
        }
    }

    public void initAppNetData(Activity activity) {
        // Unlike initAppNoNetData, the flag is set only after every step has run.
        if (!this.getInstance().IS_INIT_APP_NET_DATA) {


            MLog.s("AppCoverManager::initAppNetData");

            FocusImgManager.getInstance().getFocusDataByWeb();

            NewsGroupResultManager newsGroupManager = NewsGroupResultManager
                    .getInstance();
            newsGroupManager.getNews(); // 获取网络缓存数据

            // 录入启动库
            StatisticUtils.setLaunchDb("DEFAULT",
                    StatisticsConstants.getPublicParams());

            // 上传统计数据接口
            Statistics.startStatisticService(activity);
            // Set last, so if an earlier step throws, the next call runs all the steps again from
            // the start.
            this.getInstance().IS_INIT_APP_NET_DATA = true;
        }
    }

    public void initVoice() {
        VoiceUtils.initVoice(instance);
    }

    // 分包
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before the rest of the app's classes are loaded.
        MultiDex.install(this);
    }

    /**
     * Called from MyHandler on the background thread: connects the audio service and registers the
     * listener whose callbacks follow.
     */
    public void initAudioManager() {
        // 初始化服务
        DDAudioManager.getInstance(App.this).connectService(null);
        // 监听事件
        DDAudioManager.getInstance(this).setAudioStateChangeListener(
                new AudioStateChangeListener() {

                    @Override
                    public void onPlay(int position, Music currentMusic) {
                        // A null track is ignored. Otherwise video is stopped, DDAudioTimer
                        // starts, the progress indicator for the track's music id starts and a
                        // news play is recorded for statistics.
                        if (null != currentMusic) {
                            MediaProgressManager.getInstance().stopVideo();
                            MLog.s("DDAudioManager::onPlay");
                            // 启用timer
                            DDAudioTimer.getInstance().startTimer();
                            DonutProgress.start(currentMusic.getMusicId());
                            // 录入数据库
                            StatisticUtils.setNewsDb("NEWS", currentMusic.getNewsTagId(),
                                    SystemManager.CHANNEL_NAME,
                                    currentMusic.getNewsId(), currentMusic.getMusicName(),
                                    "DEFAULT",
                                    StatisticsConstants.getPublicParams());
                        }
                    }

                    @Override
                    public void onNext(int position, Music currentMusic, boolean isManual) {

                    }

                    @Override
                    public void onResume(int position, Music currentMusic) {
                        // Does the same work as onPlay but without the log line, so a resumed
                        // track is counted again in statistics.
                        if (null != currentMusic) {
                            DonutProgress.start(currentMusic.getMusicId());
                            MediaProgressManager.getInstance().stopVideo();
                            // 启用timer
                            DDAudioTimer.getInstance().startTimer();
                            // 录入数据库
                            StatisticUtils.setNewsDb("NEWS", currentMusic.getNewsTagId(),
                                    SystemManager.CHANNEL_NAME,
                                    currentMusic.getNewsId(), currentMusic.getMusicName(),
                                    "DEFAULT",
                                    StatisticsConstants.getPublicParams());
                        }
                    }

                    @Override
                    public void onComplete(int position, Music currentMusic) {
                    }

                    @Override
                    public void onStop(int position, Music currentMusic) {
                        // Runs even when currentMusic is null: every progress indicator and the
                        // playback timer stop.
                        DonutProgress.stopAll(false);
                        // 停止timer
                        DDAudioTimer.getInstance().stopTimer();
                    }

                    @Override
                    public void showNotify(boolean showNotify) {
                    }
                });
    }

    /**
     * TODO统一查改该设置状态
     */
    private void setOnlyWifi() {
        // 首页、详情页点开加载图片的状态
        isOnlyWifiForList = SettingManager.getWifiDownloadImage(this
                .getInstance());
        // Reads the same setting as the list flag, so the two flags always match after this call.
        isOnlyWifiForDetail = SettingManager.getWifiDownloadImage(this
                .getInstance());
    }

    private void setPlayStatus() {
        isContinousPlay = SettingManager.getAudioPlayStatus(this.getInstance());
    }

    // 记录所有活动的Activity
    private List<WeakReference<Activity>> mActivities = new LinkedList<WeakReference<Activity>>();

    /**
     * Holds the activity weakly, so the list alone does not keep it alive. The caller must keep
     * the returned reference and pass that same object to removeActivity, because WeakReference
     * compares by identity.
     */
    public WeakReference<Activity> addActivity(Activity act) {
        synchronized (mActivities) {
            WeakReference<Activity> activity = new WeakReference<Activity>(act);
            mActivities.add(activity);
            return activity;
        }
    }

    /**
     * The count includes references whose activity has already been collected.
     */
    public int getCurrentRunningActivitySize() {
        return mActivities.size();
    }

    public String getTopActivity() {
        ActivityManager manager = (ActivityManager) this
                .getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
        // Asks for only the top task; a null or empty result gives null.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager
                .getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            return (runningTaskInfos.get(0).topActivity).getClassName()
                    .toString();
        } else {
            return null;
        }
    }

    public void removeActivity(WeakReference<Activity> activity) {
        synchronized (mActivities) {
            mActivities.remove(activity);
        }
    }

    /**
     * Finishes every tracked activity that is still reachable, then empties the list, all under
     * the list's lock.
     */
    public void exit() {
        synchronized (mActivities) {
            for (WeakReference<Activity> activity : mActivities) {
                Activity act = activity.get();
                if (act != null) {
                    act.finish();
                }
            }
            mActivities.clear();
        }
    }

    /**
     * Throws if onCreate has not yet stored the instance.
     */
    public static App getInstance() {
        if (instance == null)
            throw new NullPointerException("app not create should be terminated!");

        return instance;
    }

    /**
     * 根据key获取对象
     *
     * @param key
     * @return
     */
    public Object get(String key) {
        return cache.get(key);
    }

    /**
     * 根据key删除对象
     *
     * @param key
     * @return
     */
    public Object remove(String key) {
        return cache.remove(key);
    }

    /**
     * 存入键值对
     *
     * @param key
     * @param value
     */
    public void put(String key, Object value) {
        cache.put(key, value);
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        cache.clear();
    }

    public int getSystemMaxMemory() {
        // Falls back to 16 when nothing has been saved; after saveSystemMaxMemory(64) it returns
        // 64. clearCache also removes the saved value, so 16 comes back.
        Integer systemMaxMemory = (Integer) cache.get(KEY_SYSTEM_MAX_MEMORY);
        if (null == systemMaxMemory) {
            return 16;
        }
        return systemMaxMemory;
    }

    public void saveSystemMaxMemory(int maxMemory) {
        cache.put(KEY_SYSTEM_MAX_MEMORY, maxMemory);
    }

    public synchronized void init() {

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Finishes all tracked activities when the application terminates.
        this.exit();
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getPaperFlag() {
        return paperFlag;
    }

    public void setPaperFlag(int paperFlag) {
        this.paperFlag = paperFlag;
    }

    public int getPaperPage() {
        return paperPage;
    }

    public void setPaperPage(int paperPage) {
        this.paperPage = paperPage;
    }

    public int getDatePage() {
        return datePage;
    }

    public void setDatePage(int datePage) {
        this.datePage = datePage;
    }

    /**
     * A new channel map is stored only when an advert is actually added, so a null advert leaves
     * an unknown channel unset. A repeated ad id is dropped: put("c1", A with id "7") then
     * put("c1", B with id "7") keeps A.
     */
    public void putAdverts(String channelId, Advert advert) {
        HashMap<String, Advert> advertChannelMap = advertsMap.get(channelId);
        if (advertChannelMap == null) {
            advertChannelMap = new HashMap<String, Advert>();
        }
        if (advert != null && !advertChannelMap.containsKey(advert.getAd_id())) {
            advertChannelMap.put(advert.getAd_id(), advert);
            advertsMap.put(channelId, advertChannelMap);
        }
    }

    /**
     * Returns null for a channel with no adverts. Otherwise it returns the stored map itself, so
     * later putAdverts calls show up in it.
     */
    public Map<String, Advert> getAdverts(String channelId) {
        if (advertsMap != null) {
            return advertsMap.get(channelId);
        }
        return null;
    }

    public void setAdvertsMapEmpty() {
        if (advertsMap != null) {
            advertsMap.clear();
        }
    }
}
