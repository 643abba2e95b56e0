/*
 * Fills a fragment's list from the file cache. getData reads the adapter, activity, cache
 * directory and key from the fragment, then starts GetNewsGroupResultByFile with a map holding
 * "key" and "path_dir". The inner ResultListener gets the outcome. A non-empty list replaces the
 * adapter's items and is reported to the NewsGroupResultListener as "File". Success with no data
 * reports nothing. After every finish or failure, the optional OnFileCacheListener is told the
 * file load is over, so its caller can chain the next step after it.
 */
package com.torrato.www.activity.controller.base;

import android.app.Activity;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.action.file.GetNewsGroupResultByFile;
import com.torrato.www.activity.adapter.NewsSingleItemAdapter;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.activity.listener.NewsGroupResultListener;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public  class NewsGroupResultFileController extends BaseRecyclerController {

    private ArrayList<NewsGroup> newsList;
    /**
     * This field hides the inherited protected fragment; the constructor sets only this one, so
     * the base field stays unset here.
     */
    private BaseRecyclerFragment fragment;
    private NewsGroupResultListener listener;
    private NewsSingleItemAdapter adapter;
    /**
     * Keeps the directory of the last getData call; it is used only for logging.
     */
    private String path="";
    private Activity context;

    public NewsGroupResultFileController(BaseRecyclerFragment fragment, NewsGroupResultListener listener,OnFileCacheListener fileCacherListener) {
        this.fragment = fragment;
        this.listener = listener;
        this.fileCacherListener=fileCacherListener;
    }

    @Override
    public void getData() {
        // The fragment's adapter must be a NewsSingleItemAdapter, or this cast throws.
        adapter = (NewsSingleItemAdapter) fragment.getAdapter();
        context = fragment.getMActivity();
        String pDir=fragment.getpDir();
        String key=fragment.getKey();
        Map<String, Object> params = new HashMap();
        params.put("key", key);
        path=pDir;
        params.put("path_dir", pDir);
        IResultListener resultListener = new ResultListener();
        // The file action gets a listener that runs the callbacks below with the loaded map.
        new GetNewsGroupResultByFile().execute(context, params, resultListener);
    }

    /* 从文件中获取数据回调 */
    class ResultListener implements IResultListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish(Map<String, Object> result) {
            newsList = (ArrayList<NewsGroup>) result.get("data");
            // If the cache holds no items, the view and the load listener are left alone, but the
            // cache listener below still fires.
            if (!CheckUtils.isEmptyList(newsList)) {
                showView();
                listener.onFinishLoadData("File");
                MLog.s("fragment--path-"+path);
            }
            // The cache listener is optional, so it is checked for null on both the success and
            // failure paths.
            if(fileCacherListener!=null){
                fileCacherListener.onFileLoadFinish();
            }
        }

        @Override
        public void onFail(int statusCode) {
            // Failure is reported with the source tag "File" whatever the status code.
            listener.onLoadFailed("File");
            if(fileCacherListener!=null){
                fileCacherListener.onFileLoadFinish();
            }
        }

        @Override
        public void isHasMoreData(boolean hasMoreData) {

        }
    }



    private void showView() {
        adapter.setNewsGroups(newsList);
        // This notifies whatever adapter the RecyclerView currently holds, which may be a wrapper
        // around the NewsSingleItemAdapter rather than the adapter changed above.
        fragment.getRecyclerView().getAdapter().notifyDataSetChanged();
        MLog.i("showView file id="+fragment.getCategoryid());
    }
}
