/*
 * Runs the home tab: a ViewPager of channel fragments supplied by HomeAct's adapter, tied to a
 * sliding channel bar. Page selection flows from the bar's listener into onChannelSelected, which
 * records the current channel and notifies the fragments. Channel data is loaded by
 * TopChannelController on creation and again after the channel editor returns RESULT_OK. Style
 * changes arrive through UIManager and are pushed to the header, bar, seek view and every created
 * fragment.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.act.HomeAct;
import com.torrato.www.activity.controller.CoverWebController;
import com.torrato.www.activity.controller.TopChannelController;
import com.torrato.www.activity.fragment.BaseFragment;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.activity.widget.SlideNavigationView;
import com.torrato.www.activity.widget.cycleviewpager.BaseViewPager;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.manager.PeopleUpdateManager;
import com.torrato.www.manager.UIManager;
import com.torrato.www.manager.channel.ChannelDataUtils;

import java.util.List;
import java.util.Map;

/**
 * 首页标签：顶部频道栏和频道ViewPager，每个频道一个Fragment（见HomePagerAdapter）。
 */
public class HomeActivity extends BaseActivity implements UIManager.OnUIChangeListener {

    /**
     * 首页不在前台时为true，SeekView据此决定是否显示
     */
    public static boolean isPause = false;
    /**
     * Request code for ChannelSelectedActivity, checked in onActivityResult.
     */
    private static final int REQUEST_CHANNEL = 1;

    private HomeAct act;
    private BaseViewPager pager;
    private SlideNavigationView navigationView;
    private TopChannelController topChannelController;
    /**
     * 当前选中的频道位置，切换时通知离开的频道
     */
    private int selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_layout);
        act = new HomeAct(this);
        pager = act.getPager();
        pager.setAdapter(act.getHomePagerAdapter());
        navigationView = act.getNavigationView();
        navigationView.setViewPager(pager);
        navigationView.setListener(new SlideNavigationView.PageChangeListener() {
            @Override
            public void pageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void pageSelected(int position) {
                onChannelSelected(position);
            }

            @Override
            public void pageScrollStateChanged(int state) {
            }
        });
        // 频道定制，返回RESULT_OK时重新加载频道
        act.getBtnSort().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                startActivityForResult(new Intent(HomeActivity.this, ChannelSelectedActivity.class),
                        REQUEST_CHANNEL);
            }
        });
        // Registered for the life of the screen and unregistered in onDestroy.
        UIManager.getInstance().registerUI(this, this);
        topChannelController = new TopChannelController(act);
        // Loads the channel list at startup; the same call reloads it after the channel editor
        // succeeds.
        topChannelController.getData();
        // 下次启动用的封面
        new CoverWebController(this).getData();
        PeopleUpdateManager.getInstance().checkAppUpdate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static, so it reflects whichever HomeActivity instance was last resumed or
        // paused.
        isPause = false;
        act.getSeekView().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onDestroy() {
        UIManager.getInstance().unregisterUI(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANNEL && resultCode == RESULT_OK) {
            topChannelController.getData();
        }
    }

    /**
     * 选中频道：记下当前频道，通知各频道Fragment，离开的和选中的频道都调onFragmentChange
     */
    private void onChannelSelected(int position) {
        List<TopChannel> channels = navigationView.getAdapter().getDatas();
        // A position past the loaded channel list leaves the current channel unchanged instead of
        // throwing.
        if (position < channels.size()) {
            ChannelDataUtils.getInstance().setCurrentTopChannel(channels.get(position));
        }
        // The map is keyed by page position and holds only fragments created so far, so the
        // lookups below may return null.
        Map<Integer, BaseFragment> fragments = act.getHomePagerAdapter().getFragments();
        for (BaseFragment fragment : fragments.values()) {
            fragment.currentFragment(position);
        }
        BaseFragment left = fragments.get(selected);
        // Example: moving from page 0 to page 2 calls onFragmentChange on fragment 0, then on
        // fragment 2; selecting the page already recorded skips this call, so that fragment is
        // notified only once.
        if (left != null && selected != position) {
            left.onFragmentChange();
        }
        selected = position;
        BaseFragment current = fragments.get(position);
        if (current != null) {
            current.onFragmentChange();
        }
    }

    /**
     * 再次点击首页标签时刷新当前频道
     */
    public void refreshCurrentChannel() {
        // Only list fragments can refresh; other fragment types, or a page whose fragment is not
        // yet created, are left alone.
        BaseFragment current = act.getHomePagerAdapter().getFragments().get(pager.getCurrentItem());
        if (current instanceof BaseRecyclerFragment) {
            ((BaseRecyclerFragment) current).refreshData(true);
        }
    }

    public BaseViewPager getPager() {
        return pager;
    }

    public void showTitleLayout() {
        act.getHome().setVisibility(View.VISIBLE);
    }

    public void hideTitleLayout() {
        act.getHome().setVisibility(View.GONE);
    }

    @Override
    public void setStyle() {
        // super must run first so that isNightMode holds the new mode before the views restyle.
        super.setStyle();
        act.changeStyle();
        navigationView.setStyle(pager.getCurrentItem());
        act.getSeekView().setSeekView();
        for (BaseFragment fragment : act.getHomePagerAdapter().getFragments().values()) {
            fragment.OnStyleChange();
        }
    }

    @Override
    public void onUIChange(Intent intent) {
        setStyle();
    }
}
