/*
 * Holds app-wide state in a synchronized lazy singleton: refresh intervals keyed by news title,
 * paper and history lists, the forum object and several run flags. It keeps a short stack of
 * detail activities that holds at most two entries. The web methods fetch and parse version,
 * recommendation and search data, passing any exception through unchanged. The static helpers keep
 * install, agreement and guide flags in preferences: the first-install flag uses one preference
 * store, and the install time, agreement tip and guide code use the other.
 */
package com.torrato.www.manager;

import android.app.Activity;
import android.content.Context;

import com.activity.pdframework.util.PreferenceNoClearUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.torrato.www.base.App;
import com.torrato.www.entry.AskGovernment;
import com.torrato.www.entry.HotApp;
import com.torrato.www.entry.Paper;
import com.torrato.www.entry.PaperHistory;
import com.torrato.www.entry.Recommend;
import com.torrato.www.entry.SearchResult;
import com.torrato.www.entry.Version;
import com.torrato.www.http.HttpBot;
import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.manager.parser.json.RecommendJsonParser;
import com.torrato.www.manager.parser.json.SearchListJsonParser;
import com.torrato.www.manager.parser.json.VersionJsonParser;
import com.torrato.www.manager.usercenter.Utils.PreferenceUtils;
import com.torrato.www.utils.MLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 系统管理类
 *
 */
public class SystemManager extends BaseManager {

    /**
     * Created by getInstance, which is synchronized, so concurrent first calls produce one
     * instance.
     */
    private static SystemManager manager = null;
    /** 首次安装标识 */
    public static final String USER_FIRST_INSTALL = "user_first_install";
    /** 用户协议 */
    public static final String USER_AGREE_TIP = "user_agree_tip";
    /** 记录安装时间 */
    public static final String INSTALL_TIME = "install_time";

    /**
     * Keyed by title. setNewsInterval replaces the whole map by reference, and getNewsInterval
     * returns the live map.
     */
    private Map<String, Long> newsInterval = new HashMap<String, Long>();
    private long searchKeyWordInterval;
    private ArrayList<Paper> paperList;
    private ArrayList<PaperHistory> historyList;
    private AskGovernment forum;

    /**
     * Detail activities in the order they were opened; addDetailActivity keeps at most two.
     */
    private ArrayList<Activity> detailActivity = new ArrayList<Activity>();

    private boolean isAppRunning;
    private boolean isRefreshLocalByWeb = false;
    private boolean isGetLocate = false;
    /** 是否是有效启动 */
    private boolean isValid = true;

    public static String CHANNEL_NAME = "闻";

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static synchronized SystemManager getInstance() {
        if (manager == null) {
            manager = new SystemManager();
        }
        return manager;
    }

    public Map<String, Long> getNewsInterval() {
        return newsInterval;
    }

    public void setItemNewsInterval(String title, long newsInterval) {
        this.newsInterval.put(title, newsInterval);
    }

    public void setNewsInterval(Map<String, Long> newsInterval) {
        this.newsInterval = newsInterval;
    }

    public long getSearchKeyWordInterval() {
        return searchKeyWordInterval;
    }

    public void setSearchKeyWordInterval(long searchKeyWordInterval) {
        this.searchKeyWordInterval = searchKeyWordInterval;
    }


    public ArrayList<Paper> getPaperList() {
        return paperList;
    }

    public void setPaperList(ArrayList<Paper> paperList) {
        this.paperList = paperList;
    }

    public ArrayList<PaperHistory> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(ArrayList<PaperHistory> historyList) {
        this.historyList = historyList;
    }

    public AskGovernment getForum() {
        return forum;
    }

    public void setForum(AskGovernment forum) {
        this.forum = forum;
    }

    public boolean isAppRunning() {
        return isAppRunning;
    }

    public void setAppRunning(boolean isRunning) {
        this.isAppRunning = isRunning;
    }

    public boolean isRefreshLocalByWeb() {
        return isRefreshLocalByWeb;
    }

    public void setRefreshLocalByWeb(boolean isRefreshLocalByWeb) {
        this.isRefreshLocalByWeb = isRefreshLocalByWeb;
    }

    public boolean isGetLocate() {
        return isGetLocate;
    }

    public void setGetLocate(boolean isGetLocate) {
        this.isGetLocate = isGetLocate;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }

