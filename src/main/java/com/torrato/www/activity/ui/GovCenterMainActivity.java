/*
 * Runs a three-page screen in which a ViewPager and a bottom RadioGroup drive each other. Checking
 * a button calls setTab to move the pager. A page change, from a tap or a swipe, checks the
 * matching button, stores checkId, repaints the buttons through changeStyle and records click
 * statistics for pages 1 and 2. Page 0 holds a GovIntroFragment, page 1 a MyLocalWebViewFragment
 * given the institution_url extra, and page 2 a MoreInstitutionFragment2. OpenInsitutionManager
 * picks the starting page and can later switch pages through open(), while UIManager notifications
 * re-apply night or day styling to this activity and to the page-1 fragment.
 */
package com.torrato.www.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.activity.pdframework.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.fragment.GovIntroFragment;
import com.torrato.www.activity.fragment.MoreInstitutionFragment2;
import com.torrato.www.activity.fragment.MyLocalWebViewFragment;
import com.torrato.www.base.App;
import com.torrato.www.manager.MediaProgressManager;
import com.torrato.www.manager.OpenInsitutionManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.UIManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.MLog;

/**
 * Acts as its own UIManager listener for style changes and as the OpenInsitutionManager callback
 * for open requests.
 */
public class GovCenterMainActivity extends MActivity implements View.OnClickListener, UIManager.OnUIChangeListener, OpenInsitutionManager.OpenCallBack {


    private RadioGroup rgMain;

