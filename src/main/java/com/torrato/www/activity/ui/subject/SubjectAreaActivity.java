/*
 * Shows the news groups of one subject area, picked by topic and area ids from the launching
 * intent, in a RecyclerView that loads further pages as the user scrolls. onCreate hands the ids
 * to SubjectAreaPresenter, which reports back through onFetchData for the first page and
 * onFetchMoreData for later pages. Those callbacks use the wrappers built in init(), which runs
 * only after the first request has been started. The item adapter is wrapped from the inside out
 * by an empty-view wrapper, a header/footer wrapper and a load-more wrapper. Whether more pages
 * exist decides which of the outer two is set on the RecyclerView.
 */
package com.torrato.www.activity.ui.subject;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.ToastUtils;
import com.zenmero.baserecyclerview.wrapper.EmptyWrapper;
import com.zenmero.baserecyclerview.wrapper.HeaderAndFooterWrapper;
import com.zenmero.baserecyclerview.wrapper.LoadMoreWrapper;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.NewsSingleItemAdapter;
import com.torrato.www.activity.ui.MActivity;
import com.torrato.www.base.App;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.Result;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.datacounts.DataCountsUtils;
import com.torrato.www.test.helper.CustomLayoutManager;
import com.torrato.www.utils.EnityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目
 */

public class SubjectAreaActivity extends MActivity implements SubjectAreaImpl, LoadMoreWrapper.NetStateCallBack {
    /**
     * Intent extra keys read in onCreate; a missing extra leaves the matching field null, and that
     * null is then sent as a request parameter.
     */
    public static final String KEY_AREA_ID = "areaid";
    public static final String KEY_TOPIC_ID = "topicid";
    public static final String KEY_AREA_TITLE = "title";
    private RecyclerView mRecyclerView;
    private NewsSingleItemAdapter adapter;
    private SubjectAreaPresenter subjectAreaPresenter;
    private View footer_layout;
    private TextView footer_layout_text;
    private TextView loading_text;
    private String maxId;
    private View loadMoreView;
    private String areaid;
    private String title;
    private String topicId;

    private CustomLayoutManager mLayoutManager;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private LoadMoreWrapper mLoadMoreWrapper;
    //空布局
    private View mEmptyView;
    private ImageView mEmptyImage;
    private EmptyWrapper mEmptyWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicId = getIntent().getStringExtra(KEY_TOPIC_ID);
        areaid = getIntent().getStringExtra(KEY_AREA_ID);
        title = getIntent().getStringExtra(KEY_AREA_TITLE);

