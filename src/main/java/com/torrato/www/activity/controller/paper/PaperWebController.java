/*
 * Loads the paper for one date from the web and shows it either as a list or as vertical pages of
 * images, depending on App's paper flag (0 for list, 1 for image). getData copies the views and
 * fragment from the given PaperFragmentAct and picks the date from the cached history list or from
 * App. It then starts GetPaperByWeb with the type, tag id, last request timestamp, key, directory
 * and screen metrics. On a non-empty result the listener saves it to file, records the fetch time
 * and caches the list in SystemManager, then refreshes the list or the image pager. The flag is
 * read once in getData, while the show methods check App's current flag again.
 */
package com.torrato.www.activity.controller.paper;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.PreferenceUtils;
import com.zenmero.baserecyclerview.view.PDRecyclerView;
import com.torrato.www.action.file.SavePaperByFile;
import com.torrato.www.action.web.GetPaperByWeb;
import com.torrato.www.activity.R;
import com.torrato.www.activity.act.PaperFragmentAct;
import com.torrato.www.activity.adapter.PaperListMergeAdapter;
import com.torrato.www.activity.adapter.VerticalAdapter;
import com.torrato.www.activity.fragment.PaperFragment;
import com.torrato.www.activity.widget.VerticalViewPager;
import com.torrato.www.base.App;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Paper;
import com.torrato.www.entry.PaperHistory;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.manager.channel.ChannelDataUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaperWebController {

    private ArrayList<Paper> newsList;
    private PaperListMergeAdapter adapter;
    private FragmentActivity context;
    private PaperFragment fragment;
    /**
     * 0:list，1:image
     */
    private int flag;
    private VerticalViewPager pager;
    private TextView selectNum;
    private ArrayList<PaperHistory> historyList;
    private PDRecyclerView mPDRecyclerView;
    private RecyclerView mRecyclerView;
    private PaperFragmentAct act;

    public void getData(PaperFragmentAct act) {
        this.act = act;
        adapter = act.getAdapter();
        context = act.getContext();
        pager = act.getVerticalPager();
        selectNum = act.getSelectNum();
        fragment = act.getFragment();
        mRecyclerView = act.getmRecyclerView();
        mPDRecyclerView = act.getPDRecyclerView();
        // The flag is captured here and the listener uses it to choose list or image handling.
        // showListView and showImageView read App's flag afresh, so if the mode changes during the
        // request, nothing is shown.
        flag = App.getInstance().getPaperFlag();
        historyList = SystemManager.getInstance().getHistoryList();
        String date;
        // Without cached history the date comes from App. Otherwise the history entry at App's
        // date page is used and turned from yyyyMMdd into yyyy-MM-dd, e.g. 20240501 becomes
        // 2024-05-01. The page must be a valid index into historyList.
        if (CheckUtils.isEmptyList(historyList)) {
            date = App.getInstance().getDate();
        } else {
            int pageId = App.getInstance().getDatePage();
            date = CommonUtils.getFormatDate(historyList.get(pageId).getDate(), "yyyyMMdd", "yyyy-MM-dd");
        }
        // saveData uses the requested date, which comes back in the result, so the save lands
        // under the same key.
        App.getInstance().setDate(date);
        int[] metrics = act.getMetrics();
        String key = fragment.getKey();
        // Resets the act's page number before a new date loads.
        act.setPageNum(0);
        // The last request time is stored under the key plus the date, with "0" when none has been
        // kept, and is sent as time_request.
        String timestamp = PreferenceUtils.getStringPreference(key + date, "0", context);
        ShowPaperResultListener resultListener = new ShowPaperResultListener();
        GetPaperByWeb getPaperByWeb = new GetPaperByWeb();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", fragment.getType());
        params.put("tag_id", fragment.getCategoryid());
        params.put("time_request", timestamp);
        // Both key and path_dir carry the date, so each issue is cached apart; e.g. key "k" and
        // date 2024-05-01 give "k2024-05-01".
        params.put("key", key + date);
        params.put("date", date);
        params.put("path_dir", fragment.getpDir() + date);
        params.put("metrics", metrics);
        getPaperByWeb.execute(context, params, resultListener);

    }

    /**
     * 保存数据
     *
     * @param result 请求结果
     */
    private void saveData(Map<String, Object> result) {
        result.put("type", fragment.getType());
        result.put("tag_id", fragment.getCategoryid());
        String date = (String) result.get("date");
        result.put("key", fragment.getKey() + date);
        result.put("path_dir", fragment.getpDir() + date);
        ActionController.postFile(context, SavePaperByFile.class, result, null);
        String mKey = (String) result.get("key");
        // The fetch time is stored in SystemManager under the dated key.
        SystemManager.getInstance().setItemNewsInterval(mKey, System.currentTimeMillis());
    }

    /**
     * 显示列表
     */
    private void showListView() {
        if (App.getInstance().getPaperFlag() == 0) {
            adapter.setData(newsList);
        }
    }

    /**
     * 显示图片
     *
     * @param mDate 日期
     */
    private void showImageView(String mDate) {
        if (App.getInstance().getPaperFlag() == 1) {
            // The saved page is shown only if it exists in the new list; otherwise the pager keeps
            // its old adapter.
            int position = App.getInstance().getPaperPage();
            if (position < newsList.size()) {
                fragment.setSelectNum(selectNum, newsList.get(position).getPage_num());
                VerticalAdapter verticalAdapter = new VerticalAdapter(act);
                verticalAdapter.setImages(newsList, fragment.getCategoryid());
                pager.setAdapter(verticalAdapter);
                pager.setCurrentItem(position);
                // Records on the act the date now shown in the pager.
                act.setLastDate(mDate);
            }
        }
    }

    class ShowPaperResultListener implements IResultListener {
        @Override
        public void onStart() {
            // In list mode the fragment is marked as refreshing while the request runs; it is set
            // back in onFinish or onFail.
            if (flag == 0 && fragment.isRefreshFlag()) {
                fragment.setRefreshFlag(false);
            }
        }

        @Override
        public void onFinish(Map<String, Object> result) {
            newsList = (ArrayList<Paper>) result.get("paper_by_web");
            if (CheckUtils.isNoEmptyList(newsList)) {
                saveData(result);
                SystemManager.getInstance().setPaperList(newsList);
            }
            MLog.i("onFinish flag=" + flag);
            if (flag == 0) {
                // In list mode the pull-to-refresh spinner stops and the fragment becomes
                // refreshable again, whether or not any data came back.
                mPDRecyclerView.setRefreshing(false);
                fragment.setRefreshFlag(true);
                String mTagId = (String) result.get("tag_id");
                String id = ChannelDataUtils.getInstance().getCurrentTagId();
                // The list is shown only when the response's tag id matches the channel that is
                // current now, so a late reply for another channel is not shown.
                if (id.equals(mTagId)) {
                    if (CheckUtils.isNoEmptyList(newsList)) {
                        showListView();
                    } else {
                        // Empty data goes through onFail with 3000. Only 2000 shows a toast, so
                        // this call just repeats the refresh reset.
                        onFail(3000);
                    }
                }
            } else {
                String s = (String) result.get("tag_id");
                String mDate = (String) result.get("date");
                String id = ChannelDataUtils.getInstance().getCurrentTagId();
                // In image mode, empty data shows nothing and gives no message.
                if (!CheckUtils.isEmptyList(newsList)) {
                    showImageView(mDate);
                }
            }
        }

        @Override
        public void onFail(int statusCode) {
            if (flag == 0) {
                mPDRecyclerView.setRefreshing(false);
                fragment.setRefreshFlag(true);
            }
            if (2000 == statusCode) {
                Toast.makeText(context, R.string.evaluate_dissatify, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void isHasMoreData(boolean hasMoreData) {

        }
    }

}
