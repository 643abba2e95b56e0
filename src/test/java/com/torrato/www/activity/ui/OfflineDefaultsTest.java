/*
 * Robolectric tests that run with no active network, set in setUp, and check the lists the app
 * ships instead. The home test builds HomeActivity with HomeTabActivity as its parent. It then
 * lets the main looper run in short steps until the navigation bar has channels, and checks their
 * count, the first name and the pager size. The region test opens UserSortActivity and checks the
 * rows of its alphabet list.
 */
package com.torrato.www.activity.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListAdapter;

import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.AlphabetListView;
import com.torrato.www.activity.widget.SlideNavigationView;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.manager.usercenter.entry.Regions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With no network the app falls back to the lists it ships: the home channels and the regions to
 * choose from.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDefaultsTest {

    @Before
    public void setUp() {
        // The permissions are granted and the network cleared before every test, so each screen is
        // created offline.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No network: the app asks no server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void homeShowsBundledChannels() throws Exception {
        HomeTabActivity tabs = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        // The controller is built without setup, so the parent can be set before the activity is
        // created.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(tabs, HomeActivity.class));
        // Set before setup so HomeActivity already has its parent while it is created.
        shadowOf(controller.get()).setParent(tabs);
        HomeActivity home = controller.setup().get();
        SlideNavigationView navigation = (SlideNavigationView) home.findViewById(R.id.tv_right);
        // At most 50 rounds, each moving the main looper clock 100 ms and sleeping 20 ms of real
        // time for background work to post. That gives about 5 seconds of looper time and 1 second
        // of wall time before the assertions run.
        for (int i = 0; i < 50 && navigation.getAdapter().getDatas().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        List<TopChannel> channels = navigation.getAdapter().getDatas();
        // The bundled data gives five channels, and the pager has one page per channel, so its
        // count is five too.
        assertEquals(5, channels.size());
        assertEquals("要闻", channels.get(0).getName());
        assertEquals(5, home.getPager().getAdapter().getCount());
    }

    @Test
    public void regionChoiceListsBundledRegionsHotOnesFirst() {
        UserSortActivity sort = Robolectric.buildActivity(UserSortActivity.class).setup().get();
        // Reads the adapter of the list held in the AlphabetListView's mListView field.
        ListAdapter list = ((AlphabetListView) sort.findViewById(R.id.sp10)).mListView.getAdapter();
        // Eight rows, with "北京市" at index 0 and "安庆市" at index 3.
        assertEquals(8, list.getCount());
        assertEquals("北京市", ((Regions) list.getItem(0)).getRegionName());
        assertEquals("安庆市", ((Regions) list.getItem(3)).getRegionName());
    }
}
