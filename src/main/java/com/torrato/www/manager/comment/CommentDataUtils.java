/*
 * Requests comment lists, comment details and likes from the server on background tasks built on
 * NetTaskBase, which carries the result or error to the NetCallBack. Each public method makes an
 * anonymous CommentTask whose request() builds the form map, posts it and parses the reply. The
 * first page of each comment list is also saved to a local file per tag and article.
 * getCommentData can answer from that file at once, on the calling thread, without starting a
 * task.
 */
package com.torrato.www.manager.comment;

import android.content.Context;
import android.text.TextUtils;

import com.torrato.www.activity.BuildConfig;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.http.HttpBot;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTaskBase;
import com.torrato.www.manager.parser.json.CommentJsonParser;
import com.torrato.www.manager.parser.json.ResultJsonParser;
import com.torrato.www.utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论数据：评论列表、评论详情和评论点赞的请求，结果在主线程交给NetCallBack（见NetTaskBase）。
 */
public class CommentDataUtils {

    private static final String SERVER = BuildConfig.V2_SERVER_URL;

    /**
     * getInstance refreshes context on every call and prefers the application context, so tasks
     * never hold the caller's own context.
     */
    private static CommentDataUtils utils = null;
    private Context context;

    public synchronized static CommentDataUtils getInstance(Context context) {
        if (utils == null) {
            utils = new CommentDataUtils();
        }
        utils.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return utils;
    }

    /**
     * 评论列表
     *
     * @param tag       1最新评论，2热门评论，3详情页的评论；回调时原样带回
     * @param articleId 文章id
     * @param lastId    为空时取第一页，否则取这条评论之后的
     * @param count     每页条数
     * @param hasResult true时回调得到原始的json字符串，false时得到CommentData
     * @param isCache   true时直接用本地保存的第一页，没有时再请求
     */
    public void getCommentData(int tag, final String articleId, final String lastId, final int count,
                               final boolean hasResult, boolean isCache, NetCallBack callBack) {
        // The cache file is named by tag and article id: for example, tag 2 and article "88" give
        // "2_88". This keeps the latest, hot and detail lists of one article apart.
        final String cachePath = FileUtils.getFileUrl("comment_list", tag + "_" + articleId);
        // Only first-page requests read the cache. A missing or empty file, a null parse, a parse
        // without a Result, or a null callBack all fall through to the network request.
        if (isCache && TextUtils.isEmpty(lastId)) {
            // 本地的数据不经过网络，直接回调
            String json = (String) FileUtils.unserializeObject(cachePath);
            BaseResult cache = TextUtils.isEmpty(json) ? null : CommentJsonParser.parserComments(json, hasResult);
            if (cache != null && cache.getResult() != null && callBack != null) {
                callBack.onSuccess(tag, cache.getData(), cache.getResult());
                return;
            }
        }
        // Copied into a final local so that the anonymous task can read it.
        final int type = tag;
        new CommentTask(tag, callBack) {
            @Override
            Object request() throws Exception {
                Map<String, String> map = new HashMap<String, String>();
                map.put("articleid", articleId);
                map.put("type", String.valueOf(type));
                // A null lastId is sent as an empty maxid, which asks for the first page.
                map.put("maxid", lastId == null ? "" : lastId);
                map.put("count", String.valueOf(count));
                String json = HttpBot.getInstance().post(SERVER + "/comment/list", map);
                // Only first-page replies are cached, each replacing the previous one. The raw
                // json is stored before parsing, so whatever the server sent is what a later
                // cached read parses.
                if (TextUtils.isEmpty(lastId)) {
                    FileUtils.serializeObject(cachePath, json);
                }
                return CommentJsonParser.parserComments(json, hasResult);
            }
        }.execute();
    }

    /**
     * 给评论点赞，回调得到服务器的Result
     */
    public void supportComment(int tag, NetCallBack callBack, final String articleId, final String commentId) {
        new CommentTask(tag, callBack) {
            @Override
            Object request() throws Exception {
                Map<String, String> map = new HashMap<String, String>();
                // A null articleId is sent as ""; commentId is sent as given.
                map.put("articleid", articleId == null ? "" : articleId);
                map.put("commentid", commentId);
                return new ResultJsonParser().getParse(HttpBot.getInstance().post(SERVER + "/comment/praise", map));
            }
        }.execute();
    }

    /**
     * 一条评论的详情和它的回复，回调得到CommentBlock
     */
    public void getMyCommentWeb(int tag, NetCallBack callBack, final String commentId) {
        new CommentTask(tag, callBack) {
            @Override
            Object request() throws Exception {
                Map<String, String> map = new HashMap<String, String>();
                map.put("commentid", commentId);
                return CommentJsonParser.parserCommentDetail(
                        HttpBot.getInstance().post(SERVER + "/comment/detail", map), false);
            }
        }.execute();
    }

    /**
     * Non-static so the constructor can pass the singleton's current context; each subclass
     * supplies only request().
     */
    private abstract class CommentTask extends NetTaskBase {

        CommentTask(int tag, NetCallBack callBack) {
            super(tag, context, callBack);
        }

        abstract Object request() throws Exception;

        @Override
        protected Object doInBackground(Object... params) {
            try {
                // An exception is kept in NetTaskBase's error field and null is returned in its
                // place.
                return request();
            } catch (Exception e) {
                error = e;
            }
            return null;
        }
    }
}
