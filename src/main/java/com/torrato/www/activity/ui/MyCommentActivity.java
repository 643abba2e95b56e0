/*
 * Shows the signed-in user's own comments in a paged, pull-to-refresh list and lets them delete
 * several at once in an edit mode. onCreate builds an adapter chain, fills it from the local
 * cache, then asks the server for page 1. Network results come back through bindData as task 26
 * (list pages) or 27 (delete result). Edit mode turns off the list's refresh and load-more and
 * hides the back button; normal mode restores the saved refresh setting. An isLoadingData flag,
 * set when a request goes out and cleared in bindData, keeps only one list request running at a
 * time.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.zenmero.baserecyclerview.loadmore.LoadMoreAdapter;
import com.zenmero.baserecyclerview.view.PDRecyclerView;
import com.zenmero.baserecyclerview.wrapper.EmptyWrapper;
import com.zenmero.baserecyclerview.wrapper.HeaderAndFooterWrapper;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.MyCommentAdapter;
import com.torrato.www.activity.widget.AttendLoginLayout;
import com.torrato.www.base.App;
import com.torrato.www.entry.MyComment;
import com.torrato.www.entry.Result;
import com.torrato.www.http.IBindData3;
import com.torrato.www.http.NetTask3;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.UserDataManager;
import com.torrato.www.manager.comment.MyCommentManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.AnimUtils;
import com.torrato.www.utils.MLog;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 我的评论
 */
public class MyCommentActivity extends AttendLoginActivitiy implements IBindData3 {

    private PDRecyclerView pdRecyclerView;
    private LoadMoreAdapter loadMoreAdapter;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private EmptyWrapper emptyWrapper;
    private RecyclerView mRecyclerView;
    private MyCommentAdapter adapter;
    /**
     * Page number of the last list request; page 1 replaces the list and later pages append to it.
     */
    private int page = 1;
    // 中间编辑
    private RelativeLayout layout_edit;
    // 编辑-删除数量
    private TextView tv_delete_number;
    // 编辑-删除
    private RelativeLayout rl_delete;
    // 编辑-全选
    private CheckBox cb_selectall;

    private AttendLoginLayout layout_login;

    /**
     * Footer added after the last page when there is nothing more to load, and removed again at
     * the start of each list response.
     */
    private RelativeLayout layout_footer;

    enum Mode {
        MODE_EDIT, MODE_NORMAL
    }

    /**
     * Current list mode; the right title button reads it to decide which way to switch.
     */
    private Mode mode = Mode.MODE_NORMAL;

    /**
     * Shown by EmptyWrapper when the list has no items; it must be inflated in getCenterView
     * before onCreate passes it to setEmptyView.
     */
    private View emptyView;

    com.zenmero.baserecyclerview.view.Mode flag; // 模式变换前的刷新模式
    /**
     * True while a page-list request (task 26) is in progress; bindData clears it for any task id.
     */
    private boolean isLoadingData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place while that call runs.
        attendFlag = "_comment";
        super.onCreate(savedInstanceState);

        setTitle("我的评论");
        hideNextBtn_gone();
        hideTvRight();

        tv_right.setText("编辑");

        if (StyleManager.getInstance().isNightMode()) {
            tv_right.setTextColor(Color.parseColor("#8ed7f8"));
        } else {
            tv_right.setTextColor(Color.parseColor("#ffffff"));
        }

