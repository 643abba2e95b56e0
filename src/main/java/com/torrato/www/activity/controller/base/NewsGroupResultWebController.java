/*
 * Loads the first page of a news list from the web, as on a pull-to-refresh. getData collects the
 * fragment's views, wrappers and category fields and starts GetNewsGroupResultByWeb. The request
 * carries the last response timestamp, stored in preferences under the list's key, as
 * "time_request". On success the adapter's items are replaced. The new response timestamp is
 * stored for the next request, and the result is saved to the file cache with isMore false.
 * isHasMoreData then picks which wrapper the RecyclerView shows. The fragment's refresh flag is
 * false while a request is in flight and set back to true when it finishes or fails.
 */
package com.torrato.www.activity.controller.base;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.PreferenceUtils;
import com.activity.pdframework.util.ToastUtils;
import com.zenmero.baserecyclerview.view.PDRecyclerView;
import com.zenmero.baserecyclerview.wrapper.HeaderAndFooterWrapper;
import com.zenmero.baserecyclerview.wrapper.LoadMoreWrapper;
import com.torrato.www.action.file.SaveNewsGroupResultByFile;
import com.torrato.www.action.web.GetNewsGroupResultByWeb;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.NewsSingleItemAdapter;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.activity.listener.NewsGroupResultListener;
import com.torrato.www.activity.ui.HomeTabActivity;
import com.torrato.www.base.App;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.Result;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.redpacket.RedPacket;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NewsGroupResultWebController extends BaseRecyclerController {
    private ArrayList<NewsGroup> newsList;
    private NewsGroupResultListener listener;
    private NewsSingleItemAdapter adapter;
    private RecyclerView mRecyclerview;
    private PDRecyclerView mPDRecyclerView;
    private LoadMoreWrapper mLoadMoreWrapper;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private Activity context;
    private String pDir;
    private String key;
    boolean canStartMas=true;

    public NewsGroupResultWebController(BaseRecyclerFragment fragment, NewsGroupResultListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    private Map<String, Object> getParams(String categoryid, String categorytype, String systype, String sinceid, String maxid) {
        Map<String, Object> params = new HashMap<>();
        // Sends the response timestamp saved after the last successful load for this key, or "0"
        // if none has been stored yet.
        params.put("time_request", PreferenceUtils.getStringPreference(key,"0", App.getInstance()));
        params.put("key", key);
        params.put("path_dir", pDir);
        params.put("categoryid", categoryid);
        params.put("categorytype", categorytype);
        params.put("systype", systype);
        params.put("maxid", maxid);
        params.put("sinceid", sinceid);
        return params;
    }

    @Override
    public void getData() {
        /* 一次性拿出我们要用到的View对象，不用每次都去findViewById() */
        mRecyclerview = fragment.getRecyclerView();
        mPDRecyclerView = fragment.getPDRecyclerView();
        mHeaderAndFooterWrapper = fragment.getHeaderAndFooterWrapper();
        mLoadMoreWrapper = fragment.getLoadMoreWrapper();
        // When the fragment cannot refresh, the header/footer wrapper is attached before the
        // request starts.
        if(!fragment.isCanRefresh()){
            mRecyclerview.setAdapter(mHeaderAndFooterWrapper);
        }
        adapter = (NewsSingleItemAdapter) fragment.getAdapter();
        context = fragment.getActivity();
        pDir = fragment.getpDir();
        key = fragment.getKey();
        String categoryid = fragment.getCategoryid();
        String categorytype = fragment.getCategorytype();
        String systype = fragment.getSystype();
        String sinceid = fragment.getSinceid();
        // An empty max id asks for the newest page, unlike the load-more controller, which passes
        // the adapter's max id.
        String maxid = "";

        Map<String, Object> params = getParams(categoryid, categorytype, systype, sinceid, maxid);
        // Local-category lists mark in SystemManager that they were refreshed from the web.
        if("local".equals(fragment.getCategorytype())){
            SystemManager.getInstance().setRefreshLocalByWeb(true);
        }
        IResultListener resultListener = new ResultListener();
        new GetNewsGroupResultByWeb().execute(context, params, resultListener);
    }


    @SuppressWarnings("unchecked")
    private void saveData(Map<String, Object> result) {
        String mKey =(String)result.get("key");
        // Records the time this key's list was last saved from the web, using the key carried in
        // the result map.
        SystemManager.getInstance().setItemNewsInterval(mKey,System.currentTimeMillis());
        // False marks the saved data as a first page, not an appended one.
        result.put("isMore", false);
        if (context != null) {
            new SaveNewsGroupResultByFile().execute(context, result, null);
        }
    }

    /* 从网络中获取数据回调 */
    class ResultListener implements IResultListener {


        @Override
        public void onStart() {
            // Clears the refresh flag for the length of the request; onFinish and onFail set it
            // back to true.
            if(fragment.isRefreshFlag()){
                fragment.setRefreshFlag(false);
            }
        }

        @Override
        public void onFinish(Map<String, Object> result) {

            // The red packet is checked only while the pull-to-refresh spinner is active, not for
            // loads started in other ways.
            if(mPDRecyclerView.isRefreshing()){
                Result r = (Result) result.get("result");
                String envid   = r.getEnvid();
                // A red packet is shown only when the result carries a non-empty envid.
                if(!CheckUtils.isEmptyStr(envid)) {
                    int probability = r.getProbability();
                    int limitnum = r.getLimitnum();
                    RedPacket redPacket = new RedPacket();
                    redPacket.setEnvid(envid);
                    redPacket.setLimitnum(limitnum);
                    redPacket.setProbability(probability);
                    MLog.i("BBBC envid="+envid);
                    MLog.i("BBBC probability="+probability);
                    MLog.i("BBBC limitnum="+limitnum);
                    if(context!=null){
                        ((HomeTabActivity)context.getParent()).showRedPacket(redPacket);
                    }
                }
            }
            // Works on a copy of the returned list, so later changes to the adapter's items do not
            // touch the result map's list.
            newsList = getNewsGroupListFromResult((ArrayList) result.get("data"));
            // The spinner is stopped and the refresh flag restored before the empty check, so both
            // are reset on success and on the empty-data path.
            mPDRecyclerView.setRefreshing(false);
            fragment.setRefreshFlag(true);
            if (CheckUtils.isEmptyList(newsList)) {
                onFail(1);
            } else {
                    /*保存最新的时间值*/
                String responseTimestamp = (String) result.get("time_response");
                MLog.i("responseTimestamp=" + responseTimestamp);
                // The timestamp is stored under the list's key, which is where getParams reads
                // "time_request" for the next load.
                PreferenceUtils.saveStringPreference(key, responseTimestamp, App.getInstance());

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
            // The spinner stops after 100 ms and the listener is told after 500 ms. Both run
            // through a Handler on the current thread's Looper.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mPDRecyclerView.setRefreshing(false);
                }
            }, 100);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    listener.onLoadFailed("Web");
                }
            }, 500);
            switch (statusCode) {
                case -99:
                    // Only status -99 shows a toast.
                    ToastUtils.show(App.getInstance(), R.string.evaluate_dissatify);
                    break;
                default:
                    break;
            }
            fragment.setRefreshFlag(true);
        }

        @Override
        public void isHasMoreData(boolean hasMoreData) {
            //当返回false时，设置RecyclerView不能加载更多数据
            if (hasMoreData) {
                mLoadMoreWrapper.setLoadMoreEnable(true);
                mHeaderAndFooterWrapper.removeFootView(fragment.getFooter_layout());
                mRecyclerview.setAdapter(mLoadMoreWrapper);
            } else {
                // The footer is removed before it is added again, so repeated calls do not leave
                // two footers. The header/footer wrapper then becomes the adapter.
                mHeaderAndFooterWrapper.removeFootView(fragment.getFooter_layout());
                mLoadMoreWrapper.setLoadMoreEnable(false);
                mHeaderAndFooterWrapper.addFootView(fragment.getFooter_layout());
                mRecyclerview.setAdapter(mHeaderAndFooterWrapper);
            }
        }
    }

    private void showView() {
        canStartMas=true;
        adapter.setNewsGroups(newsList);
        // Only the inner adapter is notified here, while the RecyclerView may hold a wrapper;
        // isHasMoreData later sets the adapter again.
        adapter.notifyDataSetChanged();
        listener.onFinishLoadData("Web");
        MLog.i("showView web id="+fragment.getCategoryid());
    }
    /**
     * Returns a new list holding the same elements in the same order, or null when src is null.
     * For example, a source of 3 items gives a new 3-item list of the same objects.
     * Collections.copy then writes those same elements over themselves.
     */
    public ArrayList<NewsGroup> getNewsGroupListFromResult(ArrayList<NewsGroup> src) {
        ArrayList<NewsGroup> list=null;
        if(src!=null) {
            list = new ArrayList<>(src);
            Collections.copy(list, src);
        }
        return list;
    }

}
