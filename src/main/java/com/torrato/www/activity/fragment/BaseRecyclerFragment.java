/*
 * Builds a pull-to-refresh news list and coordinates three data controllers supplied by
 * subclasses: a file controller, a refresh controller and a load-more controller. onCreateView
 * reads the channel arguments and lets the subclass inflate extra views through onShowView. It
 * then calls init, which wraps the adapter in empty, header/footer and load-more wrappers, and
 * configController, which fills any controller the subclass left null. When pDir is set, file data
 * is requested first and the network refresh is posted to run afterwards. For category 3, a search
 * header, a floating voice icon and a stored preference flag drive an automatic scroll after each
 * load.
 */
package com.torrato.www.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.PreferenceUtils;
import com.activity.pdframework.util.ToastUtils;
import com.activity.video.OnChangeScreenListener;
import com.zenmero.baserecyclerview.view.PDRecyclerView;
import com.zenmero.baserecyclerview.wrapper.EmptyWrapper;
import com.zenmero.baserecyclerview.wrapper.HeaderAndFooterWrapper;
import com.zenmero.baserecyclerview.wrapper.LoadMoreWrapper;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.NewsSingleItemAdapter;
import com.torrato.www.activity.controller.base.BaseRecyclerController;
import com.torrato.www.activity.controller.base.OnFileCacheListener;
import com.torrato.www.activity.listener.NewsGroupResultListener;
import com.torrato.www.activity.listener.OnVoiceViewIsVisiableChangeListener;
import com.torrato.www.activity.speaker.VoiceNewsPresenterImpl;
import com.torrato.www.activity.ttslayout.TextToSpeaker;
import com.torrato.www.activity.ui.HomeActivity;
import com.torrato.www.activity.ui.HomeTabActivity;
import com.torrato.www.activity.widget.ReadNewsDetailView;
import com.torrato.www.activity.widget.SearchView;
import com.torrato.www.activity.widget.SearchViewContactView;
import com.torrato.www.activity.widget.VoiceNewsView;
import com.torrato.www.base.App;
import com.torrato.www.manager.MediaProgressManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.manager.channel.ChannelDataUtils;
import com.torrato.www.test.NewsAudioPlayerView;
import com.torrato.www.test.helper.CustomLayoutManager;
import com.torrato.www.test.helper.FloatingRecyclerViewHelper;
import com.torrato.www.test.helper.HeaderRecyclerViewHelper;
import com.torrato.www.utils.AudioManagerUtils;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;
import com.torrato.www.utils.TextToSpeakerUtils;

import java.util.Map;

/**
 * Subclasses supply the adapter, the three controllers and the data hooks. This class owns the
 * RecyclerView, its wrapper chain and the category 3 voice widgets, and receives controller
 * results through the listener interfaces it implements.
 */
public abstract class BaseRecyclerFragment extends BaseFragment implements NewsGroupResultListener, PDRecyclerView.OnRefreshListener, TextToSpeaker, OnVoiceViewIsVisiableChangeListener, LoadMoreWrapper.NetStateCallBack, OnFileCacheListener {
    /**
     * Layout that the floating video helper sticks over the list; it is used only with the default
     * adapter.
     */
    private View rl_video_container;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private LoadMoreWrapper mLoadMoreWrapper;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Read by the scroll listener and the auto-scroll runnable to find the first visible and first
     * fully visible positions.
     */
    private CustomLayoutManager mLayoutManager;
    private PDRecyclerView mPDRecyclerView;
    private FloatingRecyclerViewHelper floatingViewHelper;
    protected View parent;
    private TextView footer_layout_text;
    private VoiceNewsView voiceNewsIv;

    private SearchView searchView;
    private SearchViewContactView contactViewHelper;
    private RecyclerView mRecyclerView;
    private VoiceNewsPresenterImpl voiceNewsPresenter;
    private ReadNewsDetailView readNewsDetailLy;

    /**
     * Button from the inflated layout whose GradientDrawable background is recolored for night or
     * day mode at creation and on every style change.
     */
    public View addAsk = null;

