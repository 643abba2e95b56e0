/*
 * Serves as the shared base for article detail screens. onCreate reads the article identity from
 * the Intent extras and asks the subclass whether to load the cache. If so, the cached detail JSON
 * is passed to the subclass, and a web request then runs on an MThread. That thread stores its
 * result in the shared map field and signals mHandler, which passes the map through
 * getDetailFinished again with the network flag set. getDetailFinished turns the JSON into the
 * detail field that share, comments, collect and the seek view depend on. It then hands the raw
 * JSON and the NewsDetailManager JS data to the abstract doGetDetailResponse.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.activity.pdframework.util.PreferenceUtils;
import com.dd.music.audio.DDAudioManager;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.DetailMoreDialog;
import com.torrato.www.activity.widget.ShareDialog;
import com.torrato.www.base.App;
import com.torrato.www.base.MThread;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsDetail;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpRequestUtils;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.manager.CollectManager;
import com.torrato.www.manager.NewsDetailManager;
import com.torrato.www.manager.NewsPraiseManager;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.manager.ShareManager;
import com.torrato.www.manager.SubscribeManager;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.datacounts.DataCountsDBManager;
import com.torrato.www.utils.EnityUtils;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class DetailActivity extends MActivity {

    NetCallBack getCommentCallback = new NetCallBack() {

        @Override
        public void onSuccess(int tag, Object object, Result r) {
            // A null result is dropped, and getDetailCommentsFinish is not called.
            if (object != null) {
                String json = (String) object;
                JSONObject obj = new JSONObject();
                try {
                    // Any failure reading the serialized praise record is caught, so the subclass
                    // callback below still runs.
                    String filePathComments = FileUtils.getFileUrl("praise_record",
                            articleId);
                    String praise = (String) FileUtils
                            .unserializeObject(filePathComments);
                    if (TextUtils.isEmpty(praise)) {
                        obj.put(PRAISE, "");
                    } else {
                        obj.put(PRAISE, praise);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Built from the current articleId and detail; detail is still null if no article
                // has been parsed yet.
                String addData = NewsDetailManager.getInstance().getJSData(articleId, detail);

                getDetailCommentsFinish(json, addData);
            }

        }

        @Override
        public void onNetworkUnavailable(int tag) {

        }

        @Override
        public void onFailure(int tag, Throwable t, Result r) {

        }

    };

    NetCallBack submitCommentCallback = new NetCallBack() {

        @Override
        public void onSuccess(int tag, Object object, Result r) {

        }

        @Override
        public void onNetworkUnavailable(int tag) {

        }

        @Override
        public void onFailure(int tag, Throwable t, Result r) {

        }
    };
    public static final String TYPE_NORMAL = "1";// 普通新闻
    public static final String TYPE_GOV = "2";
    public static final String TYPE_PAPER = "3";
    /**
     * Keys read from the launching Intent's extras in onCreate.
     */
    public static final String LOGOURL = "logourl";
    public static final String LOGOURL_TITLE = "news_title";
    public static final String NEWS_TIMESTAMP = "news_timestamp";
    public static final String CATEGORY_ID = "categoryid";
    public static final String ARTICLE_TYPE = "articletype";
    public static final String ARTICLE_ID = "articleid";
    public static final String COMMENTS_JSON = "comments_json";
    /**
     * DETAIL_JSON and SURVEY_CHOICES key the maps built by getCacheByfile and doGetDetail and read
     * by getDetailFinished.
     */
    public static final String DETAIL_JSON = "detail_json";
    public static final String SURVEY_CHOICES = "suvery_choices";
    public static final String PRAISE = "praise";
    public static final String LOCAL_COLLECT_NAME = "local_collect";
    public static final String AUDIO_POSITION = "audio_position";
    public static final String TYPE_GOV_DETAIL = "gov_detail";
    public static final String TYPE_GOV_SUB = "gov_sub";
    /**
     * The only message type mHandler acts on. The worker thread sends it after it has stored its
     * result in map.
     */
    public static final int REFRESH_DATA_MESSAGE = 1;
    String categoryId;
    String articleType;
    String articleId;
    String title;
    String toActName;
    String logourl;
    String gov_detail;
    String gov_sub = "";
    int index = 0;
    public GroupData groupData;
    NewsDetail detail;
    String count;
    boolean isOnlyWifi;
    HttpRequestUtils httpRequest;
    int mTextSize;
    ShareDialog shareDialog;
    DetailMoreDialog moreDialog;
    LinearLayout video_lay;
    private int video_h;
    private int screen_w, screen_h;
    private ImageView guideImg;
    /**
     * Holds the subclass's answer from isLoadingCacheNow().
     */
    private boolean isLoadingCacheNow = true;
    boolean isRequesting = false;

    /**
     * Cleared in onDestroy so that a web result arriving after the screen is gone is not
     * delivered.
     */
    private boolean isAlive = true;
    /**
     * Stored per article under "detail_" plus the article id, defaulting to "0". It is sent with
     * the web request only when cached JSON exists.
     */
    String timestamp;
    boolean isFromInstitutionDetail = false;
    boolean isGovDetail = false;

    /**
     * Called once for the cache result with netfinish false and again after the web request with
     * netfinish true. dt can be null or empty, or carry an error the manager rejected.
     */
    public abstract void doGetDetailResponse(String dt, String url, boolean netfinish);

    public abstract void getDetailCommentsFinish(String dt, String url);

    public abstract void doSubscribeResponse(String json, Result result);

    public abstract void onHandleIntent(Intent intent);

    public abstract boolean isLoadingCacheNow();

    public abstract void onShow(Bundle b);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getExtras() returns null for an Intent without extras, so this screen must be launched
        // with a Bundle or it throws.
        categoryId = getIntent().getExtras().getString(CATEGORY_ID);
        articleType = getIntent().getExtras().getString(ARTICLE_TYPE);
        articleId = getIntent().getExtras().getString(ARTICLE_ID);
        title = getIntent().getExtras().getString(LOGOURL_TITLE);
        toActName = getIntent().getExtras().getString("intent_name");
        logourl = getIntent().getExtras().getString(LOGOURL);
        gov_detail = getIntent().getExtras().getString(TYPE_GOV_DETAIL);
        gov_sub = getIntent().getExtras().getString(TYPE_GOV_SUB);
        // A non-empty gov_detail marks a government detail; this flag is passed on to the web
        // request. A non-empty gov_sub marks a launch from an institution detail.
        if (CheckUtils.isNoEmptyStr(gov_detail)) {
            isGovDetail = true;
        }
        if (CheckUtils.isNoEmptyStr(gov_sub)) {
            isFromInstitutionDetail = true;
        }
        video_h = ImageUtils.getVideoImageHeight(this);
        screen_h = DeviceParameter.getScreenHeight(App.getInstance());
        screen_w = (int) DeviceParameter.getScreenWidth(App.getInstance());
        // The fields above are filled before super.onCreate, so base-class setup can already use
        // them.
        super.onCreate(savedInstanceState);
        changeNextImage(R.drawable.press_night);
        isOnlyWifi = SettingManager.getWifiDownloadImage(this);
        httpRequest = new HttpRequestUtils();
        mTextSize = SettingManager.getFontSize(getApplicationContext());
        shareDialog = new ShareDialog(DetailActivity.this, R.style.share_dialog);
        moreDialog = new DetailMoreDialog(DetailActivity.this, R.style.share_dialog);
        onHandleIntent(getIntent());
        timestamp = PreferenceUtils.getStringPreference("detail_" + articleId,
                "0", DetailActivity.this);

        // If the subclass returns false, neither the cache load nor the web request is started
        // here; the subclass must fetch the article itself.
        isLoadingCacheNow = isLoadingCacheNow();
        if (isLoadingCacheNow) {
            doCacheLoaderTask();
        }
        onShow(savedInstanceState);
        initSeekView();
        isAlive = true;
        startStatisticsService();
        // Swiping left opens the comments screen, which does nothing until detail is loaded.
        setOnSlideListener(new OnSlideListener() {

            @Override
            public void onLeft() {
                jumpToCommentsActivity();
            }

            @Override
            public void onDown() {

            }
        });
    }

    /**
     * Only records statistics for launches from a push. It logs the launch, the article view and
     * the push, with the push flag "1" if the app was already running and "0" if not.
     */
    private void startStatisticsService() {

        if (!TextUtils.isEmpty(toActName) && toActName.equals("push")) {

            StatisticUtils.setLaunchDb("PUSH",
                    StatisticsConstants.getPublicParams());
            StatisticUtils.setNewsDb("NEWS", categoryId, "", articleId, title,
                    "PUSH", StatisticsConstants.getPublicParams());

            if (SystemManager.getInstance().isAppRunning()) {
                StatisticUtils.setPushDb(articleId, title, "1",
                        StatisticsConstants.getPublicParams());
            } else {
                StatisticUtils.setPushDb(articleId, title, "0",
                        StatisticsConstants.getPublicParams());
            }
        }
    }

    public void doCacheLoaderTask() {
        getCacheByfile();
    }

    /**
     * Delivers the cache first, possibly with null JSON, and then always asks the web. Without
     * cached JSON the timestamp is "0", so the server is asked for the full article; otherwise the
     * stored timestamp is sent.
     */
    public void getCacheByfile() {
        String surveyChoices = NewsDetailManager.getInstance().getSurveyChoices(articleId);
        String json = loadCache(articleId);
        MLog.i("getCacheByfile json=" + json);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(DETAIL_JSON, json);
        map.put(SURVEY_CHOICES, surveyChoices);

        getDetailFinished(map, false);

        if (map != null && CheckUtils.isEmptyStr(map.get(DETAIL_JSON))) {
            doGetNewsDetailRequest(articleId, articleType, "0", categoryId, isGovDetail);
        } else {
            doGetNewsDetailRequest(articleId, articleType, timestamp, categoryId, isGovDetail);
        }
    }

    /**
     * Parses the cached JSON into detail, and into groupData for audio. A parse failure leaves
     * detail unchanged, but the raw JSON is still returned for the caller.
     */
    private String loadCache(String mNewID) {
        String json = NewsDetailManager.getInstance().getNewsDetailJsonByFile(mNewID);
        MLog.i("loadCache json=" + json);
        if (json != null) {
            try {
                detail = NewsDetailManager.getInstance().getNewsDetailObj(json);
                if (detail != null && "audio".equals(detail.getType())) {
                    groupData = EnityUtils.detailToList(detail);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    @Override
    protected void next() {
    }

    @Override
    protected View getCenterView() {
        return null;
    }

    @Override
    protected View getBottomView() {
        return null;
    }


    /**
     * Picture details always allow the seek view. Other screens allow it only when audio is
     * playing and the article itself is not audio, so an "audio" article hides it even during
     * playback. Nothing happens when seekView is null.
     */
    private void initSeekView() {
        if (this instanceof PictureDetailActivity) {
            if (seekView != null)
                seekView.setCanVisible(true);
        } else if (seekView != null && (!"audio".equals(articleType) && DDAudioManager.getInstance(App.getInstance()).isPlaying())) {
            seekView.setCanVisible(true);
        } else if (seekView != null) {
            seekView.setCanVisible(false);
        }
    }

    protected void doGetNewsDetailRequest(final String itemId, final String itemType,
                                          final String timestamp, final String tagId, final boolean isGovDetail) {
        // doGetDetail reads params[0] as the news id, so itemId must stay the first argument. The
        // remaining arguments go in order to getNewsDetailJsonByWeb.
        isRequesting = true;
        new MThread() {

            @Override
            public void doTask() {
                // Cleared first so that the handler never sees a result left over from an earlier
                // request if this one fails.
                map = null;
                map = doGetDetail(itemId, itemType, timestamp, tagId,isGovDetail);

                mHandler.sendEmptyMessage(REFRESH_DATA_MESSAGE);

            }
        }.start();
    }

    HashMap<String, String> map;
    /**
     * Created with the activity, so it runs on the main thread. It delivers the map only when the
     * request produced one and the screen is still alive.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_DATA_MESSAGE) {
                if (map != null) {
                    if (isAlive) {
                        getDetailFinished(map, true);
                    }
                }
            }
        }
    };

    /**
     * SURVEY_CHOICES is always filled. If the web call throws, DETAIL_JSON is left out,
     * getDetailFinished sees empty JSON and skips parsing, but the subclass callback still runs.
     */
    public HashMap<String, String> doGetDetail(Object... params) {
        String newsId = (String) params[0];
        HashMap<String, String> map = new HashMap<String, String>();
        String choices = NewsDetailManager.getInstance().getSurveyChoices(newsId);
        map.put(SURVEY_CHOICES, choices);
        try {
            String jsonStr = NewsDetailManager.getInstance().getNewsDetailJsonByWeb(params);
            map.put(DETAIL_JSON, jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    protected void share() {
        // Needs a loaded article, and it does not reopen a dialog that is already showing.
        if (detail != null && !shareDialog.isShowing()) {
            shareDialog.setData(detail);
            shareDialog.show();
        }
    }

    /**
     * 点击平台分享
     */
    protected void share(int platID) {
        // Closes the platform chooser, if open, before sharing directly through ShareManager.
        if (detail != null) {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            ShareManager shareManager = new ShareManager(mContext);
            shareManager.doShare(platID, detail);

        }
    }

    /**
     * Reads detail.getTitle(), so it needs a loaded article. The click statistic is recorded only
     * when the screen was opened from "my_comment".
     */
    protected void shareComment(String commentid, String con, String imgurl) {
        if (!shareDialog.isShowing()) {
            shareDialog.setCommentData(commentid, detail.getTitle(), con, imgurl);
            shareDialog.show();
        }
        if ("my_comment".equals(toActName)) {
            StatisticUtils.setClickDb("MY_COMMENT_COMMENT_SHARE_BTN",
                    StatisticsConstants.getPublicParams());
        }
    }

    protected void jumpToCommentsActivity() {
        if (detail != null) {
            Intent intent = new Intent(getApplicationContext(), CommentsActivity.class);
            intent.putExtra("news_id", detail.getId());
            intent.putExtra("news_title", detail.getTitle());
            intent.putExtra("news_time", detail.getNews_timestamp());
            intent.putExtra("tagid", categoryId);
            intent.putExtra("news_type", detail.getType());

            // An empty or missing count is sent as "0".
            if (TextUtils.isEmpty(count)) {
                intent.putExtra("comment_count", "0");
            } else {
                intent.putExtra("comment_count", count);
            }
            MLog.i("jumpToCommentAct tagId=" + categoryId);
            startActivity(intent);
            overridePendingTransition(R.anim.common_in_from_right,
                    R.anim.common_out_to_left);
        }
    }

    protected boolean isEverCollected() {
        // Reports false until an article is loaded; otherwise it asks CollectManager about the
        // detail id.
        return detail == null ? false : CollectManager.getInstance()
                .query(detail.getId());
    }

    /**
     * Parses only non-empty JSON that NewsDetailManager accepts with error code 0. On success it
     * replaces articleId with the server's id, fills a missing type from articleType, counts
     * government articles and checks the subscription to the org. doGetDetailResponse is called
     * either way, even when the JSON was empty or rejected.
     */
    private void getDetailFinished(HashMap<String, String> map, boolean isNetFinish) {

        if (map != null) {

            String choices = map.get(SURVEY_CHOICES);

            String jsonStr = map.get(DETAIL_JSON);
            boolean haveSubscribed = false;
            if (!TextUtils.isEmpty(jsonStr)) {
                if (NewsDetailManager.getInstance().errorCode(jsonStr, articleId) == 0) {
                    try {
                        detail = NewsDetailManager.getInstance().getNewsDetailObj(jsonStr);
                        Log.e("*****************", "----------------detail = " + jsonStr);
                        if ("audio".equals(detail.getType())) {
                            groupData = EnityUtils.detailToList(detail);
                        }
                        if (detail != null) {
                            DataCountsDBManager.getInstance().saveDataCountsToDB(detail);
                            articleId = detail.getId();
                            if (CheckUtils.isEmptyStr(detail.getType())) {
                                detail.setType(articleType);
                            }
                            if ("government".equals(detail.getType())) {
                                StatisticUtils.setNewsDb("NEWS", categoryId, "政务中心",
                                        articleId, detail.getTitle(), "DEFAULT",
                                        StatisticsConstants.getPublicParams());
                            }

                            String orgid = detail.getOrgid();
                            if (SubscribeManager.getInstance().query(orgid)) {
                                haveSubscribed = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
            JSONObject obj = new JSONObject();
            try {
                if (!TextUtils.isEmpty(choices)) {
                    obj.put("survey_id", true);
                } else {
                    obj.put("survey_id", false);
                }
                obj.put("org_id", haveSubscribed);
                obj.put("sdk_version",
                        android.os.Build.VERSION.SDK_INT);
                obj.put("paraisArticle", NewsPraiseManager.getInstance().query(articleId));
                if (CommonUtils.isNetworkConnected(App.getInstance())) {
                    if (SettingManager.getWifiDownloadImage(DetailActivity.this)) {
                        if (CommonUtils.isWifiConnected(App.getInstance())) {
                            obj.put("isInWifi", true);
                        } else {
                            obj.put("isInWifi", false);
                        }
                    } else {
                        obj.put("isInWifi", true);
                    }
                } else {
                    obj.put("isInWifi", true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Uses the articleId that may just have been replaced by the parsed detail's id.
            String addData = NewsDetailManager.getInstance().getJSData(articleId, detail);

            doGetDetailResponse(jsonStr, addData, isNetFinish);

        }
    }

    /**
     * Stored here for subclasses to notify when a collect action completes.
     */
    onCollectFinishListener collectFinishListener;

    public static interface onCollectFinishListener {
        void onCollectFinish(boolean b);
    }

    public void setOnCollectFinishListener(onCollectFinishListener listener) {
        collectFinishListener = listener;
    }

    @Override
    protected void onDestroy() {
        ImageUtils.releaseImage(guideImg);
        // Cleared before super.onDestroy so that a web result still in flight is dropped by
        // mHandler.
        isAlive = false;
        super.onDestroy();
    }

    /**
     * A screen opened from "home" always reopens the home screen. One opened from "push" does so
     * only if the app was not already running. In every case super.back() then closes this screen.
     */
    protected void forward() {
        if (!TextUtils.isEmpty(toActName)) {
            if (toActName.equals("home")) {
                Intent intent = new Intent(this, HomeTabActivity.class);
                startActivity(intent);
            } else if (toActName.equals("push")) {
                if (!SystemManager.getInstance().isAppRunning()) {
                    Intent intent = new Intent(this, HomeTabActivity.class);
                    startActivity(intent);
                }
            }
        }
        super.back();
    }

    protected void showGuide() {

    }
}
