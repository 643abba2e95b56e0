package com.torrato.www.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melnedor.constant.POQDConstant;
import com.melnedor.fragments.POQDBaseFragment;
import com.melnedor.fragments.POQDRecommendSubscriptionFragment;
import com.melnedor.views.POQDGridView;
import com.torrato.www.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The regional part's start: the welcome screen shows the advert from the server stand-in and moves
 * on to the tab host, whose channel list, radio station grid and subscription list fill from it.
 */
@RunWith(RobolectricTestRunner.class)
public class POQDWelcomeActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    static int count(ListView list) {
        Adapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    @Test
    public void welcomeShowsAdvertThenTabHostFillsChannelsRadioAndSubscriptions() throws Exception {
        final POQDWelcomeActivity welcome = Robolectric.buildActivity(POQDWelcomeActivity.class).setup().get();
        final ImageView ad = (ImageView) welcome.findViewById(R.id.activity_welcome_layout_welcome_ImageView);
        waitFor(() -> ad.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth() > 1);
        assertEquals("http://m.news.example/ad.html", POQDConstant.FirstAdUrl);

        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(POQDTabHostActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        final POQDTabHostActivity tabs = Robolectric.buildActivity(POQDTabHostActivity.class, next).setup().get();
        // News: one title per channel, and the first channel's list from posts.ashx by its name.
        LinearLayout titles = (LinearLayout) tabs.findViewById(R.id.activity_main_layout_horizontalScrollView_item_LinearLayout);
        assertEquals(POQDConstant.POQHorizontalScrollViewTitle.length, titles.getChildCount());
        assertEquals("头条", ((TextView) titles.getChildAt(0)).getText().toString());
        final ViewPager news = (ViewPager) tabs.findViewById(R.id.activity_main_layout_viewPager);
        waitFor(() -> count(((POQDBaseFragment) POQDConstant.fragments.get(0)).mRefreshListView) > 0);
        ListView first = ((POQDBaseFragment) POQDConstant.fragments.get(0)).mRefreshListView;
        assertEquals(news.getAdapter().getCount(), titles.getChildCount());
        assertTrue(first.isShown());

        // Radio: the station grid from audio.ashx.
        RadioGroup group = (RadioGroup) tabs.findViewById(R.id.activity_tabhost_layout_tabs);
        group.check(R.id.activity_tabhost_layout_tab_radio);
        shadowOf(Looper.getMainLooper()).idle();
        final POQDGridView grid = (POQDGridView) tabs.findViewById(R.id.activity_radio_station_content_gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertTrue(grid.isShown());

        // Subscriptions: the recommended ones from subscribetj.ashx.
        group.check(R.id.activity_tabhost_layout_tab_subscribe);
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.activity_subscribe_layout_pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        final POQDRecommendSubscriptionFragment recommended = (POQDRecommendSubscriptionFragment) tabs
                .getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_subscribe_layout_pager + ":1");
        waitFor(() -> count(recommended.fragment_mysubscribe_layout_list) > 0);
        assertTrue(recommended.fragment_mysubscribe_layout_list.isShown());
    }
}