    /**
     * Public counter that this class only ever resets to 0, on each pull-to-refresh that passes
     * the refreshFlag gate.
     */
    public int addMoreTimes = 0;
    private boolean isMove = false;
    protected RecyclerView.Adapter adapter;
    private NewsSingleItemAdapter defaultadapter;
    private View mEmptyView;
    private ImageView mEmptyImage;
    private View footer_layout;
    private View loadMoreView;
    private TextView loading_text;
    private Activity mActivity;
    /**
     * Each controller is created once by configController unless a subclass assigned it earlier.
     * fileController serves pDir data, webController the refresh and moreController the next page;
     * any of them may be null, in which case its getData call is skipped.
     */
    protected BaseRecyclerController fileController;
    protected BaseRecyclerController webController;
    protected BaseRecyclerController moreController;

    public NewsAudioPlayerView mAudioPlayer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    public Activity getMActivity() {
        return mActivity;
    }

    @Override
    public void onResume() {
        // The search header exists only for category 3, hence the null checks. The contact helper
        // is initialised again on every resume, as well as once in init.
        super.onResume();
        if (searchView != null) {
            searchView.onResume();
        }
        if (contactViewHelper != null) {
            contactViewHelper.initViewContact();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (searchView != null) {
            searchView.onPause();
        }
    }

    @Override
    public void getData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // getArguments() must be non-null because every channel field is read from it. A missing
        // or empty categoryid is replaced with an empty string.
        pDir = getArguments().getString("pDir");
        key = getArguments().getString("key");
        itemId = getArguments().getString("itemId");
        eName = getArguments().getString("eName");
        name = getArguments().getString("name");
        categoryid = getArguments().getString("categoryid");
        categorytype = getArguments().getString("categorytype");
        systype = getArguments().getString("systype");
        sinceid = getArguments().getString("sinceid");
        if (CheckUtils.isEmptyStr(categoryid)) {
            categoryid = "";
        }
        // The inflated layout must contain every id looked up here and in init.
        parent = inflater.inflate(R.layout.two_tip_two_btn_dialog_big_night, container, false);
        addAsk = parent.findViewById(R.id.two_tip_two_btn_dialog_btn_left);
        GradientDrawable gradientDrawable = (GradientDrawable) addAsk.getBackground();
        if (StyleManager.getInstance().isNightMode()) {
            gradientDrawable.setColor(Color.parseColor("#ccea6969"));
        } else {
            gradientDrawable.setColor(Color.parseColor("#ccd40e0e"));
        }

        // Order matters: onShowView runs before init and configController, so views or controllers
        // a subclass sets up there are already in place and are not replaced.
        onShowView(inflater, container, savedInstanceState);

        init();

        configController();

        // When pDir is set, file data is requested here, before the network refresh is even
        // posted.
        if (CheckUtils.isNoEmptyStr(pDir)) {
            getFileData();
            if (fileController != null)
                fileController.getData();
        }
        // Posting defers refreshData until after onCreateView has returned, so the network request
        // is issued after the file request above.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                refreshData(true);
            }
        });

        return parent;
    }

    /**
     * With pDir set, the network is contacted only when the last update time stored for key has
     * timed out under the "ten_second" rule; otherwise the file data stands and nothing is
     * fetched. Without pDir, every call fetches.
     */
    public void refreshData(boolean showRefreshHeader) {
        if (CheckUtils.isNoEmptyStr(pDir)) {
            boolean isOverDeadline = isOverDeadline();
            MLog.s("News::refreshData id:"+categoryid+"type::"+categorytype+" isOverDeadline: " + isOverDeadline);
                if (isOverDeadline) {
                    getRefreshData();
                    if (webController != null)
                        webController.getData();
                }
        } else {
            if (webController != null)
                webController.getData();
        }
    }

    private boolean isOverDeadline() {
        return CommonUtils.isTimeOut(getLastUpdateTime(), "ten_second");
    }

    /**
     * Looks up the last update time for key in the SystemManager interval map; a missing entry
     * yields 0.
     */
    private long getLastUpdateTime() {
        long time = 0;
        Map<String, Long> map = SystemManager.getInstance().getNewsInterval();
        if (map.get(key) != null) {
            time = map.get(key);
        }
        return time;
    }


    private void init() {
        // Builds the adapter chain from the inside out: content adapter, then EmptyWrapper for the
        // empty view, then HeaderAndFooterWrapper for the search header and the no-more footer,
        // and for non-subject lists a LoadMoreWrapper on top. The outermost wrapper is the one the
        // RecyclerView holds.
        mPDRecyclerView = (PDRecyclerView) parent.findViewById(R.id.ad_progress);
        mLayoutManager = new CustomLayoutManager(mActivity);
        mRecyclerView = mPDRecyclerView.getRecyclerView();
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Footer and loading views are inflated without a parent and attached later through the
        // wrappers.
        footer_layout = LayoutInflater.from(mActivity).inflate(R.layout.footer_news_list, null);
        loadMoreView = LayoutInflater.from(mActivity).inflate(R.layout.default_loading, null);
        footer_layout_text = footer_layout.findViewById(R.id.fontsize4);
        loading_text = loadMoreView.findViewById(R.id.fl_container);

        rl_video_container = parent.findViewById(R.id.id_btn_local);

        floatingViewHelper = new FloatingRecyclerViewHelper();
        // Mode 2 hides the bottom bar of the parent HomeTabActivity and the title bar, and
        // disables pager swiping; any other mode restores all three. The host must be a
        // HomeActivity inside a HomeTabActivity, or these casts throw ClassCastException.
        floatingViewHelper.setOnChangeScreenListener(new OnChangeScreenListener() {
            @Override
            public void onChangeScreen(int mode) {
                // 2: full screen video
                if (mode == 2) {
                    ((HomeTabActivity) getActivity().getParent()).hideBottom();
                    ((HomeActivity) getActivity()).hideTitleLayout();
                    ((HomeActivity) getActivity()).getPager().setScrollable(false);
                } else {
                    ((HomeActivity) getActivity()).showTitleLayout();
                    ((HomeTabActivity) getActivity().getParent()).showBottom();
                    ((HomeActivity) getActivity()).getPager().setScrollable(true);
                }
            }
        });
        voiceNewsPresenter = new VoiceNewsPresenterImpl(this, getActivity());
        adapter = configAdapter();
        // A null from configAdapter selects NewsSingleItemAdapter, and only that adapter receives
        // the floating video helper; a subclass adapter is wrapped without it.
        if (adapter == null) {
            defaultadapter = new NewsSingleItemAdapter(getActivity(), this);
            floatingViewHelper.setAlignmentView(mPDRecyclerView);//悬浮视频布局的对齐容器
            floatingViewHelper.setStickView(rl_video_container);//重新设置悬浮的视频布局，这里直接传入类成员（rl_video_container：视频播放布局）

            defaultadapter.setFloatingViewHelper(floatingViewHelper);
            mEmptyWrapper = new EmptyWrapper<>(defaultadapter);
        } else {
            mEmptyWrapper = new EmptyWrapper<>(adapter);
        }

        mEmptyView = LayoutInflater.from(mActivity).inflate(R.layout.empty_layout, mRecyclerView, false);
        mEmptyWrapper.setEmptyView(mEmptyView);
        mEmptyImage = (ImageView) mEmptyView.findViewById(R.id.paper_line);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(mEmptyWrapper);


        // Category 3 adds the search view as list header at position 0, which the position checks
        // in the scroll listener rely on. It also wires the floating voice icon and the reading
        // panel.
        if ("3".equals(categoryid)) {       //语音要闻分类
            readNewsDetailLy = (ReadNewsDetailView) parent.findViewById(R.id.status_bar_latest_event_content);
            voiceNewsIv = (VoiceNewsView) parent.findViewById(R.id.updateDialogCloseIv);
            voiceNewsIv.setViewIsVisiableChangeListener(this);
            voiceNewsIv.setVisibility(View.INVISIBLE);
            searchView = new SearchView(mActivity);//初始化搜索控件(语音要闻)
            searchView.setFragment(this);
            mHeaderAndFooterWrapper.addHeaderView(searchView);
            HeaderRecyclerViewHelper helper = new HeaderRecyclerViewHelper(searchView, mRecyclerView, mPDRecyclerView);
            helper.addHelper();

            searchView.setVoiceIcon(View.VISIBLE);
            voiceNewsPresenter.loadData();
            contactViewHelper = new SearchViewContactView(getActivity(), voiceNewsIv, searchView, readNewsDetailLy);
            contactViewHelper.initViewContact();
        }

        // Subject lists with an itemId get no LoadMoreWrapper, so mLoadMoreWrapper stays null and
        // isCanRefresh returns false.
        if ("subject".equals(categorytype) && CheckUtils.isNoEmptyStr(itemId)) { //专题数据不需要显示加载更多
            mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        } else {
            mLoadMoreWrapper = new LoadMoreWrapper(mHeaderAndFooterWrapper, this);
            mLoadMoreWrapper.setLoadMoreView(loadMoreView);
            // The load-more offset is 2 for categories 8 and 18 and 4 for all others; the value is
            // passed to LoadMoreWrapper unchanged.
            if ("8".equals(categoryid) || "18".equals(categoryid)) {
                mLoadMoreWrapper.setLoadingOffSet(2);
            } else {
                mLoadMoreWrapper.setLoadingOffSet(4);
            }
            mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // When offline, only a toast is shown and no page is requested. When online,
                    // load-more is re-enabled before getMoreData and moreController fetch the next
                    // page.
                    if (!CommonUtils.isNetworkConnected(App.getInstance())) {
                        ToastUtils.show(mActivity, mActivity.getString(R.string.evaluate_dissatify));
                    } else {
                        mLoadMoreWrapper.setLoadMoreEnable(true);
                        getMoreData();
                        if (moreController != null)
                            moreController.getData();
                    }
                }
            });
            mRecyclerView.setAdapter(mLoadMoreWrapper);
        }
        mPDRecyclerView.setOnRefreshListener(this);

        // Both the pull view's own scroll callback and the RecyclerView scroll listener update the
        // floating video, so it follows the list during pulls as well as during normal scrolls.
        mPDRecyclerView.setOnPDViewScrollerListener(new PDRecyclerView.OnPDViewScrollerListener() {
            @Override
            public void onScroller() {
                floatingViewHelper.onListViewScroll(mRecyclerView, mHeaderAndFooterWrapper);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                floatingViewHelper.onListViewScroll(mRecyclerView, mHeaderAndFooterWrapper);

                // Runs only when the search header exists, there are new voice messages and no
                // refresh is in progress. voiceNewsIv is set together with searchView, so it is
                // non-null here.
                if (searchView != null &&
                        TextToSpeakerUtils.getInstance().getNewMessageStatus().equals("have_new") &&
                        !mPDRecyclerView.isRefreshing()) {//搜索条处于未被掩盖的状态
                    // Local[1] is the header's top Y on screen, and the thresholds use integer
                    // division. For a height of 90, both thresholds are 90/3*2 = 60 and 90 - 90/3
                    // = 60; for a height of 100 they are 66 and 67. Scrolling with dy < 0 while
                    // the header top is below the first threshold sends the icon up. Scrolling
                    // with dy > 0 while it is above the second threshold shows the icon and drops
                    // it.
                    int Local[] = new int[2];
                    searchView.getLocationOnScreen(Local);
                    if (Local[1] > searchView.getHeight() / 3 * 2 && dy < 0) {// 1/3 的地方
                        if (voiceNewsIv.isVisiable())
                            voiceNewsIv.upToTop("up");
                        voiceNewsIv.setMoveWithView(true);
                    } else if (Local[1] < searchView.getHeight() - searchView.getHeight() / 3 && dy > 0) {// 1/3 的地方
                        if (!voiceNewsIv.isVisiable())
                            voiceNewsIv.setVisibility(View.VISIBLE);
                        voiceNewsIv.fallDownAni("down");
                    } else {
                        voiceNewsIv.setMoveWithView(true);
                    }
                    // The first fully visible position then decides. At 1 (header not fully
                    // visible), a visible icon moves by dy. At 2, the icon moves by the first
                    // child's top offset, but only if that child is taller than the header. Beyond
                    // 2, the icon is hidden.
                    if (voiceNewsIv.isMoveWithView()
                            && mLayoutManager.findFirstCompletelyVisibleItemPosition() == 1
                            && voiceNewsIv.isVisiable()) {

                        voiceNewsIv.setOutBoundUp(dy, true);
                    } else if (mLayoutManager.findFirstCompletelyVisibleItemPosition() == 2
                            && voiceNewsIv.isMoveWithView()) {
                        if (mLayoutManager.getChildAt(0) != null && mLayoutManager.getChildAt(0).getHeight() > searchView.getHeight()) {
                            voiceNewsIv.setOutBoundUp(-mLayoutManager.getChildAt(0).getTop(), false);
                        }
                    } else if (mLayoutManager.findFirstCompletelyVisibleItemPosition() > 2) {
                        voiceNewsIv.setVisibility(View.INVISIBLE);
                    }

                }
            }


        });
        // Styles are applied once all views exist; OnStyleChange calls this again.
        initRecyclerViewStyle();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; it schedules and cancels the
     * auto-scroll runnable.
     */
    Handler handler = new Handler();

    @Override
    public void onRefresh() {
        // If a pull is already in progress, any playing video is stopped before reloading.
        if (mPDRecyclerView.isRefreshing()) {
            MediaProgressManager.getInstance().stopVideo();
        }
        if (!CommonUtils.isNetworkConnected(App.getInstance())) {
            ToastUtils.show(App.getInstance(), getString(R.string.evaluate_dissatify));
            // When offline, the refresh indicator is cleared after 200 ms instead of fetching.
            mPDRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPDRecyclerView.setRefreshing(false);
                }
            }, 200);
        } else {
            // For category 3, the preference is set to "need" so that the next onFinishLoadData or
            // onLoadFailed schedules the auto-scroll.
            if ("3".equals(categoryid)) {
                voiceNewsPresenter.loadData();
                PreferenceUtils.saveStringPreference("first_get_data_file", "need", App.getInstance().getApplicationContext());

            }
            // Cancels a pending auto-scroll so it cannot fire in the middle of this refresh.
            handler.removeCallbacks(runnable);
            MLog.i("AAA 下拉刷新");
        // A pull fetches only while refreshFlag is true. It is set false here, and addMoreTimes
        // restarts at 0, before the refresh request is made.
        if (refreshFlag) {
            refreshFlag = false;
            addMoreTimes = 0;
            getRefreshData();
            if (webController != null)
                webController.getData();
        }}
    }

    /**
     * Only null controllers are filled, so a controller assigned by a subclass in onShowView is
     * kept, and repeated calls create nothing new.
     */
    private void configController() {
        if (webController == null) {
            webController = configRefreshController();
        }
        if (fileController == null) {
            fileController = configFileController();
        }
        if (moreController == null) {
            moreController = configMoreController();
        }
    }


    @Override
    public void onDestroyView() {
        // mRecyclerView is non-null only once init has run, which is also when mEmptyImage was
        // found.
        if (mRecyclerView != null)
            ImageUtils.releaseImage(mEmptyImage);
        super.onDestroyView();
    }

    public RecyclerView.Adapter getAdapter() {
        // Returns whichever content adapter sits inside the EmptyWrapper.
        return adapter != null ? adapter : defaultadapter;
    }

    public EmptyWrapper getEmptyWrapper() {
        return mEmptyWrapper;
    }

    public HeaderAndFooterWrapper getHeaderAndFooterWrapper() {
        return mHeaderAndFooterWrapper;
    }

    public LoadMoreWrapper getLoadMoreWrapper() {
        return mLoadMoreWrapper;
    }

    /**
     * 可以加载更多时为true；专题列表没有加载更多，控制器直接把HeaderAndFooterWrapper设为adapter
     */
    public boolean isCanRefresh() {
        return mLoadMoreWrapper != null;
    }

    /**
     * 没有更多数据时关闭加载更多，并在列表底部加上footer
     */
    public void setHasMoreData(boolean hasMoreData) {
        // Only the false case acts: load-more is disabled and the footer is styled and appended. A
        // true value changes nothing, and without a LoadMoreWrapper nothing happens either way.
        if (!hasMoreData && mLoadMoreWrapper != null) {
            mLoadMoreWrapper.setLoadMoreEnable(false);
            StyleManager.getInstance().setItemBackground(footer_layout);
            mHeaderAndFooterWrapper.addFootView(footer_layout);
            mLoadMoreWrapper.notifyDataSetChanged();
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setRecyclerView() {

    }

    public PDRecyclerView getPDRecyclerView() {
        return mPDRecyclerView;
    }


    public View getFooter_layout() {
        return footer_layout;
    }

    /**
     * Called once from init; returning null selects NewsSingleItemAdapter.
     */
    public abstract RecyclerView.Adapter configAdapter();

    @Override
    public void OnStyleChange() {
        // The voice widgets exist only for category 3. readNewsDetailLy is looked up together with
        // voiceNewsIv, so checking the icon covers both.
        if ("3".equals(categoryid)) {
            if (searchView != null)
                searchView.setStyle();
            if (voiceNewsIv != null) {
                voiceNewsIv.setStyle();
                readNewsDetailLy.setStyle();
            }
        }
        // Repeats the recolor from onCreateView so the button follows the new mode.
        GradientDrawable gradientDrawable = (GradientDrawable) addAsk.getBackground();
        if (StyleManager.getInstance().isNightMode()) {
            gradientDrawable.setColor(Color.parseColor("#ccea6969"));
        } else {
            gradientDrawable.setColor(Color.parseColor("#ccd40e0e"));
        }

        // Rebinding every row lets each item apply the new style.
        if (getRecyclerView() != null && getRecyclerView().getAdapter() != null) {
            getRecyclerView().getAdapter().notifyDataSetChanged();
        }

        initRecyclerViewStyle();
    }

    public void initRecyclerViewStyle() {
        StyleManager.getInstance().setListFooterTextColor(footer_layout_text);
        StyleManager.getInstance().setItemBackground(footer_layout);

        StyleManager.getInstance().setListFooterTextColor(loading_text);
        StyleManager.getInstance().setItemBackground(loadMoreView);

        StyleManager.getInstance().setItemBackground(mRecyclerView);
        StyleManager.getInstance().setEmpty(mEmptyImage);
        mPDRecyclerView.setStyle(StyleManager.getInstance().isNightMode());
    }

    @Override
    public void showUnReadVoiceNewsNum() {
        // The badge appears only for category 3, with status "have_new" and a count other than
        // "0".
        if (TextUtils.equals(TextToSpeakerUtils.getInstance().getNewMessageStatus(), "have_new") &&
                !TextUtils.equals(TextToSpeakerUtils.getInstance().getNewMessageNum(), "0") && "3".equals(categoryid)) {
            showReadNewsIcon();
        }
    }

    /**
     * Writes the current unread count to both the search bar and the floating icon.
     */
    private void showReadNewsIcon() {
        if ("3".equals(categoryid)) {
            searchView.setUnReadNumTv(TextToSpeakerUtils.getInstance().getNewMessageNum());
            voiceNewsIv.setUnReadNumTv(TextToSpeakerUtils.getInstance().getNewMessageNum());
        }
    }

    @Override
    public void onFragmentChange() {
        super.onFragmentChange();
        // On a fragment change, queued audio is cleared, the badge is refreshed when there are new
        // messages, and any ongoing reading is stopped through the contact helper.
        AudioManagerUtils.getInstance().clearAll();
        if ("3".equals(categoryid) && TextToSpeakerUtils.getInstance().getNewMessageStatus().equals("have_new")) {
            showReadNewsIcon();
        }
        if (TextToSpeakerUtils.getInstance().isSpeak() && contactViewHelper != null) {
            contactViewHelper.stopReadAndView();
        }
    }

    /**
     * Controller factories called once from configController; each may return null, in which case
     * the matching fetch step is skipped.
     */
    public abstract BaseRecyclerController configRefreshController();

    public abstract BaseRecyclerController configFileController();

    public abstract BaseRecyclerController configMoreController();

    /**
     * Data hooks that run just before the matching controller's getData: getRefreshData on
     * refresh, getMoreData on load-more and getFileData at creation when pDir is set.
     */
    public abstract void getRefreshData();

    public abstract void getMoreData();

    @Override
    public void onFinishLoadData(String way) {
        // When the flag is "need" (set by onRefresh), the auto-scroll is rescheduled for 2000 ms
        // later and the flag becomes "no", so it runs once per refresh. When the flag is unset or
        // "no", the list jumps to the top and the floating icon is hidden.
        if ("3".equals(getCategoryid())) {
            isFirstGetData = PreferenceUtils.getStringPreference("first_get_data_file", "", App.getInstance().getApplicationContext());
            if (!TextUtils.isEmpty(isFirstGetData) && TextUtils.equals(isFirstGetData, "need")) {
                handler.removeCallbacks(runnable);
                MLog.e("onFinishLoadData:way need "+ way);
                handler.postDelayed(runnable, 2000);
                PreferenceUtils.saveStringPreference("first_get_data_file", "no", App.getInstance().getApplicationContext());
            }else {
                mRecyclerView.scrollToPosition(0);
                MLog.e("onFinishLoadData:way no "+ way);
                if(voiceNewsIv.isVisiable())
                voiceNewsIv.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void onLoadFailed(String way) {
        // Handled the same way as a successful load, so the header scroll happens whether the
        // refresh succeeded or failed.
        if ("3".equals(getCategoryid())) {
            isFirstGetData = PreferenceUtils.getStringPreference("first_get_data_file", "", App.getInstance().getApplicationContext());
            if (!TextUtils.isEmpty(isFirstGetData) && TextUtils.equals(isFirstGetData, "need")) {
                MLog.e("onLoadFailed:way need"+ way);
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 2000);
                PreferenceUtils.saveStringPreference("first_get_data_file", "no", App.getInstance().getApplicationContext());
            }else {
                mRecyclerView.scrollToPosition(0);
                MLog.e("onLoadFailed:way no "+ way);
                if(voiceNewsIv.isVisiable())
                voiceNewsIv.setVisibility(View.INVISIBLE);
            }

        }
    }

    public  String isFirstGetData;
    /**
     * Scrolls down by the search header's height, pushing the header above the viewport. It does
     * so only if position 0 is still visible and no new refresh began during the delay.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            MLog.s("onFinishLoadData:run");
            if (mLayoutManager.findFirstVisibleItemPosition() == 0 && ! mPDRecyclerView.isRefreshing() ) {
                MLog.e("onFinishLoadData:smoothScrollBy");
                mRecyclerView.smoothScrollBy(0, searchView.getHeight());
            }
        }
    };

    /**
     * Connectivity callback used by LoadMoreWrapper, checked against the application context.
     */
    @Override
    public boolean isNetConnected() {
        return CommonUtils.isNetworkConnected(App.getInstance());
    }


    @Override
    public void onFileLoadFinish() {

    }

    public abstract void getFileData();

    /**
     * Called from onCreateView after parent is inflated and before init runs.
     */
    public abstract void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void isChange(View v, boolean visiable) {
        if (v.getId() == R.id.updateDialogCloseIv && "3".equals(ChannelDataUtils.getInstance().getCurrentTopChannel().getCategory_id())) {
            if (visiable && searchView != null && TextToSpeakerUtils.getInstance().getNewMessageStatus().equals("have_new")) {
                searchView.setVoiceIcon(View.INVISIBLE);
            } else {
                searchView.setVoiceIcon(View.VISIBLE);
            }

        }

    }
}
