/*
 * Renders a horizontal, scrollable strip of tab views supplied by SlideNaviBaseAdapter and keeps
 * it in step with a ViewPager. initLayout inflates the strip once. After the adapter is filled,
 * layoutByData rebuilds one fixed-width child per item, and each child's click moves the pager.
 * The pager's page callbacks come back to this view: onPageSelected runs changeTab to move the
 * selection and scroll, and every callback is also passed on to the optional PageChangeListener.
 * columnSelectIndex is the selection state shared by building, tab changes and
 * getColumnSelectIndex.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.activity.pdframework.util.DeviceParameter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.SlideNaviBaseAdapter;
import com.torrato.www.base.App;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;

public class SlideNavigationView extends FrameLayout implements ViewPager.OnPageChangeListener {
    /** 自定义HorizontalScrollView */
    private ColumnHorizontalScrollView columnScrollView;
    private LinearLayout columnContentLayout;
    private ImageView shadeRight;
    private RelativeLayout column;
    /**
     * Width in pixels of 46dp, subtracted once from the screen width before the rest is divided
     * among the visible tabs.
     */
    private int menuWidth;
    private LayoutInflater inflater;
    private RelativeLayout mainLayout;
    private int mScreenWidth;
    private Context context;
    /**
     * Index of the selected tab; reset to 0 by layoutByData and set by changeTab, but left alone
     * by setStyle.
     */
    private int columnSelectIndex;
    private SlideNaviBaseAdapter adapter;
    private ViewPager viewPager;
    private PageChangeListener listener;

    public void setListener(PageChangeListener listener) {
        this.listener = listener;
    }

    public SlideNavigationView(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public SlideNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    public SlideNavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initLayout();
    }

    private void initLayout() {
        menuWidth = DeviceParameter.dip2px(context, 46);
        inflater = LayoutInflater.from(context);
        mainLayout = (RelativeLayout) inflater.inflate(R.layout.pop, null);
        addView(mainLayout);
        columnScrollView = (ColumnHorizontalScrollView) mainLayout.findViewById(R.id.layout_container);
        shadeRight = (ImageView) mainLayout.findViewById(R.id.load_more_layout);
        // The shade view may be absent from the layout, so its night or day background is set only
        // when it was found.
        if (!(shadeRight == null)) {
            if (StyleManager.getInstance().isNightMode()) {
                shadeRight.setBackgroundResource(R.drawable.skin_commentedit_commit_border_night);
            } else {
                shadeRight.setBackgroundResource(R.drawable.skin_commentedit_commit_border);
            }
        }
        column = (RelativeLayout) mainLayout.findViewById(R.id.surfaceView);
        columnContentLayout = (LinearLayout) mainLayout.findViewById(R.id.pop_bg);
        // The adapter starts empty; callers fill it through getAdapter and then call layoutByData.
        adapter = new SlideNaviBaseAdapter(context);
    }

    public void layoutByData() {
        // Rebuilding always starts with the first tab selected, which getItemView reads while
        // creating each child. An empty adapter leaves the strip with no children and skips the
        // width setup.
        columnSelectIndex = 0;
        columnContentLayout.removeAllViews();
        int len = getCount();
        if (len == 0) {
            return;
        }
        mScreenWidth = DeviceParameter
                .getIntScreenWidth(App.getInstance());
        // Tabs visible at once: 6 on screens at least 1080px wide, 4 on screens 480px or narrower,
        // otherwise 5. Example: a 1080px screen at density 3 gives menuWidth 138, so each tab is
        // (1080 - 138) / 6 = 157px wide.
        int columnButtonCount = 5;
        if (mScreenWidth >= 1080) {
            columnButtonCount = 6;
        } else if (mScreenWidth <= 480) {
            columnButtonCount = 4;
        }
        int mItemWidth = (mScreenWidth - 1 * menuWidth) / columnButtonCount;
        columnScrollView.setParam(context, mScreenWidth, columnContentLayout, shadeRight, column);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                mItemWidth, LayoutParams.MATCH_PARENT);
        for (int i = 0; i < len; i++) {
            // Final copy of the index for the click listener; the view's tag becomes the
            // statistics id, and a null tag yields "null".
            final int j = i;
            View view = getItemView(i);
            final String cid = view.getTag() + "";
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    if (viewPager != null) {
                        // Jumps without animation; the pager then reports onPageSelected, which
                        // calls changeTab, so a click moves the strip's selection only when a
                        // pager is attached.
                        viewPager.setCurrentItem(j, false);
                    }
                    StatisticUtils.setClickDb("HOME_MENU_BTN_" + cid, StatisticsConstants.getPublicParams());
                }
            });
            columnContentLayout.addView(view, i, params);
        }
        columnScrollView.smoothScrollTo(0, 0);
    }

    public int getCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    /**
     * 获取Column栏目 View
     */
    private View getItemView(int position) {
        View layout = adapter.getView(position);
        // Only the child at columnSelectIndex is marked selected here; the others keep the state
        // the adapter gave them.
        if (columnSelectIndex == position) {
            layout.setSelected(true);
        }

        return layout;
    }

    public void changeTab(int position) {
        // Requires position to index an existing child, since its width and left edge are read
        // directly. The scroll target is left minus width: a tab at left 300 with width 120
        // scrolls the strip to 180, leaving one tab width before it.
        columnSelectIndex = position;
        int size = columnContentLayout.getChildCount();
        View checkView = columnContentLayout.getChildAt(position);
        int checkViewWidth = checkView.getMeasuredWidth();
        int left = checkView.getLeft();
        int scrollX = left + checkViewWidth - checkViewWidth * 2;
        // Every child is marked selected or not, and the adapter restyles it to match.
        for (int j = 0; j < size; j++) {
            View itemView = columnContentLayout.getChildAt(j);
            boolean selected = j == position;
            itemView.setSelected(selected);
            adapter.changeTabView(selected, itemView);
        }
        columnScrollView.smoothScrollTo(scrollX, 0);
    }

    public int getColumnSelectIndex() {
        return columnSelectIndex;
    }

    /**
     * 设置关联
     */
    public void setViewPager(ViewPager viewPager) {
        // Binding the same pager again does nothing; a different pager first clears this view as
        // the old one's page listener.
        if (this.viewPager == viewPager) {
            return;
        }
        if (this.viewPager != null) {
            // Clear our state from the old pager
            this.viewPager.setOnPageChangeListener(null);
        }

        // The new pager must already have an adapter; otherwise IllegalStateException is thrown
        // and the stored pager is unchanged.
        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance");
        }

        this.viewPager = viewPager;
        // Keeps one page on each side of the current one alive.
        this.viewPager.setOffscreenPageLimit(1);
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(this);
        }
    }

    public SlideNaviBaseAdapter getAdapter() {
        // Links the adapter back to this view the first time it is requested, so the adapter can
        // reach the strip.
        if(adapter.getNavigationView() == null){
            adapter.setNavigationView(this);
        }
        return adapter;
    }

    public PageChangeListener getListener() {
        return listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.pageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.pageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The strip is updated before the outside listener hears of the selection.
        changeTab(position);
        if (listener != null) {
            listener.pageSelected(position);
        }
    }

    public interface PageChangeListener {
        void pageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void pageSelected(int position);

        void pageScrollStateChanged(int state);
    }

    public void setStyle(int lastTab) {
        // Re-applies night or day styling: first the shade background, then the adapter restyles
        // every child and only the child at lastTab is marked selected.
        if (shadeRight!=null) {
            if (StyleManager.getInstance().isNightMode()) {
                shadeRight.setBackgroundResource(R.drawable.skin_commentedit_commit_border_night);
            } else {
                shadeRight.setBackgroundResource(R.drawable.skin_commentedit_commit_border);
            }
        }
        int size = columnContentLayout.getChildCount();
        for (int j = 0; j < size; j++) {
            View checkView = columnContentLayout.getChildAt(j);
            boolean selected = j == lastTab;
            adapter.changeTabViewStyle(checkView);
            checkView.setSelected(selected);
        }
    }
}
