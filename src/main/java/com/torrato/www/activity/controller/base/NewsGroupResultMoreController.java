/*
 * Loads the next page of a news list from the web and appends it. getData takes the views,
 * wrappers, activity, cache directory, key and category fields from the fragment, and the current
 * max id from the adapter. It builds the request map and starts GetNewsGroupResultByWeb. The inner
 * ResultListener appends a non-empty page through the adapter and, when a cache directory is set,
 * saves the page marked as more data. When the server says no more data remains, load-more is
 * turned off and the fragment's footer is shown.
 */
package com.torrato.www.activity.controller.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.ToastUtils;
import com.zenmero.baserecyclerview.wrapper.HeaderAndFooterWrapper;
import com.zenmero.baserecyclerview.wrapper.LoadMoreWrapper;
import com.torrato.www.action.file.SaveNewsGroupResultByFile;
import com.torrato.www.action.web.GetNewsGroupResultByWeb;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.NewsSingleItemAdapter;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.activity.listener.NewsGroupResultListener;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsGroupResultMoreController extends BaseRecyclerController {

    private ArrayList<NewsGroup> newsList;
    private NewsGroupResultListener listener;
    private NewsSingleItemAdapter adapter;
    private RecyclerView mRecyclerview;
    private LoadMoreWrapper mLoadMoreWrapper;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private Activity context;
    private String pDir;
    private String key;

    public NewsGroupResultMoreController(BaseRecyclerFragment fragment, NewsGroupResultListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    /**
     * Reads the key and pDir fields, so it must run after getData has set them; every other value
     * comes from the arguments.
     */
    private Map<String, Object> getParams(String categoryid, String categorytype, String systype, String sinceid, String maxid) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("path_dir", pDir);
        params.put("categoryid", categoryid);
        params.put("categorytype", categorytype);
        params.put("systype", systype);
        params.put("maxid", maxid);
        params.put("sinceid", sinceid);
        MLog.map("~~~ getParams more", params);
        return params;
    }

    @Override
    public void getData() {
        /* 一次性拿出我们要用到的View对象，不用每次都去findViewById() */
        mRecyclerview = fragment.getRecyclerView();
        adapter = (NewsSingleItemAdapter) fragment.getAdapter();
        mHeaderAndFooterWrapper = fragment.getHeaderAndFooterWrapper();
        mLoadMoreWrapper = fragment.getLoadMoreWrapper();
        context = fragment.getMActivity();
        pDir = fragment.getpDir();
        key = fragment.getKey();
        String categoryid = fragment.getCategoryid();
        String categorytype = fragment.getCategorytype();
        String systype = fragment.getSystype();
        String sinceid = fragment.getSinceid();
        // The max id comes from the items already in the adapter, so the request asks for the page
        // after what is shown.
        String maxid = adapter.getMaxId();

        Map<String, Object> params = getParams(categoryid, categorytype, systype, sinceid, maxid);


        IResultListener resultListener = new ResultListener();
        MLog.i("more getData()");
        new GetNewsGroupResultByWeb().execute(context, params, resultListener);
    }


    @SuppressWarnings("unchecked")
    private void saveData(Map<String, Object> result) {
        // The saved result is flagged as a load-more page; the web refresh controller saves the
        // same kind of map with false.
        result.put("isMore", true);
        // A null listener means no callback runs after the save.
        new SaveNewsGroupResultByFile().execute(context, result, null);
    }

    /* 从网络中获取数据回调 */
    class ResultListener implements IResultListener {


        @Override
        public void onStart() {
        }

        @Override
        public void onFinish(Map<String, Object> result) {
            newsList = (ArrayList) result.get("data");
            if (CheckUtils.isEmptyList(newsList)) {
                // An empty page is treated as failure with status 1, which shows no message; only
                // -99 gives a toast.
                onFail(1);
            } else {
       /* 显示刷新的数据 */
                showView();
                //保存初始值
                if (CheckUtils.isNoEmptyStr(pDir)) {
                    saveData(result);
                }
            }
        }

        @Override
        public void onFail(int statusCode) {
            // Only status -99 leads to a toast; every other code is ignored here.
            switch (statusCode) {
                case -99:
                    ToastUtils.show(context, context.getString(R.string.evaluate_dissatify));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void isHasMoreData(boolean hasMoreData) {
            MLog.i("isHasMoreData=" + hasMoreData);
            //当返回false时，设置RecyclerView不能加载更多数据
            if (!hasMoreData) {
                // Load-more is disabled before the footer is added, so no further page request
                // starts while the footer goes in.
                mLoadMoreWrapper.setLoadMoreEnable(false);
                // The footer is styled before it is attached to the header/footer wrapper.
                StyleManager.getInstance().setItemBackground(fragment.getFooter_layout());
                mHeaderAndFooterWrapper.addFootView(fragment.getFooter_layout());
                // The load-more wrapper is notified so the RecyclerView redraws with the footer
                // and without the load-more row.
                mLoadMoreWrapper.notifyDataSetChanged();
            }
        }
    }

    private void showView() {
        MLog.list("~~ addMore", newsList);
        // New items are appended to those already in the adapter, not swapped in.
        adapter.addMoreData(newsList);
        //数据更改要告知Wrapper
        mLoadMoreWrapper.notifyDataSetChanged();

    }

}
