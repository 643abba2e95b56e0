/*
 * Fetches article detail JSON from the server, caches it per article id in serialized files, and
 * builds the state string that the detail web page receives through JSManager. errorCode reads the
 * result block of a response, records a per-article timestamp in preferences, and decides whether
 * the JSON is cached. Small per-article records, such as downloaded paper ids, survey choices and
 * praise records, are kept as delimited strings in their own files. showCommentImmediately renders
 * a just-posted comment or reply in the web view from local user data.
 */
package com.torrato.www.manager;

import android.content.Context;
import android.text.TextUtils;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.PreferenceUtils;
import com.activity.pdframework.util.StringUtils;
import com.google.gson.Gson;
import com.torrato.www.base.App;
import com.torrato.www.entry.Comment;
import com.torrato.www.entry.CommentBlock;
import com.torrato.www.entry.CommentUser;
import com.torrato.www.entry.JSData;
import com.torrato.www.entry.NewsDetail;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.manager.datacounts.DataCountsUtils;
import com.torrato.www.manager.parser.json.NewsDetailJsonParser;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class NewsDetailManager extends BaseManager{

    public static final String KEY_GOVDETAILID = "id";
    public static final String KEY_ARTICLEID = "articleid";
    public static final String KEY_CATEGORYID = "categoryid";
    public static final String KEY_TIMESTAMP = "timestamp";

    /**
     * Codes returned by errorCode. HAS_NEW_DATA and ERROR lead to caching in saveNewsDetailJson;
     * NO_UPDATE does not.
     */
    public static final int HAS_NEW_DATA = 0;
    public static final int ERROR = -1;
    public static final int NO_UPDATE = 2;

    private static NewsDetailManager manager = null;

    public synchronized static NewsDetailManager getInstance() {
        if (manager == null) {
            manager = new NewsDetailManager();
        }
        return manager;
    }


    /**
     * Parser failures are rethrown unchanged, so callers must handle malformed or unexpected JSON.
     */
    public NewsDetail getNewsDetailObj(String json) throws Exception {
        try {
            NewsDetailJsonParser parser = new NewsDetailJsonParser();
            NewsDetail news = (NewsDetail) parser.getObject(json);
            return news;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 从服务器获取详情新闻内容
     *
     * @param params
     * @return
     * @throws Exception
     */
    public String getNewsDetailJsonByWeb(Object... params) throws Exception {
        // Expects a String item id at index 0, a timestamp at 2 and a category id at 3, plus a
        // Boolean at 4 that selects the gov endpoint. A wrong type or a shorter array throws
        // before any request. The item id is sent under both the articleid and id keys, whichever
        // endpoint is chosen.
        Map<String, String> map = new HashMap<String, String>();
        String itemid = (String) params[0];
        String timestamp = (String) params[2];
        String tagId = (String) params[3];
        boolean isGovDetail = (Boolean) params[4];
        map.put(KEY_TIMESTAMP, timestamp);
        map.put(KEY_ARTICLEID, itemid);
        map.put(KEY_CATEGORYID, tagId);
        map.put(KEY_GOVDETAILID, itemid);
        String jsonStr;
        try {
            if(isGovDetail){
                jsonStr = getWebString("http://api.newsapp.example/gov/detail", map, "POST");
            }else{
                jsonStr = getWebString("http://api.newsapp.example/content/getdetail", map, "POST");
            }
            MLog.i("getNewsDetailJsonByWeb jsonStr=" + jsonStr);
            // Caching runs before the return, so errorCode also updates the timestamp preference
            // on every successful fetch. Request failures propagate without touching the cache.
            saveNewsDetailJson(jsonStr, itemid);
            return jsonStr;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Reads the cached JSON for params[0]. A cached object of another type gives null rather than
     * an exception.
     */
    public String getNewsDetailJsonByFile(Object... params) {
        String s = null;
        try {
            String itemid = (String) params[0];
            String newsPath = FileUtils.getFileUrl("news_detail", itemid);
            s = (String) FileUtils.unserializeObject(newsPath);
        } catch (ClassCastException e) {
        }
        return s;
    }

    public void saveNewsDetailJson(String str, String newsId) {
        try {
            if (!TextUtils.isEmpty(str)) {
                int errorcode = errorCode(str, newsId);
                MLog.i("SSS saveNewsDetailJson newsId=" + newsId + ", errorCode=" + errorcode + ",json=" + str);
                // Caches on HAS_NEW_DATA (0) and ERROR (-1) only. NO_UPDATE (2), which also covers
                // unparsable JSON, leaves any older cached copy in place.
                if (errorcode == 0 || errorcode == -1) {
                    String newsPath = FileUtils.getFileUrl("news_detail", newsId);
                    FileUtils.serializeObject(newsPath, str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as saveNewsDetailJson, without the log line.
     */
    public void downloadNewsDetailJson(String str, String newsId) {
        try {
            if (!TextUtils.isEmpty(str)) {
                int errorcode = errorCode(str, newsId);
                if (errorcode == 0 || errorcode == -1) {
                    String newsPath = FileUtils.getFileUrl("news_detail", newsId);
                    FileUtils.serializeObject(newsPath, str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends without checking for duplicates, so saving an id twice stores it twice. After ids 12
     * and 345 the stored string is "12;345;".
     */
    public void savePaperDownloadDetail(String newsId) {
        String ids = (String) FileUtils.unserializeObject(FileUtils.getPaperDownloadFilePath());
        if (ids == null) {
            ids = "";
        }
        ids += (newsId + ";");

        FileUtils.serializeObject(FileUtils.getPaperDownloadFilePath(), ids);
    }

    public boolean isDownload(String newsId) {
        boolean b = false;

        if (!TextUtils.isEmpty(newsId)) {
            // With "12;345;" stored, the test string becomes ";12;345;", which holds ";345;" and
            // ";12;" but not ";45;".
            String ids = (String) FileUtils.unserializeObject(FileUtils.getPaperDownloadFilePath());
            // Matches a whole ';'-terminated id in the joined id string.
            if (ids != null && (";" + ids).contains(";" + newsId + ";")) {
                b = true;
            }
        }

        return b;
    }

    /**
     * Each call rewrites the article's record with one more "surveyId|choice;" entry. For example,
     * "7|2;" becomes "7|2;9|1;" after survey 9 with choice 1. The same survey can appear more than
     * once.
     */
    public void saveSurveyChoice(String articleId, String surveyId, String choice) {
        String filePath = FileUtils.getCollectFileUrl("suvery_record_" + articleId);

        String appendText  = "";
        String src = getInstance().getSurveyChoices(articleId);
        if (CheckUtils.isEmptyStr(src)) {
            appendText = surveyId + "|" + choice + ";";
        } else {
            appendText = src + surveyId + "|" + choice + ";";
        }

        FileUtils.serializeObject(filePath, appendText);
    }

    /**
     * Returns the raw ';'-separated record, or null when nothing was saved for the article.
     */
    public String getSurveyChoices(String articleId) {
        String filePath = FileUtils.getCollectFileUrl("suvery_record_" + articleId);
        String surveyChoices = (String) FileUtils.unserializeObject(filePath);

        MLog.i("BBB getSelectedSuveryId SuveryId=" + surveyChoices);
        return surveyChoices;
    }

    /**
     * 正开过哪些新闻
     * @param articleId
     * @return
     */
    public String getPraises(String articleId) {
        //获取正开过的新闻迭加为列表
        String filePath = FileUtils.getFileUrl("praise_record", articleId);
        String praises = (String) FileUtils.unserializeObject(filePath);

        return praises;
    }


    /**
     * One preference per article, e.g. "detail_881" for id 881. Every branch writes it, either
     * with the response timestamp or with "0".
     */
    public int errorCode(String json, String newsId) {
        String key = "detail_" + newsId;
        int i = NO_UPDATE;
        // An empty body writes "0" and returns NO_UPDATE, the initial value of i.
        if (TextUtils.isEmpty(json)) {
            PreferenceUtils.saveStringPreference(key, "0",
                    App.getInstance());
            MLog.i("SSS 11111");
        } else {
            try {
                JSONTokener jsonParser;
                jsonParser = new JSONTokener(json);
                JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
                String result = jsonObj.optString("result");

                Gson gson = HttpParseUtils.getGsonInstance();
                Result user;
                user = gson.fromJson(result, Result.class);

                // The code is turned into text, so the sign test below works on its characters;
                // for example, -3 becomes "-3" and maps to ERROR.
                String code = "" + user.getErrorCode();
                if (!TextUtils.isEmpty(code)
                        && "0".equals(code)) {
                    PreferenceUtils.saveStringPreference(key,
                            user.getResponseTimestamp(), App.getInstance());
                    i = HAS_NEW_DATA;
                } else if (!TextUtils.isEmpty(code) && code.startsWith("-")) {
                    PreferenceUtils.saveStringPreference(key, "0",
                            App.getInstance());
                    i = ERROR;
                } else {
                    // Any other code, such as 1, still stores the response timestamp but returns
                    // NO_UPDATE.
                    PreferenceUtils.saveStringPreference(key,
                            user.getResponseTimestamp(), App.getInstance());
                    i = NO_UPDATE;
                    MLog.i("SSS 22222");
                }
            } catch (Exception e) {
                // A parse failure lands here and is treated as NO_UPDATE, not ERROR. This includes
                // a result block that Gson turns into null, which then fails on getErrorCode.
                e.printStackTrace();
                PreferenceUtils.saveStringPreference(key, "0",
                        App.getInstance());
                i = NO_UPDATE;
                MLog.i("SSS 333333  json=" + json + ",,e=" + e.getMessage());
            }
        }
        return i;
    }

    /**
     * Sends the same request as the non-gov branch of getNewsDetailJsonByWeb, but it does not
     * cache the response. Any exception is swallowed and gives null.
     */
    public String getNewsJson(Object... params)throws Exception  {
        Map<String, String> map = new HashMap<String, String>();
        String itemid = (String) params[0];
        String s = (String) params[1];
        String timestamp = (String) params[2];
        String tagId = (String) params[3];
        map.put(KEY_TIMESTAMP, timestamp);
        map.put(KEY_ARTICLEID, itemid);
        map.put(KEY_CATEGORYID, tagId);
        String s1 = null;
        try {
            s1 = getWebString("http://api.newsapp.example/content/getdetail", map, "POST");
        } catch (Exception e) {

        }
        return s1;


    }

    /**
     * Gathers the like count, praise state, praise record, subscription state, survey choices and
     * font size into one JSData, returned as Gson JSON for the web page. A null newsDetail makes
     * the subscription query use an empty org id.
     */
    public String getJSData(String articleId, NewsDetail newsDetail) {
        JSData data = new JSData();

        data.setPraise_num(DataCountsUtils.getInstance().getLikeCount(articleId));

        data.setParaisArticle(NewsPraiseManager.getInstance().query(articleId));

        // 正开过哪些新闻
        data.setPraise(getPraises(articleId));

        // 获取订阅状态
        data.setSubscribed(SubscribeManager.getInstance().query(
                newsDetail == null ? "" : newsDetail.getOrgid()));

        data.setSurvey_id(StringUtils.cutLastChar(getInstance().getSurveyChoices(articleId)));
        data.setFontSize(SettingManager.getFontSize(App.getInstance()));

        // 随便设个安卓
        data.setWebInOs(2);

        Gson gson = HttpParseUtils.getGsonInstance();
        String s = gson.toJson(data);

        MLog.i("getJSDAta id=" + articleId + ",,number=" + data.getPraise_num());
        return s;
    }

    /**
     * A non-empty commentid means a reply. The block then carries the parent comment id and
     * replyuserid, and the new text sits in its reply list under the current user. Otherwise a
     * top-level block is built for the current user, with commentid passed through as given. Both
     * branches call getJSData with a null detail.
     */
    public void showCommentImmediately( final Context context,
                                        final Object webView, Result  result,
                                        String articleid, String commentid, String repcommentid,
                                        String content, String replyuserid, String replyuserName,
                                        String categoryid, String articleType, String floor) {
        if (!CheckUtils.isEmptyStr(commentid)) { // 回复
            // 在界面上显示新的评论
            CommentBlock commentBlock = new CommentBlock();
            CommentUser user = new CommentUser();
            user.setUser_id(replyuserid);
            commentBlock.setUser(user);
            commentBlock.setComment_id(commentid);

            ArrayList<Comment> alComment = new ArrayList<>();
            Comment reComment = new Comment();
            reComment.setContent(content);
            reComment.setArea("");
            reComment.setShare_url("");
            reComment.setLike_num("0");
            MLog.i("floor=" + floor);
            // reply_to is set only when floor is non-empty; otherwise it keeps whatever Comment
            // holds by default.
            if (!TextUtils.isEmpty(floor)) {
                reComment.setReply_to(floor);
            }
            // Time and like count are local values: the current epoch milliseconds as a string,
            // and "0".
            reComment.setTime(System.currentTimeMillis() + "");

            CommentUser commentUser = new CommentUser();
            commentUser.setUser_type(UserCenterManager.getUserType(context));
            commentUser.setUser_id(UserCenterManager.getUserId(context));
            commentUser.setName(CheckUtils.isEmptyStr(UserCenterManager.getUserName(context))
                    ? "\u7f51\u53cb" : UserCenterManager.getUserName(context));
            commentUser.setAvatar(UserCenterManager.getUserAvatar(context));
            reComment.setUser(commentUser);

            alComment.add(reComment);
            commentBlock.setReply_comment(alComment);

            Gson  gson = HttpParseUtils.getGsonInstance();
            String json = gson.toJson(commentBlock);
            JSManager.renderNewCommentPrependReply(webView,
                    json,  NewsDetailManager.getInstance().getJSData(articleid, null));

        } else {
            // 在界面上显示新的评论
            CommentBlock commentBlock = new CommentBlock();
            CommentUser user = new CommentUser();
            user.setUser_id(UserCenterManager.getUserId(context));
            user.setName(CheckUtils.isEmptyStr(UserCenterManager.getUserName(context))
                    ? "\u7f51\u53cb" : UserCenterManager.getUserName(context));
            user.setAvatar(UserCenterManager.getUserAvatar(context));
            user.setUser_type(UserCenterManager.getUserType(context));
            commentBlock.setUser(user);
            commentBlock.setComment_id(commentid);
            commentBlock.setContent(content);
            commentBlock.setArea("");
            commentBlock.setLike_num("0");
            commentBlock.setTimestamp(System.currentTimeMillis() + "");
            commentBlock.setShare_url("");

            Gson  gson = HttpParseUtils.getGsonInstance();
            JSManager.renderNewCommentPrepend(webView,
                    gson.toJson(commentBlock),
                    NewsDetailManager.getInstance().getJSData(articleid, null));
        }
    }


}