        subjectAreaPresenter = new SubjectAreaPresenter(this);
        // The presenter keeps this activity as its SubjectAreaImpl and delivers parsed pages to
        // it.
        subjectAreaPresenter.getData(topicId, areaid);
        // Concatenation turns a null title into the text null rather than passing null to
        // setTitle.
        setTitle(title + "");
        hideNextBtn();
        init();
        setListener();
    }

    /**
     * Builds the adapter chain around NewsSingleItemAdapter, each new wrapper taking the previous
     * one, so the load-more wrapper ends up outermost.
     */
    private void init() {
        mRecyclerView = (RecyclerView) findViewById(R.id.base_type8_layout1);
        mLayoutManager = new CustomLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        footer_layout = LayoutInflater.from(SubjectAreaActivity.this).inflate(R.layout.footer_news_list, null);
        loadMoreView = LayoutInflater.from(SubjectAreaActivity.this).inflate(R.layout.default_loading, null);
        footer_layout_text = (TextView) footer_layout.findViewById(R.id.fontsize4);
        loading_text = (TextView) loadMoreView.findViewById(R.id.fl_container);
        adapter = new NewsSingleItemAdapter(this);
        mEmptyWrapper = new EmptyWrapper(adapter);
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout, mRecyclerView, false);
        // In night mode the empty view inflated just above is replaced before it is registered, so
        // the image lookup below also reads from the night layout.
        if (StyleManager.getInstance().isNightMode()) {
            mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout_night, mRecyclerView, false);
        }
        mEmptyWrapper.setEmptyView(mEmptyView);
        mEmptyImage = (ImageView) mEmptyView.findViewById(R.id.paper_line);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mEmptyWrapper);
        // Passing this as the NetStateCallBack lets the wrapper ask isNetConnected.
        mLoadMoreWrapper = new LoadMoreWrapper(mHeaderAndFooterWrapper, this);
        //设置加载刷新View
        mLoadMoreWrapper.setLoadMoreView(loadMoreView);
        //加载更多的监听
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Without a connection only a toast is shown and no request is made.
                if (!CommonUtils.isNetworkConnected(App.getInstance())) {
                    ToastUtils.show(SubjectAreaActivity.this, "无网络连接");
                } else {
                    mLoadMoreWrapper.setLoadMoreEnable(true);
                    // adapter.getMaxId() is the paging cursor that the presenter sends as maxid.
                    subjectAreaPresenter.getMoreData(topicId, areaid, adapter.getMaxId());
                }
            }
        });
        // The load-more wrapper is the first adapter; onFetchData may swap it for the
        // header/footer wrapper.
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        //设置样式
        initRecyclerViewStyle();
    }


    /**
     * Applies StyleManager's current day or night colours to both footers, the list background and
     * the empty-view image.
     */
    public void initRecyclerViewStyle() {
        StyleManager.getInstance().setListFooterTextColor(footer_layout_text);
        StyleManager.getInstance().setItemBackground(footer_layout);
        StyleManager.getInstance().setListFooterTextColor(loading_text);
        StyleManager.getInstance().setItemBackground(loadMoreView);
        StyleManager.getInstance().setItemBackground(mRecyclerView);
        StyleManager.getInstance().setEmpty(mEmptyImage);
    }

    private void setListener() {

    }

    @Override
    protected void next() {

    }

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(SubjectAreaActivity.this).inflate(R.layout.template_base_type_ask2, null);
        return view;
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row each time the activity returns to the foreground.
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects article ids from the loaded groups starting at the first visible row, with 9 passed
     * to formatArticleIds, and asks DataCountsUtils to fetch counts for them from the web.
     */
    private void getNormalDataCount() {
        List<String> articleIds = EnityUtils.formatArticleIds(adapter.getNewsGroups(), mLayoutManager.findFirstVisibleItemPosition(), 9);
        DataCountsUtils.getInstance().startFromWeb(articleIds);
    }

    @Override
    public void onFetchData(List<NewsGroup> newsGroupResult, Result result) {
        if (newsGroupResult != null) {
            boolean hasMoreData = result.isHasMoreData();
            if (hasMoreData) {
                mLoadMoreWrapper.setLoadMoreEnable(true);
                // Removing the footer first keeps it from being added twice when this callback
                // runs more than once.
                mHeaderAndFooterWrapper.removeFootView(footer_layout);
                mRecyclerView.setAdapter(mLoadMoreWrapper);
            } else {
                mHeaderAndFooterWrapper.removeFootView(footer_layout);
                mLoadMoreWrapper.setLoadMoreEnable(false);
                mHeaderAndFooterWrapper.addFootView(footer_layout);
                mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
            }
            // The raw cast requires the presenter's list to be an ArrayList, otherwise it throws
            // ClassCastException.
            adapter.setNewsGroups((ArrayList) newsGroupResult);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFetchMoreData(List<NewsGroup> newsGroupResult, Result result) {
        if (newsGroupResult != null) {
            boolean hasMoreData = result.isHasMoreData();
            if (!hasMoreData) {
                mHeaderAndFooterWrapper.removeFootView(footer_layout);
                mLoadMoreWrapper.setLoadMoreEnable(false);
                mHeaderAndFooterWrapper.addFootView(footer_layout);
            }
            adapter.addMoreData((ArrayList) newsGroupResult);
            // Notifying the adapter currently set on the RecyclerView lets the outermost wrapper
            // recount its extra rows.
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public boolean isNetConnected() {
        return CommonUtils.isNetworkConnected(App.getInstance());
    }
}
