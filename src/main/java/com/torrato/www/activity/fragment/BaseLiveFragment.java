/*
 * Base for the live room tabs. onAttach stores the host as a LiveRoomActivity, and the cast throws
 * for any other host. onCreateView reads the type, runs initView, then the subclass's onShowView,
 * then a first refreshData, and returns the swipe list as the fragment's view. refreshData fetches
 * the latest page for the current article id and type in a LiveDataTask. Pull-to-refresh, getData
 * and the first load all go through refreshData.
 */
package com.torrato.www.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.adapter.LiveRoomAdapter;
import com.torrato.www.activity.ui.LiveRoomActivity;
import com.torrato.www.entry.CommentBlock;
import com.torrato.www.entry.CommentData;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpRequestUtils;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTaskBase;
import com.torrato.www.manager.live.LiveDataUtils;

import java.util.ArrayList;

/**
 * 直播间各页（直播、聊天、榜单）的基类：一个可下拉刷新的列表，数据类型由arguments的"articletype"给出。
 * 子类在startLive/stopLive里开关各自的轮询服务，轮询结果由子类的广播接收器加进adapter。
 */
public abstract class BaseLiveFragment extends BaseFragment {
    protected LiveRoomActivity activity;
    protected LiveRoomAdapter adapter;
    protected LiveListView listView;
    /**
     * 轮询进行中为true
     */
    protected boolean isRunning = false;
    /**
     * 轮询间隔（秒），子类可在initView里修改
     */
    protected int seconds = 10;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (LiveRoomActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The type must be read before initView, because the adapter is constructed with it.
        // Without arguments it stays null.
        type = getArguments() != null ? getArguments().getString("articletype") : null;
        initView();
        onShowView(inflater, container, savedInstanceState);
        refreshData();
        // The returned view is the one initView created. A subclass that overrides initView
        // without calling super returns null here.
        return listView;
    }

    /**
     * 建列表和adapter，子类覆盖时先调super
     */
    protected void initView() {
        listView = new LiveListView(activity);
        adapter = new LiveRoomAdapter(activity, type);
        listView.getListView().setAdapter(adapter);
        listView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    public abstract void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 开始轮询
     */
    public abstract void startLive();

    /**
     * 停止轮询，isAutomatic为false时同时清空列表
     */
    public abstract void stopLive(boolean isAutomatic);

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 重新取最新一页
     */
    public void refreshData() {
        // Calls made before onCreateView, such as getData from the host, do nothing instead of
        // failing.
        if (listView == null) {
            return;
        }
        new LiveDataTask(activity, new NetCallBack() {
            @Override
            public void onSuccess(int statusCode, Object response, Result mResult) {
                // Every callback ends the spinner, so a failed or offline request never leaves it
                // spinning.
                listView.onRefreshComplete();
                if (response instanceof CommentData) {
                    ArrayList<CommentBlock> list = ((CommentData) response).getComments();
                    // An empty or missing comment list keeps the current rows. Only a non-empty
                    // one replaces them, by clearing first and then adding.
                    if (CheckUtils.isNoEmptyList(list)) {
                        adapter.cleanList();
                        adapter.addNewList(list);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, Result responses) {
                listView.onRefreshComplete();
            }

            @Override
            public void onNetworkUnavailable(int statusCode) {
                listView.onRefreshComplete();
            }
        }).execute(LiveDataUtils.getCurArticleId(), type);
    }

    @Override
    public void getData() {
        refreshData();
    }

    @Override
    public void OnStyleChange() {
        // A redraw lets the adapter pick up the current day or night colours.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 下拉刷新的列表
     */
    public static class LiveListView extends SwipeRefreshLayout {
        /**
         * It is the only child of the swipe layout and is added to fill it at MATCH_PARENT in both
         * directions.
         */
        private ListView listView;

        public LiveListView(Context context) {
            super(context);
            listView = new ListView(context);
            addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public ListView getListView() {
            return listView;
        }

        public void onRefreshComplete() {
            setRefreshing(false);
        }
    }

    /**
     * 取直播数据：参数为文章id和类型
     */
    private static class LiveDataTask extends NetTaskBase {

        LiveDataTask(Context context, NetCallBack callBack) {
            super(0, context, callBack);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // The two trailing arguments are always passed as empty strings.
            return new HttpRequestUtils().getLiveData((String) params[0], (String) params[1], "", "");
        }
    }
}
