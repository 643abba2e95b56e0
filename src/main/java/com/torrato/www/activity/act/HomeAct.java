/*
 * Binds the home activity's title bar, navigation, pager, seek and account views, and applies the
 * current day or night style to them. The constructor finds each view, caps the pager's off-screen
 * pages at one and creates the pager adapter from the activity's support fragment manager. It
 * calls changeStyle last, because that method needs the views already found. The adapter is only
 * created and exposed here; the constructor does not set it on the pager.
 */
package com.torrato.www.activity.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.HomePagerAdapter;
import com.torrato.www.activity.ui.HomeActivity;
import com.torrato.www.activity.widget.SeekView;
import com.torrato.www.activity.widget.SlideNavigationView;
import com.torrato.www.activity.widget.cycleviewpager.BaseViewPager;
import com.torrato.www.manager.StyleManager;

public class HomeAct {
    private HomeActivity context;
    private SlideNavigationView navigationView;
    private ImageView btnSort;
    private BaseViewPager pager;
    private HomePagerAdapter homePagerAdapter;
    private ImageView homeline;
    private RelativeLayout homoetitle_layout;
    private ImageView btnAccount;
    private View home;
    private SeekView seekView;

    public HomeAct(HomeActivity context) {
        this.context = context;
        homoetitle_layout = (RelativeLayout) context.findViewById(R.id.love_layout_listview);
        navigationView = (SlideNavigationView) context.findViewById(R.id.tv_right);
        home = context.findViewById(R.id.home);
        homeline = (ImageView) context.findViewById(R.id.next_layout);
        btnSort = (ImageView) context.findViewById(R.id.base_layout);
        seekView = (SeekView) context.findViewById(R.id.layout_login_love);
        btnAccount = (ImageView) context.findViewById(R.id.seekView);
        pager = (BaseViewPager) context.findViewById(R.id.layout_center);
        // One off-screen page on each side of the current one is retained.
        pager.setOffscreenPageLimit(1);
        homePagerAdapter = new HomePagerAdapter(context.getSupportFragmentManager());
        changeStyle();
    }

    /**
     * Reapplies StyleManager backgrounds to the title layout and home view, then picks the night
     * or day icon for the sort button and the line image. Calling it again after the mode changes
     * brings these views in line with the new mode.
     */
    public void changeStyle() {
        StyleManager.getInstance().setHomeTitleBackground(homoetitle_layout);
        StyleManager.getInstance().setTitleBackground(home);
        if (StyleManager.getInstance().isNightMode()) {
            btnSort.setImageResource(R.drawable.icon_shake_night);
            homeline.setBackgroundResource(R.drawable.icon_help_going_select);
        } else {
            btnSort.setImageResource(R.drawable.icon_shake);
            homeline.setBackgroundResource(R.drawable.icon_help_going);
        }
    }

    public SeekView getSeekView() {
        return seekView;
    }

    public HomeActivity getContext() {
        return context;
    }

    public SlideNavigationView getNavigationView() {
        return navigationView;
    }

    public ImageView getBtnSort() {
        return btnSort;
    }

    public ImageView getBtnAccount() {
        return btnAccount;
    }

    public BaseViewPager getPager() {
        return pager;
    }

    public HomePagerAdapter getHomePagerAdapter() {
        return homePagerAdapter;
    }

    public View getHome() {
        return home;
    }

    public void setHome(View home) {
        this.home = home;
    }

    public RelativeLayout getHomoetitle_layout() {
        return homoetitle_layout;
    }
}
