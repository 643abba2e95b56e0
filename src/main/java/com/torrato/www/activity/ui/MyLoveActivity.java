/*
 * Shows the user's liked items and a recommendation list in one paged recycler view, with an edit
 * mode for selecting and deleting likes. Cached data from MyLoveManager is shown first. Then a
 * NetTask fetches page pageId of likes (task 11), followed by recommendations (task 15), and
 * deleted ids are sent with task 16. The isLoadingData flag keeps first-page and load-more
 * requests from overlapping, and pageId goes up before load-more and back down when it fails. The
 * pull mode switches between BOTH and PULL_FROM_START, and the empty footer is added once the
 * server reports no more data.
 */
package com.torrato.www.activity.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.activity.pdframework.util.PreferenceUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.zenmero.baserecyclerview.loadmore.LoadMoreAdapter;
import com.zenmero.baserecyclerview.view.PDRecyclerView;
import com.zenmero.baserecyclerview.wrapper.HeaderAndFooterWrapper;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.MyLoveAdapter;
import com.torrato.www.activity.widget.AttendLoginLayout;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.LoveQuantity;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTask;
import com.torrato.www.manager.MyLoveManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.UserDataManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.datacounts.DataCountsUtils;
import com.torrato.www.utils.AnimUtils;
import com.torrato.www.utils.EnityUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/** 我的爱心 */
public class MyLoveActivity extends AttendLoginActivitiy {
    /**
     * Last page of likes received, from the local cache or the network; showLoveView copies its
     * data and total into the adapter.
     */
    private LoveQuantity loveQuantity;
    private RecyclerView recyclerView;
    private PDRecyclerView pdRecyclerView;
    private RelativeLayout layout_edit;
    private AttendLoginLayout layout_login;
    private CheckBox cb_selectall;
    private RelativeLayout rl_delete;
    private TextView tv_delete_number;
    /**
     * Current screen mode, starting as normal; changeMode reads it to decide which mode to switch
     * to.
     */
    private Mode mode = Mode.MODE_NORMAL;
    private MyLoveAdapter adapter;
    /**
     * Set true when a first-page or load-more request starts. It is cleared in their callbacks
     * (for first page, at the end of the likes-then-recommendations chain or on network loss).
     * While true, getWeb and getMoreWebData start nothing.
     */
    private boolean isLoadingData; // 是否在加载数据
    /**
     * Adapters are chained MyLoveAdapter → HeaderAndFooterWrapper → LoadMoreAdapter, and the
     * outermost one is attached to the recycler view.
     */
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Reset to 1 on refresh and after login. Load-more raises it by one and lowers it again when
     * that request fails or the network is unavailable.
     */
    private int pageId = 1;// 当前页码，默认从第一页开始
    /**
     * Empty-state footer inflated in getCenterView. It is removed before each likes request and
     * added back only when the server reports no more data.
     */
    private RelativeLayout mylove_footer;
    private List<GroupData> list;// 点赞列表数据
    private List<GroupData> recomList;// 推荐列表数据
    /**
     * Set once recommendations have loaded; after that onResume redraws the list whenever the
     * screen comes back.
     */
    private boolean isNotify;