        // rl_delete and the other views must already be assigned by getCenterView at this point;
        // delete starts disabled until something is selected.
        rl_delete.setEnabled(false);
        tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the current mode, so a tap in normal mode enters edit mode and a tap in
                // edit mode leaves it.
                changeMode(mode);
            }
        });

        // Adapter layers, from inner to outer: comment adapter, empty-view wrapper, header/footer
        // wrapper, load-more adapter; only the outermost one is set on the RecyclerView.
        // onFakeLogin may already have built the chain, and the null check keeps it from being
        // built twice.
        if (adapter == null) {
            adapter = new MyCommentAdapter(this, mRecyclerView);
            emptyWrapper = new EmptyWrapper<>(adapter);
            emptyWrapper.setEmptyView(emptyView);
            headerAndFooterWrapper = new HeaderAndFooterWrapper<MyComment>(emptyWrapper);
            loadMoreAdapter = new LoadMoreAdapter(headerAndFooterWrapper);
        }
        mRecyclerView.setAdapter(loadMoreAdapter);
        pdRecyclerView.setOnLoadMoreListener(loadMoreAdapter, loadMoreListener);
        pdRecyclerView.setOnRefreshListener(refreshListener);

        pdRecyclerView.setMode(com.zenmero.baserecyclerview.view.Mode.BOTH);
        pdRecyclerView.setStyle(isNightMode);
        // Shows the cached list right away; the web request that follows replaces it when bindData
        // receives page 1.
        getMyCommentByFile();
        getMyCommentByWeb();
    }


    protected void changeMode(Mode _mode) {
        if (_mode == Mode.MODE_NORMAL) {
            changeModeToEdit();

            // Records the click only when entering edit mode, not when cancelling.
            StatisticUtils.setClickDb("MY_COMMENT_EDIT_BTN",
                    StatisticsConstants.getPublicParams());
        } else if (_mode == Mode.MODE_EDIT) {
            changeModeToNormal();
        }
    }

    /**
     * Also called after every delete through refresh, so it resets the select-all box, the "(0)"
     * counter and the disabled delete button.
     */
    private void changeModeToNormal() {
        mode = Mode.MODE_NORMAL;
        layout_edit.setVisibility(View.GONE);
        tv_right.setText("编辑");

        back_layout.setVisibility(View.VISIBLE);
        back_layout.setEnabled(true);
        back_layout.setClickable(true);

        cb_selectall.setChecked(false);
        // Restores the refresh mode saved by changeModeToEdit; for example BOTH, or
        // PULL_FROM_START if the last page was short.
        pdRecyclerView.setMode(flag);
        adapter.inNormalMode();
        getTv_delete_number().setText("(0)");
        getRl_delete().setEnabled(false);
    }

    private void changeModeToEdit() {
        // Saves the mode before it is replaced by DISABLED below, so changeModeToNormal can
        // restore it.
        flag = pdRecyclerView.getMode();
        mode = Mode.MODE_EDIT;
        layout_edit.setVisibility(View.VISIBLE);
        tv_right.setText("取消");

        back_layout.setVisibility(View.INVISIBLE);
        back_layout.setEnabled(false);
        back_layout.setClickable(false);

        // Turns off pull-to-refresh and load-more so the list cannot be reloaded while items are
        // being selected.
        pdRecyclerView.setMode(com.zenmero.baserecyclerview.view.Mode.DISABLED);
        adapter.inEditMode();
    }

    public void showTvRight() {
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setEnabled(true);
        tv_right.setClickable(true);
    }

    @Override
    protected void next() {
    }

    @Override
    protected View getCenterView() {
        // Picks one of two layouts based on night mode; the footer view is picked the same way.
        // The views below are looked up by id in whichever layout was inflated.
        View view;
        if (StyleManager.getInstance().isNightMode()) {
            view = inflater.inflate(R.layout.layout_myload_footer_night, null);
            layout_footer = (RelativeLayout) inflater.inflate(R.layout.layout_myload_footer, null);
        } else {
            view = inflater.inflate(R.layout.layout_mycomment_empty_night, null);
            layout_footer = (RelativeLayout) inflater.inflate(R.layout.layout_mycomment_night, null);
        }

        pdRecyclerView = (PDRecyclerView) view.findViewById(R.id.layout_empty);

        // The inner RecyclerView is the one that gets the adapter chain in onCreate.
        mRecyclerView = pdRecyclerView.getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        layout_login = (AttendLoginLayout) view.findViewById(R.id.collection_del_yes);

        rl_delete = (RelativeLayout) view.findViewById(R.id.listView);

        layout_edit = (RelativeLayout) view.findViewById(R.id.iv_empty);
        layout_edit.setVisibility(View.GONE);
        tv_delete_number = (TextView) view.findViewById(R.id.layout_edit1);
        cb_selectall = (CheckBox) view.findViewById(R.id.tv_empty);
        cb_selectall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the checkbox state after the click: checked selects every item and enables
                // delete, unchecked clears the selection and disables it.
                if (cb_selectall.isChecked()) {
                    adapter.selectAll();
                    rl_delete.setEnabled(true);

                    StatisticUtils.setClickDb("FAV_ALLSEL_BTN",
                            StatisticsConstants.getPublicParams());
                } else {
                    adapter.unselectAll();
                    rl_delete.setEnabled(false);
                }

            }
        });

        rl_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks the network before delete, because delete removes items locally at once
                // and then sends the request.
                if (CommonUtils.isNetworkConnected(App.getInstance()))
                    delete();
                else
                    Toast.makeText(MyCommentActivity.this,
                            "网络异常", Toast.LENGTH_SHORT).show();
            }
        });

        layout_login.setEventName("LD_MYCMT_UNLGN_BTN");
        // When the login bar is closed, the list's first divider is turned back on; onFakeLogin
        // and onDialogClose turn it off while the bar is shown.
        layout_login.setOnCloseListener(new AttendLoginLayout.OnCloseListener() {

            @Override
            public void onClose() {
                if(adapter!=null){
                    adapter.setEnableFirstDivider(true);
                }
            }
        });

        if (isNightMode) {
            emptyView = inflater.inflate(R.layout.layout_mycomment_footer_night, mRecyclerView, false);
        } else {
            emptyView = inflater.inflate(R.layout.layout_mycomment_footer, mRecyclerView, false);
        }

        return view;
    }

    /**
     * Removes the selected comments from the adapter's list at once, sends their ids to the server
     * as task 27, then redraws and returns to normal mode. Empty ids are skipped. For example, a
     * selection of {"a", "", "b"} sends {"a", "b"}. If the server reports a failure, only a toast
     * is shown, and the items stay removed from the list.
     */
    protected void delete() {
        HashSet<String> deleteIds = adapter.getDeleteItems();

        HashSet<String> ids = new HashSet<String>();
        // 删除数据
        for (String id : deleteIds) {
            if (CheckUtils.isEmptyStr(id)) {
                continue;
            }
            ids.add(id);

            // Removal goes through the iterator so the list can change while it is being walked;
            // every comment with a matching id is removed, not only the first.
            Iterator<MyComment> iter = adapter.getList().iterator();
            while (iter.hasNext()) {
                MyComment fav = iter.next();
                if (fav.getComment_id().equals(id)) {
                    iter.remove();
                }
            }

        }

        // 发起网络请求
        new NetTask3(this, 27).execute(ids);

        // 刷新界面
        refresh(adapter.getList());
    }

    /**
     * Rebinds the list, already trimmed by delete, and leaves edit mode.
     */
    private void refresh(List<MyComment> list) {
        adapter.setData(list);
        changeModeToNormal();
    }

    /**
     * 不显示tv_right的处理
     */
    public void hideTvRight() {
        tv_right.setVisibility(View.INVISIBLE);
        tv_right.setEnabled(false);
        tv_right.setClickable(false);
    }

    private String getDeleteItemsId() {
        return "";
    }

    public CheckBox getCb_selectall() {
        return cb_selectall;
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    /**
     * 获取网络数据-更多
     */
    private void getMyCommentMoreByWeb() {
        // When a request is already running, the call does nothing and page stays the same, so a
        // repeated load-more can't skip a page.
        if (!isLoadingData) {
            // Moves to the next page before sending; for example, after page 1 has loaded, this
            // sends page 2.
            page += 1;
            Object[] params = new Object[] {
                page // 页码
            };
            new NetTask3(this, 26).execute(params);
            isLoadingData = true;
        }
    }

    /**
     * 获取网络数据
     */
    private void getMyCommentByWeb() {
        MLog.s("Comment::aaaa");
        if(isLoadingData){
            MLog.s("Comment::bbbb");
        }else{
            // A full reload always starts from page 1, so bindData replaces the list instead of
            // adding to it.
            page = 1;
            MLog.s("Comment::ccccc");
            Object[] params = new Object[] {
                page, // 页码
            };

            new NetTask3(this, 26).execute(params);

            isLoadingData = true;
        }
    }


    /**
     * 获取本地数据
     */
    private void getMyCommentByFile() {
        // Fills the list from the locally cached comments, which bindData refreshes after a
        // successful delete.
        List<MyComment> list = MyCommentManager.getInstance().getMyCommentData();
        adapter.setData(list);
    }

    @Override
    public boolean isManual() {
        return false;
    }

    @Override
    public void onFakeLogin(boolean isAttendLogin) {
		// Only a fake-login state shows the login bar; the adapter chain is built here too, in
		// case this callback runs before the one in onCreate.
		if (isAttendLogin) {
            layout_login.setVisibility(View.VISIBLE);
		    if (adapter == null) {
	            adapter = new MyCommentAdapter(this, mRecyclerView);
	            emptyWrapper = new EmptyWrapper<>(adapter);
	            emptyWrapper.setEmptyView(emptyView);
	            headerAndFooterWrapper = new HeaderAndFooterWrapper<MyComment>(emptyWrapper);
	            loadMoreAdapter = new LoadMoreAdapter(headerAndFooterWrapper);
	        }
	        if (adapter != null)
	            adapter.setEnableFirstDivider(false);
        }
	}

    @Override
    public void onLoginSuccess() {
        layout_login.close();
        if (adapter != null)
            adapter.setEnableFirstDivider(true);
        // Reloads page 1 now that the user is signed in, then starts a background sync of user
        // data.
        getMyCommentByWeb();
        UserDataManager.SynCollectAndCommentAndSubscribe(true, false, true, false, false);
        StatisticUtils.setClickDb("LD_MYCMT_UNLGN_SUCCESS", StatisticsConstants.getPublicParams());
    }

    @Override
    public void onDialogClose() {
        if (adapter != null)
            adapter.setEnableFirstDivider(false);
        layout_login.setVisibility(View.VISIBLE);
        // Shows the login bar again and expands it over 200 with a height of 40dp converted to
        // pixels.
        AnimUtils.expand(layout_login, 200, DeviceParameter.dip2px(MyCommentActivity.this, 40.0F),
                null, null);
    }

    @Override
    public void onLogged() {
    }

    @Override
    public String configDialogClickEventName() {
        return "LD_MYCMT_UNLGN_BTN";
    }

    @Override
    public void bindData(int taskId, Object obj) {

        // Runs for every task id, so a delete result also ends any refresh animation and clears
        // the loading flag.
        pdRecyclerView.onRefreshComplete();
		isLoadingData = false;
        switch (taskId) {
            case 26: // 我的评论列表
                MLog.i("", "Comment::11111");
                // Turns on both refresh and load-more and removes the end-of-list footer. The code
                // below limits them again when the response shows there are no more pages.
                pdRecyclerView.setMode(com.zenmero.baserecyclerview.view.Mode.BOTH);
                headerAndFooterWrapper.removeFootView(layout_footer);

                if (obj != null) {
                    MLog.i("", "Comment::222");
                    List<MyComment> mlist = (List<MyComment>) obj;
                    // A non-null empty list changes nothing more, so the list keeps its items and
                    // load-more stays on.
                    if (CheckUtils.isNoEmptyList(mlist)) {
                        MLog.i("", "Comment::3333");
                        // Page 1 replaces the adapter data and later pages are appended to it.
                        if (page > 1) {
                            MLog.i("", "Comment::4444");
                            adapter.setMoreData(mlist);
                        } else {
                            MLog.i("", "Comment::555");
                            adapter.setData(mlist);
                        }
                        // 不足一页时不再加载更多
                        if (mlist.size() < 20) {
                            MLog.i("", "Comment::666");
                            // A page with fewer than 20 items counts as the last one; for example,
                            // 12 items turns off load-more and adds the end footer. Exactly 20
                            // items keeps load-more on.
                            pdRecyclerView.setMode(com.zenmero.baserecyclerview.view.Mode.PULL_FROM_START);
                            headerAndFooterWrapper.addFootView(layout_footer);
                        }
                    }
                } else {
                    MLog.i("", "Comment::777");
                    // A null result turns off load-more; the end footer is added only if earlier
                    // pages are already shown.
                    pdRecyclerView.setMode(com.zenmero.baserecyclerview.view.Mode.PULL_FROM_START);
                    if (page > 1){
                        MLog.i("", "Comment::888");
                        headerAndFooterWrapper.addFootView(layout_footer);
                    }
                }
                break;
            case 27: // 删除评论
                if (obj != null) {
                    Result result = (Result) obj;
                    if (result.getErrorCode() == 0) {
                        // Saves the list, minus the deleted comments, as the new local cache, so
                        // the next getMyCommentByFile matches the screen.
                        MyCommentManager.getInstance().init(adapter.getList());
                        Toast.makeText(MyCommentActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(MyCommentActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }


    public TextView getTv_delete_number() {
        return tv_delete_number;
    }

    public RelativeLayout getRl_delete() {
        return rl_delete;
    }

    /**
     * Sorts comments newest first by comparing time strings. Times shorter than 13 characters are
     * treated as seconds and padded to milliseconds on the comment objects themselves, so the
     * change remains after sorting.
     */
    class SortClass implements Comparator {

        @Override
        public int compare(Object o, Object o2) {

            MyComment a1 = (MyComment) o;
            MyComment a2 = (MyComment) o2;

            // 秒级时间补齐为毫秒
            if (a1.getTime().length() < 13) {
                // For example, "1234567890" becomes "1234567890000", so both strings have the same
                // length before they are compared as text.
                a1.setTime(new StringBuffer(a1.getTime()).append("000").toString());
            }

            if (a2.getTime().length() < 13) {
                a2.setTime(new StringBuffer(a2.getTime()).append("000").toString());
            }

            // Compares a2 to a1, the reverse order, so the later time comes first.
            return a2.getTime().compareTo(a1.getTime());
        }

    }



    @Override
    protected void onActivityResult(int requestcode, int resultCode, Intent data) {
        super.onActivityResult(requestcode, resultCode, data);
        // A result from the comment detail screen with RESULT_OK updates the reply state in the
        // adapter.
        if (MyCommentDetailActivity.MESSAGE_CODE == requestcode && RESULT_OK == resultCode) {
            adapter.changeReplyState();
        }
    }

    PDRecyclerView.OnRefreshListener refreshListener = new PDRecyclerView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // When offline, only a toast is shown; the request is still sent, and bindData then
            // ends the refresh.
            if (!CommonUtils.isNetworkConnected(App.getInstance())) {
                toast(R.string.evaluate_dissatify);
            }
            getMyCommentByWeb();
        }
    };

    PDRecyclerView.OnLoadMoreListener loadMoreListener = new PDRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            MLog.i("isFooterShown");
            // Goes through the isLoadingData check, so load-more does nothing while a refresh is
            // running.
            getMyCommentMoreByWeb();
        }
    };
}