    private RadioButton rb_dating;
    private RadioButton rb_dingyue;
    private RadioButton rb_intro;
    /**
     * Fragment instances cached by PagerAdapter.getItem, so a repeated getItem call for a page
     * reuses the same object.
     */
    private GovIntroFragment gs;
    private MyLocalWebViewFragment web;
    private MoreInstitutionFragment2 mi;
    public static final String TYPE = "TYPE";
    /**
     * Read from the launching intent in onCreate before initView sets the adapter, so it is
     * already set when getItem passes it to page 1.
     */
    private String url;
    private PagerAdapter mPagerAdapter;
    private ViewPager paper_pager;
    private LinearLayout bottom_lay;
    /**
     * Index of the page last selected, 0 to 2. setMyStyle passes it to changeStyle, so a style
     * refresh repaints the current tab instead of page 0.
     */
    private int checkId = 0;
    /**
     * Returned by OpenInsitutionManager.register and passed back when unregistering in onDestroy.
     */
    private BroadcastReceiver receiver;
    // set when the activity was opened for a subscribed institution; suppresses one recommend-tab statistic
    private boolean isFromGovsub = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        MLog.i("Gov onCreate()");
        hideTitleView();
        OpenInsitutionManager.getInstance().setCreate(true);
        UIManager.getInstance().registerUI(this, this);
        // The receiver calls open() on this activity; keeping it lets onDestroy unregister the
        // same instance.
        receiver = OpenInsitutionManager.getInstance().register(this, this);
        url = getIntent().getStringExtra("institution_url");
        // initView must run before setMyStyle, because setMyStyle uses bottom_lay and the radio
        // buttons found there and repaints the tab that initView's first check chose.
        initView();
        setMyStyle();
        gestureDetector = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops any video still playing each time the screen comes back to the foreground.
        MediaProgressManager.getInstance().stopVideo();
    }

    @Override
    protected void onDestroy() {

        // Both unregistrations share one try, so if the first throws, the second is skipped; the
        // exception is swallowed so that super.onDestroy still runs.
        try {
            UIManager.getInstance().unregisterUI(this);
            OpenInsitutionManager.getInstance().unregister(this, receiver);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    public void initView() {
        rgMain = (RadioGroup) findViewById(R.id.tv4);
        rb_dating = (RadioButton) findViewById(R.id.footer_layout_text);
        rb_dingyue = (RadioButton) findViewById(R.id.bottom_lay);
        rb_intro = (RadioButton) findViewById(R.id.v4);
        bottom_lay = (LinearLayout) findViewById(R.id.select4);
        // Button ids map to pages as v4 to 0, footer_layout_text to 1 and bottom_lay to 2;
        // onPageSelected uses the same mapping in reverse.
        rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.v4: {
                        // setTab only moves the pager. Style and checkId are also set here because
                        // ViewPager fires no onPageSelected for a page that is already current,
                        // such as page 0 at start-up.
                        setTab(0);
                        changeStyle(0);
                        checkId = 0;
                    }
                    break;

                    case R.id.footer_layout_text: {
                        setTab(1);
                        changeStyle(1);
                        checkId = 1;
                    }
                    break;

                    case R.id.bottom_lay: {
                        setTab(2);
                        changeStyle(2);
                        checkId = 2;
                    }
                    break;
                }

            }
        });
        paper_pager = (ViewPager) findViewById(R.id.gov_rg_main);
        // With three pages, a limit of 3 keeps every page in range from any position (from page 0,
        // pages 1 and 2 are both within 3), so all three fragments stay created and setStyle can
        // reach page 1.
        paper_pager.setOffscreenPageLimit(3);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        paper_pager.setAdapter(mPagerAdapter);
        paper_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe lands here first, so the radio group is checked to match the page.
                // checkId and changeStyle keep the buttons' look in step with the page.
                rgMain.check(position == 0 ? R.id.v4 : position == 1 ? R.id.footer_layout_text : R.id.bottom_lay);
                if (position == 0) {
                    checkId = 0;
                    changeStyle(0);
                }
                if (position == 1) {
                    checkId = 1;
                    // Page 1 records its statistic on every selection. isFromGovsub is not read
                    // here, so a flag raised by open() stays set until page 2 is next selected.
                    StatisticUtils.setClickDb("GOV_CENTER_TAB", StatisticsConstants.getPublicParams());
                    changeStyle(1);
                }
                if (position == 2) {
                    checkId = 2;
                    // Example: initView finds isOpen() true and checks bottom_lay, so page 2 is
                    // selected. No GOV_RECOMMEND_TAB is recorded and the flag drops to false, so
                    // later visits to page 2 are counted.
                    if (!isFromGovsub) {
                        StatisticUtils.setClickDb("GOV_RECOMMEND_TAB", StatisticsConstants.getPublicParams());
                    } else {
                        isFromGovsub = false;
                    }
                    changeStyle(2);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // isOpen is read once and then cleared, so only this creation starts on page 2; otherwise
        // the screen starts on page 0.
        if (OpenInsitutionManager.getInstance().isOpen()) {
            isFromGovsub = true;
            rgMain.check(R.id.bottom_lay);
            OpenInsitutionManager.getInstance().setOpen(false);
        } else {
            isFromGovsub = false;
            rgMain.check(R.id.v4);
        }
    }

    @Override
    public void setStyle() {
        super.setStyle();
        setMyStyle();
        // instantiateItem returns the fragment already held for page 1 or creates one through
        // getItem. For position 1 that is always a MyLocalWebViewFragment, so the cast matches.
        MyLocalWebViewFragment firstFragment = (MyLocalWebViewFragment) paper_pager.getAdapter()
                .instantiateItem(paper_pager, 1);
        firstFragment.setMyStyle();
    }

    private void setMyStyle() {
        if (StyleManager.getInstance().isNightMode()) {
            // The bottom bar colour follows night mode; changeStyle then repaints the three
            // buttons for the current checkId.
            bottom_lay.setBackgroundColor(App.getInstance().getResources().getColor(R.color.abc_tint_seek_thumb));
        } else {
            bottom_lay.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_deep_teal_500));
        }
        changeStyle(checkId);
    }

    @Override
    public void onClick(View v) {
        // Reports the click to NBSEventTrace; no view id has its own case, so nothing else
        // happens.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {

            default:
                break;
        }

    }


    /**
     * FragmentPagerAdapter asks getItem for a page only when the FragmentManager holds no fragment
     * for it yet; positions run from 0 to getCount minus 1.
     */
    public class PagerAdapter extends FragmentPagerAdapter {


        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fm = null;
            if (position == 0) {
                if (null == gs) {
                    gs = new GovIntroFragment();
                }
                fm = gs;
            } else if (position == 1) {
                if (null == web) {
                    web = new MyLocalWebViewFragment();
                }
                // Page 1's arguments are rebuilt on each getItem call with the current url, while
                // page 2's are set only when its fragment is first made.
                Bundle b = new Bundle();
                b.putString("institution_url", url);
                web.setArguments(b);
                fm = web;
            } else if (position == 2) {

                if (null == mi) {
                    mi = new MoreInstitutionFragment2();
                    Bundle b = new Bundle();
                    // The page-2 list is always created with gov_type set to local.
                    b.putString("gov_type", "local");
                    mi.setArguments(b);
                }
                fm = mi;
            }


            // A position outside 0 to 2 would return null, but getCount keeps the pager to those
            // three.
            return fm;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    public void changeTab() {
        // The handler is bound to the main looper, so the page switch runs on the UI thread 100 ms
        // later, whatever thread calls this.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                // Picks page 2 when CommonUtils.isUpJELLY_BEAN() returns true and page 1
                // otherwise.
                if (CommonUtils.isUpJELLY_BEAN()) {
                    setTab(2);
                } else {
                    setTab(1);
                }
            }
        }, 100);
    }


    /**
     * Only changes the pager page; the radio check, checkId, styling and statistics all follow
     * from onPageSelected and the checked-change listener.
     */
    private void setTab(int num) {
        MLog.s("setTab:" + num);
        paper_pager.setCurrentItem(num);
    }

    @Override
    public void onUIChange(Intent i) {
        // Any UIManager notification triggers a full restyle; the intent's content is not read.
        setStyle();
    }

    @Override
    public void open() {
        // Raises the flag and then moves to page 1; page 1 never clears it.
        isFromGovsub = true;
        setTab(1);
    }

    @Override
    protected void next() {
    }

    @Override
    protected View getCenterView() {
        View v = null;
        // Night mode inflates gov_search_bar_layout and day mode gov_centre_layout, using the
        // inherited inflater.
        if (StyleManager.getInstance().isNightMode()) {
            v = inflater.inflate(R.layout.gov_search_bar_layout, null);
        } else {
            v = inflater.inflate(R.layout.gov_centre_layout, null);
        }

        return v;
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    private void initTabByVersion() {
        if (!CommonUtils.isUpJELLY_BEAN()) {
        }
    }

    /**
     * Each branch sets the background and text colour of all three buttons, so none keeps the
     * previous tab's look. The selected button gets material_grey_100 text at night and
     * material_deep_teal_500 by day, and the other two share one other colour. A position outside
     * 0 to 2 leaves the buttons unchanged.
     */
    private void changeStyle(int position) {
        if (position == 0) {
            if (StyleManager.getInstance().isNightMode()) {
                rb_intro.setBackgroundDrawable(App.getInstance().getResources()
                        .getDrawable(R.drawable.bottom_down_more_night));
                rb_dating.setBackgroundDrawable(App.getInstance().getResources()
                        .getDrawable(R.drawable.bottom_down_input_bg_night));
                rb_dingyue.setBackgroundDrawable(App.getInstance().getResources()
                        .getDrawable(R.drawable.bottom_down_size));
                rb_intro.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.material_grey_100));
                rb_dating.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.collect_btn_delete_text_color));
                rb_dingyue.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.collect_btn_delete_text_color));
            } else {
                rb_intro.setBackgroundDrawable(App.getInstance().getResources()
                        .getDrawable(R.drawable.bottom_down_input_pen));
                rb_dating.setBackgroundDrawable(App.getInstance().getResources()
                        .getDrawable(R.drawable.bottom_down_input_bg));
                rb_dingyue.setBackgroundDrawable(App.getInstance().getResources()
                        .getDrawable(R.drawable.bottom_down_share_night));
                rb_intro.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.material_deep_teal_500));
                rb_dating.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.history_select_text_color_night));
                rb_dingyue.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.history_select_text_color_night));
            }
        } else if (position == 1) {
            // Page 1 selected: rb_dating takes the highlight colour and the other two take the
            // unselected one.
            if (StyleManager.getInstance().isNightMode()) {
                rb_intro.setBackgroundDrawable(App.getInstance().getResources()
                        .getDrawable(R.drawable.bottom_down_size_night));
                rb_dating.setBackgroundDrawable(App.getInstance().getResources()
                        .getDrawable(R.drawable.bottom_down_download_night));
                rb_dingyue.setBackgroundDrawable(App.getInstance().getResources()
                        .getDrawable(R.drawable.bottom_down_size));
                rb_intro.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.collect_btn_delete_text_color));
                rb_dating.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.material_grey_100));
                rb_dingyue.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.collect_btn_delete_text_color));
            } else {
                rb_intro.setBackgroundDrawable(App.getInstance().getResources()
                        .getDrawable(R.drawable.bottom_down_share));
                rb_dating.setBackgroundDrawable(App.getInstance().getResources()
                        .getDrawable(R.drawable.bottom_down_download));
                rb_dingyue.setBackgroundDrawable(App.getInstance().getResources()
                        .getDrawable(R.drawable.bottom_down_share_night));
                rb_intro.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.history_select_text_color_night));
                rb_dating.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.material_deep_teal_500));
                rb_dingyue.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.history_select_text_color_night));
            }
        } else if (position == 2) {
            // Page 2 selected: rb_dingyue takes the highlight colour and rb_intro and rb_dating
            // take the unselected one.
            if (StyleManager.getInstance().isNightMode()) {
                rb_intro.setBackgroundDrawable(App.getInstance().getResources()
                        .getDrawable(R.drawable.bottom_down_size_night));
                rb_dating.setBackgroundDrawable(App.getInstance().getResources()
                        .getDrawable(R.drawable.bottom_down_input_bg_night));
                rb_dingyue.setBackgroundDrawable(App.getInstance().getResources()
                        .getDrawable(R.drawable.bottom_down_more));
                rb_intro.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.collect_btn_delete_text_color));
                rb_dating.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.collect_btn_delete_text_color));
                rb_dingyue.setTextColor(App.getInstance().getResources()
                        .getColor(
                                R.color.material_grey_100
                        ));

            } else {
                rb_intro.setBackgroundDrawable(App.getInstance().getResources()
                        .getDrawable(R.drawable.bottom_down_share));
                rb_dating.setBackgroundDrawable(App.getInstance().getResources()
                        .getDrawable(R.drawable.bottom_down_input_bg));
                rb_dingyue.setBackgroundDrawable(App.getInstance().getResources()
                        .getDrawable(R.drawable.bottom_down_input_pen_night));
                rb_intro.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.history_select_text_color_night));
                rb_dating.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.history_select_text_color_night));
                rb_dingyue.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.material_deep_teal_500));
            }
        }
    }
}