    @Override
    protected void onCreate(Bundle arg0) {
        // attendFlag is assigned before super.onCreate so it is already set while the base class
        // creates the screen.
        attendFlag = "_love";
        super.onCreate(arg0);
        setTitle("我的爱心");
        hideNextBtn_gone();
        showTvRight();
        hideMainLine();
        // The right header button starts as the edit toggle, and its text colour follows night
        // mode.
        tv_right.setText("编辑");
        if (StyleManager.getInstance().isNightMode()) {
            tv_right.setTextColor(Color.parseColor("#8ed7f8"));
        } else {
            tv_right.setTextColor(Color.parseColor("#ffffff"));
        }

        // Delete stays disabled until a selection enables it.
        rl_delete.setEnabled(false);

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Passes the current mode; changeMode switches to the other one.
                changeMode(mode);
            }
        });
        init();
    }

    /**
     * Reuses the adapter chain if it already exists (onFakeLogin may have built it), wires the
     * recycler view and its pull listeners, then shows cached data before starting the network
     * fetch.
     */
    private void init() {
        if (loadMoreAdapter == null) {
            adapter = new MyLoveAdapter(this);
            headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
            loadMoreAdapter = new LoadMoreAdapter(headerAndFooterWrapper);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(loadMoreAdapter);
        pdRecyclerView.setOnLoadMoreListener(loadMoreAdapter, loadMoreListener);
        pdRecyclerView.setOnRefreshListener(refreshListener);
        pdRecyclerView.setStyle(isNightMode);
        // Cached data goes in first so the list is filled before the network answers.
        getLocal();
        getWeb();
    }

    @Override
    public boolean isManual() {
        return false;
    }

    /**
     * 切换到正常状态
     */
    private void changeModeToNormal() {
        mode = Mode.MODE_NORMAL;
        layout_edit.setVisibility(View.GONE);
        tv_right.setText("编辑");
        back_layout.setVisibility(View.VISIBLE);
        back_layout.setEnabled(true);
        back_layout.setClickable(true);
        cb_selectall.setChecked(false);
        // Restores the pull mode that changeModeToEdit saved in flag.
        pdRecyclerView.setMode(flag);
        adapter.inNormalMode();
        // Leaving edit mode drops the selection, so the count shows zero and delete is disabled
        // again.
        getTv_delete_number().setText("(0)");
        rl_delete.setEnabled(false);
    }

    /**
     * 切换到编辑状态
     */
    private void changeModeToEdit() {
        // The current pull mode must be saved before it is forced to BOTH below, or normal mode
        // could not restore it.
        flag = pdRecyclerView.getMode();
        mode = Mode.MODE_EDIT;
        layout_edit.setVisibility(View.VISIBLE);
        tv_right.setText("取消");
        // Back is hidden and disabled while editing, so the right button is the only way out of
        // edit mode.
        back_layout.setVisibility(View.INVISIBLE);
        back_layout.setEnabled(false);
        back_layout.setClickable(false);
        pdRecyclerView.setMode(com.zenmero.baserecyclerview.view.Mode.BOTH);
        adapter.inEditMode();
    }

    /**
     * Fills the adapter from MyLoveManager's cached likes and recommendations without any network
     * call.
     */
    private void getLocal() {
        loveQuantity = MyLoveManager.getInstance().getMyLove();
        showLoveView();
        recomList = MyLoveManager.getInstance().getRecomLoveList();
        showRecomView();
    }

    /**
     * Starts the first-page chain only when no request is running; getMyLove then leads to
     * getRecommendLove, which clears the flag.
     */
    private void getWeb() {
        if (!isLoadingData) {
            isLoadingData = true;
            getMyLove();
        }
    }

    /**
     * 登录成功后单独调用该方法获取点赞列表数据，供更新和刷新使用
     */
    private void getLoginWeb() {
        // 无论如何都先置为最新状态，等加载更多时再改变状态
        pageId = 1;
        // Unlike getMyLove, this neither touches isLoadingData nor fetches recommendations.
        // Pull-up is re-enabled and the footer removed first, and the success callback puts them
        // back only if the server reports no more data.
        pdRecyclerView.setMode(com.zenmero.baserecyclerview.view.Mode.BOTH);
        headerAndFooterWrapper.removeFootView(mylove_footer);
        new NetTask(11, MyLoveActivity.this,
                new NetCallBack() {
                    @Override
                    public void onSuccess(int tag, Object object, Result r) {
                        if (object != null) {
                            loveQuantity = (LoveQuantity) object;
                            showLoveView();
                            // Example: if page 1 is also the last page, isHasMoreData() is false,
                            // so the empty footer is appended and only pull-down refresh remains.
                            if (r != null && !r.isHasMoreData()) {
                                headerAndFooterWrapper
                                        .addFootView(mylove_footer);
                                pdRecyclerView.setMode(com.zenmero.baserecyclerview.view.Mode.PULL_FROM_START);
                            }
                            // Notifying the outer adapter makes the wrappers redraw along with the
                            // inner list.
                            getAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onNetworkUnavailable(int tag) {
                    }

                    @Override
                    public void onFailure(int tag, Throwable t, Result r) {
                        // 当数据为空时，隐藏TvRight
                        if (CheckUtils.isEmptyList(list)) {
                            hideTvRight();
                        }
                    }
                }).execute(pageId);
    }

    /**
     * Appends the page the caller has already selected. Example: pageId 2 becomes 3 in the
     * load-more listener; if this request fails or the network is lost, it drops back to 2 so the
     * same page is asked for next time.
     */
    private void getMoreWebData() {
        if (!isLoadingData) {
            headerAndFooterWrapper.removeFootView(mylove_footer);
            pdRecyclerView.setMode(com.zenmero.baserecyclerview.view.Mode.BOTH);
            isLoadingData = true;
            new NetTask(11, MyLoveActivity.this,
                    new NetCallBack() {
                        @Override
                        public void onSuccess(int tag, Object object, Result r) {
                            pdRecyclerView.onRefreshComplete();
                            isLoadingData = false;
                            if (object != null) {
                                loveQuantity = (LoveQuantity) object;
                                if (loveQuantity != null) {
                                    // list now holds only this newest page, not every loaded item,
                                    // because setMoreData receives the page alone.
                                    list = loveQuantity.getData();
                                    adapter.setMoreData(list);
                                    if (r != null && !r.isHasMoreData()) {
                                        headerAndFooterWrapper
                                                .addFootView(mylove_footer);
                                        pdRecyclerView.setMode(com.zenmero.baserecyclerview.view.Mode.PULL_FROM_START);
                                    }
                                    getAdapter().notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onNetworkUnavailable(int tag) {
                            pdRecyclerView.onRefreshComplete();
                            isLoadingData = false;
                            pageId -= 1;
                        }

                        @Override
                        public void onFailure(int tag, Throwable t, Result r) {
                            isLoadingData = false;
                            pdRecyclerView.onRefreshComplete();
                            pageId -= 1;
                        }
                    }).execute(pageId);
        }
    }

    /**
     * First-page request used by getWeb. Success and failure both continue with getRecommendLove,
     * which stops the refresh and clears isLoadingData.
     */
    private void getMyLove() {
        pdRecyclerView.setMode(com.zenmero.baserecyclerview.view.Mode.BOTH);
        headerAndFooterWrapper.removeFootView(mylove_footer);
        new NetTask(11, MyLoveActivity.this,
                new NetCallBack() {
                    @Override
                    public void onSuccess(int tag, Object object, Result r) {
                        if (object != null) {
                            loveQuantity = (LoveQuantity) object;
                            showLoveView();
                            if (r != null && !r.isHasMoreData()) {
                                headerAndFooterWrapper
                                        .addFootView(mylove_footer);
                                pdRecyclerView.setMode(com.zenmero.baserecyclerview.view.Mode.PULL_FROM_START);
                            }
                        } else {
                            // Only visibility changes here; hideTvRight also disables the button.
                            tv_right.setVisibility(View.INVISIBLE);
                        }
                        // Chaining keeps the two requests in order, so the recommendation callback
                        // is the one that ends the refresh.
                        getRecommendLove();
                    }

                    @Override
                    public void onNetworkUnavailable(int tag) {
                        // Network loss ends the chain here without asking for recommendations, so
                        // the refresh and the flag are reset directly.
                        pdRecyclerView.onRefreshComplete();
                        isLoadingData = false;
                    }

                    @Override
                    public void onFailure(int tag, Throwable t, Result r) {
                        // 这里根据上一页获取到的数据列表是否为空判断是否允许上拉刷新
                        if (CheckUtils.isEmptyList(list)) {
                            // With no likes loaded, pull-up is switched off and only pull-down
                            // refresh is allowed.
                            pdRecyclerView.setMode(com.zenmero.baserecyclerview.view.Mode.PULL_FROM_START);
                        }
                        getRecommendLove();
                    }
                }).execute(pageId);
    }

    /**
     * 获取推荐列表数据
     */
    private void getRecommendLove() {
        // Task 15 is executed with no parameters. Every outcome ends the refresh and clears
        // isLoadingData.
        new NetTask(15, MyLoveActivity.this,
                new NetCallBack() {

                    @Override
                    public void onSuccess(int tag, Object object, Result r) {
                        pdRecyclerView.onRefreshComplete();
                        isLoadingData = false;
                        if (object != null) {
                            // The callback object is cast to List<GroupData> without a type check.
                            recomList = (List<GroupData>) object;
                            showRecomView();
                        }
                        getAdapter().notifyDataSetChanged();
                        // isNotify lets onResume redraw later, and getDataCount reports the ids of
                        // the items now visible.
                        isNotify = true;
                        getDataCount();
                    }

                    @Override
                    public void onNetworkUnavailable(int tag) {
                        pdRecyclerView.onRefreshComplete();
                        isLoadingData = false;
                    }

                    @Override
                    public void onFailure(int tag, Throwable t, Result r) {
                        pdRecyclerView.onRefreshComplete();
                        isLoadingData = false;
                        // A failed recommendation request still redraws, so likes loaded by
                        // getMyLove appear.
                        getAdapter().notifyDataSetChanged();
                    }
                }).execute();
    }

    /**
     * When isAttendLogin is true, the login layout is shown and the adapter chain is created if it
     * does not exist yet; init then reuses it.
     */
    @Override
    public void onFakeLogin(boolean isAttendLogin) {
        if (isAttendLogin) {
            layout_login.setVisibility(View.VISIBLE);
            if (headerAndFooterWrapper == null) {
                adapter = new MyLoveAdapter(this);
                headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
                loadMoreAdapter = new LoadMoreAdapter(headerAndFooterWrapper);
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        layout_login.close();
        // After login, the first page of likes is reloaded through getLoginWeb without using the
        // isLoadingData guard.
        getLoginWeb();
        // 登录成功后同步后台数据
        UserDataManager.SynCollectAndCommentAndSubscribe(true, false, true, false, false);
    }

    @Override
    public void onLogged() {
    }

    @Override
    public void onDialogClose() {
        layout_login.setVisibility(View.VISIBLE);
        AnimUtils.expand(layout_login, 200, DeviceParameter.dip2px(this, 40.0F),
                null, null);
    }

    @Override
    public String configDialogClickEventName() {
        return "";
    }

    /**
     * Switches based on srcMode, the current mode; only entering edit mode records a click
     * statistic.
     */
    private void changeMode(Mode srcMode) {
        if (srcMode == Mode.MODE_NORMAL) {
            changeModeToEdit();
            StatisticUtils.setClickDb("MY_HELP_EDIT_BTN", StatisticsConstants.getPublicParams());
        } else if (srcMode == Mode.MODE_EDIT) {
            changeModeToNormal();
        }
    }

    /**
     * Pull mode saved by changeModeToEdit and restored by changeModeToNormal; it stays null until
     * edit mode has been entered once.
     */
    com.zenmero.baserecyclerview.view.Mode flag;// 之前的刷新模式
    enum Mode {
        MODE_EDIT, // 编辑模式
        MODE_NORMAL// 正常模式非编辑模式
    }

    /**
     * Pull-down refresh. With no network it shows a toast and ends the refresh at once; otherwise
     * it restarts from page 1. getWeb still skips the request if one is already running.
     */
    PDRecyclerView.OnRefreshListener refreshListener = new PDRecyclerView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // 判断网络是否可用
            if (!CommonUtils.isNetworkConnected(App.getInstance())) {
                toast(R.string.evaluate_dissatify);
                pdRecyclerView.onRefreshComplete();
            } else {
                // 刷新时页码置为首页并获取数据
                pageId = 1;
                getWeb();
            }
        }
    };

    /**
     * pageId is raised only when no request is running, matching getMoreWebData, which does
     * nothing while isLoadingData is true. Example: with a request in flight, pageId stays at 2
     * instead of skipping to 3.
     */
    PDRecyclerView.OnLoadMoreListener loadMoreListener = new PDRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // 判断网络是否可用
            if (!CommonUtils.isNetworkConnected(App.getInstance())) {
                toast(R.string.evaluate_dissatify);
                pdRecyclerView.onRefreshComplete();
            } else {
                // 加载更多时，页码自增并获取数据
                if (!isLoadingData) {
                    pageId += 1;
                }
                getMoreWebData();
            }
        }
    };

    @Override
    protected void next() {
    }

    /**
     * Inflates the night or day layout together with the matching empty footer, then looks up the
     * child views stored in fields that onCreate, init and the mode methods read.
     */
    @Override
    protected View getCenterView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View centerView;
        if (isNightMode) {
            centerView = inflater.inflate(R.layout.more_institution_item1,
                    null);
            mylove_footer = (RelativeLayout) inflater.inflate(
                    R.layout.layout_mycollection_empty_night, null);
        } else {
            centerView = inflater.inflate(R.layout.more_institution,
                    null);
            mylove_footer = (RelativeLayout) inflater.inflate(
                    R.layout.layout_mycollection_empty, null);
        }
        layout_login = (AttendLoginLayout) centerView
                .findViewById(R.id.login);

        pdRecyclerView = (PDRecyclerView) centerView
                .findViewById(R.id.people_login_password_lay);
        recyclerView = pdRecyclerView.getRecyclerView();
        layout_edit = (RelativeLayout) centerView
                .findViewById(R.id.register);
        rl_delete = (RelativeLayout) centerView
                .findViewById(R.id.people_login_name_lay);
        tv_delete_number = (TextView) centerView
                .findViewById(R.id.people_login_layout_name_delete);
        cb_selectall = (CheckBox) centerView
                .findViewById(R.id.people_login_layout_tips);
        cb_selectall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The checkbox state after the click decides: checked selects every item and
                // enables delete, unchecked clears the selection and disables it.
                if (cb_selectall.isChecked()) {
                    adapter.selectAll();
                    rl_delete.setEnabled(true);
                } else {
                    adapter.unselectAll();
                    rl_delete.setEnabled(false);
                }
            }
        });

        rl_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Deleting needs the network because delete sends the ids to the server; without
                // it nothing is removed and only a toast appears.
                if (CommonUtils.isNetworkConnected(App.getInstance())) {
                    delete();
                } else {
                    Toast.makeText(MyLoveActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return centerView;
    }

    /**
     * Removes every selected id from the adapter's love list, sends the same ids with task 16,
     * then shows the trimmed list and returns to normal mode without waiting for the reply. Only
     * on error code 0 are the trimmed list and the adapter's count stored in MyLoveManager; other
     * codes show a failure toast.
     */
    private void delete() {
        HashSet<String> deleteIds = adapter.getDeleteItems();
        // The selected ids are copied into a new set, and that set is what the request sends.
        HashSet<String> ids = new HashSet<>();

        for (String id : deleteIds) {
            ids.add(id);
            // The iterator's remove drops items during the loop without breaking iteration, and
            // every item carrying the id is removed, duplicates included.
            Iterator<GroupData> sListIterator = adapter.getLoveList().iterator();
            while (sListIterator.hasNext()) {
                GroupData item = sListIterator.next();
                if (item.getId().equals(id)) {
                    sListIterator.remove();
                }
            }
        }

        new NetTask(16, MyLoveActivity.this, new NetCallBack() {

            @Override
            public void onSuccess(int tag, Object object, Result r) {
                if (r != null) {
                    if (r.getErrorCode() == 0) {
                        LoveQuantity quantity = new LoveQuantity();
                        quantity.setData(adapter.getLoveList());
                        quantity.setTotal(adapter.getLoveNum());
                        MyLoveManager.getInstance().init(quantity);
                        Toast.makeText(MyLoveActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyLoveActivity.this, "删除失败", Toast.LENGTH_SHORT).show();

                    }
                }
            }

            @Override
            public void onNetworkUnavailable(int tag) {
            }

            @Override
            public void onFailure(int tag, Throwable t, Result r) {
            }
        }).execute(ids);
        refresh(adapter.getLoveList());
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
     * Replaces the adapter's love list and leaves edit mode; delete uses it to show the trimmed
     * list.
     */
    protected void refresh(List<GroupData> list) {
        adapter.setLoveList(list);
        changeModeToNormal();
    }

    public void goMoreHelp() {
        // -1 is Activity.RESULT_OK. The praise_more preference is saved before going back, and the
        // click is recorded.
        setResult(-1);
        PreferenceUtils.saveBoolPreference("praise_more", true, MyLoveActivity.this);
        back();
        StatisticUtils.setClickDb("MY_HELP_MORE_BTN", StatisticsConstants.getPublicParams());
    }

    /**
     * Hides and disables the edit button; showLoveView calls it when there are no likes, so edit
     * mode cannot start on an empty list.
     */
    private void hideTvRight() {
        tv_right.setVisibility(View.INVISIBLE);
        tv_right.setEnabled(false);
        tv_right.setClickable(false);
    }

    private void showTvRight() {
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setEnabled(true);
        tv_right.setClickable(true);
    }

    public RelativeLayout getRl_delete() {
        return rl_delete;
    }

    public TextView getTv_delete_number() {
        return tv_delete_number;
    }

    /**
     * Forwards the id to the adapter. If list is empty, the first page is reloaded two seconds
     * later through getLoginWeb, on a Handler tied to the calling thread's looper.
     */
    public void callBack(int id) {
        adapter.callBack(id);
        if (CheckUtils.isEmptyList(list)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLoginWeb();
                }
            }, 2000);
        }
    }

    private void showRecomView() {
        adapter.setRecomList(recomList);
    }

    /**
     * Copies data and total into the adapter only when loveQuantity exists; otherwise list keeps
     * its previous value. The edit button is then shown only if list has items.
     */
    private void showLoveView() {
        if (loveQuantity != null) {
            list = loveQuantity.getData();
            adapter.setLoveNum(loveQuantity.getTotal());
            adapter.setLoveList(list);
        }
        if (CheckUtils.isEmptyList(list)) {
            // 当列表数据为空时，隐藏TvRight
            hideTvRight();
        } else {
            showTvRight();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the visible article ids; any exception is ignored so pausing cannot fail here.
        try {
            getDataCount();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Redraws only after recommendations have loaded at least once.
            if (isNotify) {
                getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Passes the adapter's items and the first visible position to EnityUtils, then hands the
     * resulting ids to DataCountsUtils. The cast relies on the LinearLayoutManager set in init.
     */
    private void getDataCount() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        List<String> articleIdsWithType = EnityUtils.formatDataArticleIds(adapter.getDatas(), linearLayoutManager.findFirstVisibleItemPosition());
        DataCountsUtils.getInstance().startFromWeb(articleIdsWithType);
    }

    /**
     * Returns the outer adapter attached to the recycler view (the LoadMoreAdapter after init), so
     * notifications reach every wrapper.
     */
    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }
}