    /**
     * 添加详情页状态栈，超过两个时关闭倒数第二个
     * 
     * @param activity
     */
    public void addDetailActivity(Activity activity) {
        // After adding, a size over two removes and finishes the second-to-last entry. For
        // example, [A,B] plus C becomes [A,B,C], then B is finished, leaving [A,C]. Any exception
        // from finish is swallowed.
        detailActivity.add(activity);
        int size = detailActivity.size();
        if (size > 2) {
            try {
                Activity tempActivity = detailActivity.remove(size - 2);
                tempActivity.finish();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 移除详情页状态栈
     */
    public void removeDetailActivity() {
        // Drops the newest entry without finishing it; an empty stack is left alone.
        try {
            int size = detailActivity.size();
            if (size > 0) {
                detailActivity.remove(size - 1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取版本更新
     * 
     * @param url
     * @param params
     * @param httpType
     * @return
     * @throws Exception
     */
    public Version getVersionByWeb(String url, Map<String, String> params, String httpType)
            throws Exception {
        Version version = null;
        try {
            // Fetches and parses through getWebObj with the version parser and casts the result.
            // Exceptions reach the caller unchanged.
            version = (Version) getWebObj(url, params, httpType, new VersionJsonParser());
        } catch (Exception e) {
            throw e;
        }
        return version;
    }

    /**
     * 获取推荐分享应用
     * 
     * @param url
     * @param params
     * @param httpType
     * @return
     * @throws Exception
     */
    public Recommend getRecommendByWeb(String url, Map<String, String> params, String httpType)
            throws Exception {
        Recommend recommend = null;
        try {
            // Same flow as the version fetch but with the recommendation parser.
            recommend = (Recommend) getWebObj(url, params, httpType, new RecommendJsonParser());
        } catch (Exception e) {
            throw e;
        }
        return recommend;
    }

    /**
     * 获取推荐应用
     * 
     * @param url
     * @param params
     * @return
     * @throws Exception
     */
    public Recommend getHotRecommendByWeb(String url, Map<String, String> params) throws Exception {
        Recommend recommend = null;
        try {
            // Posts the request directly and takes the response's "data" field as a string, which
            // optString returns as "" when missing. It parses that string as a list of HotApp with
            // the shared Gson. A response that is not a JSON object fails at the cast and is
            // rethrown.
            String json = HttpBot.getInstance().post(url, params);
            JSONTokener jsonParser = new JSONTokener(json);
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
            String data = jsonObject.optString("data");
            Type listType = new TypeToken<ArrayList<HotApp>>() {
            }.getType();
            Gson gson = HttpParseUtils.getGsonInstance();
            ArrayList<HotApp> list = null;
            if (gson instanceof Gson) {
                list = NBSGsonInstrumentation.fromJson(gson, data, listType);
            }else {
                list = gson.fromJson(data, listType);
            }
            // Wraps the parsed list, which may be null, in a new Recommend.
            recommend = new Recommend();
            recommend.setHotApp(list);
        } catch (Exception e) {
            throw e;
        }
        return recommend;
    }
    
    /**
     * 搜索接口
     * 
     * @param url
     * @param params
     * @param httpType
     * @return
     * @throws Exception
     */
    public SearchResult getSearchNewsByWeb(String url, Map<String, String> params, String httpType)
            throws Exception {
        SearchResult searchResult = null;
        try {
            // Same flow as the version fetch but with the search-list parser.
            searchResult = (SearchResult) getWebObj(url, params, httpType,
                    new SearchListJsonParser());
        } catch (Exception e) {
            throw e;
        }
        return searchResult;
    }

    /**
     * 记录安装时间
     * 
     * @param context
     */
    public static void setInstallTime(Context context) {
        // Writes only while the first-install flag is still true, so it must run before
        // setFirstInstall; later calls change nothing.
        if (SystemManager.isFirstInstall(context)) {
            PreferenceNoClearUtils.saveLongPreference(INSTALL_TIME,
                    System.currentTimeMillis(), context);
        }
    }

    /**
     * 获取安装时间
     * 
     * @param context
     * 
     * @return long
     */
    public static long getInstallTime(Context context) {
        // Falls back to the current time when no install time was ever saved.
        return PreferenceNoClearUtils.getLongPreference(INSTALL_TIME,
                System.currentTimeMillis(), context);
    }

    /**
     * 是否为首次安装
     * 
     * @param context
     * @return
     */
    public static boolean isFirstInstall(Context context) {
        // Reads a different preference store from the install time and guide code, and defaults to
        // true.
        return PreferenceUtils.getBoolPreference(USER_FIRST_INSTALL, true, context);
    }

    /**
     * 设置已安装标识
     * 
     * @param context
     */
    public static void setFirstInstall(Context context) {
        MLog.s("Guide::setFirstInstall");
        // Clears the first-install flag; from then on setInstallTime does nothing and isGoGuide
        // depends only on the guide code.
        PreferenceUtils.saveBoolPreference(USER_FIRST_INSTALL, false, context);
    }

    /**
     * 是否已经弹出用户协议标签
     * 
     * @param context
     * @return
     */
    public static boolean isPromptedTip(Context context) {
        // Defaults to false until setPromptedTip stores true.
        return PreferenceNoClearUtils.getBoolPreference(USER_AGREE_TIP, false, context);
    }

    public static void setPromptedTip(Context context) {
        PreferenceNoClearUtils.saveBoolPreference(USER_AGREE_TIP, true, context);
    }

    /**
     * 是否进入引导页
     * 
     * @return boolean
     */
    public static boolean isGoGuide() {
        // The guide shows on first install or when the stored guide code differs from 6. A code
        // never saved reads as 0, so it returns true until setGuideCode runs.
        boolean isFirstInstall = SystemManager.isFirstInstall(App.getInstance());
        int code = PreferenceNoClearUtils.getIntPreference("guide_code", 0, App.getInstance());
        MLog.s("Guide:::firstInstall:" + isFirstInstall);
        MLog.s("Guide:::guide_code:" + code);
        MLog.s("Guide:::AppConstants.GUIDE_VERSION:6");
        return isFirstInstall || 6 != code;
    }

    /**
     * 标识已经进入引导页
     */
    public static void setGuideCode() {
        // Stores 6, which makes isGoGuide false once the first-install flag is also cleared.
        PreferenceNoClearUtils.saveIntPreference("guide_code",
                6, App.getInstance());
    }
}
