package com.torrato.www.activity.ui;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrato.www.TestServer;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.HomePagerAdapter;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.activity.widget.AlphabetListView;
import com.torrato.www.activity.widget.SlideNavigationView;
import com.torrato.www.entry.CityEntry;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.Locate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's channels: the channel editor it opens adds a hidden channel, which is kept and
 * shown by the reloaded pager; and the local channel's weather card opens the city picker, whose
 * city then picks the local news.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SystemManager.getInstance().getNewsInterval().clear();
    }

    /** The lists loaded here count as fresh process-wide; later tests start as after a restart. */
    @After
    public void tearDown() {
        SystemManager.getInstance().getNewsInterval().clear();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static HomeActivity home() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final SlideNavigationView navigation = (SlideNavigationView) home.findViewById(R.id.tv_right);
        waitFor(() -> navigation.getAdapter().getDatas().size() == 5);
        return home;
    }

    @Test
    public void channelAddedInTheEditorIsKeptAndShownOnHome() throws Exception {
        final HomeActivity home = home();
        home.findViewById(R.id.base_layout).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ChannelSelectedActivity.class.getName(), edit.intent.getComponent().getClassName());
        ChannelSelectedActivity editor = Robolectric.buildActivity(ChannelSelectedActivity.class, edit.intent).setup().get();

        // The channels the server keeps off home wait below; tapping one adds it.
        GridView others = (GridView) ((ViewGroup) editor.findViewById(R.id.group_title2)).getChildAt(0);
        assertEquals("科技", ((TopChannel) others.getAdapter().getItem(0)).getName());
        others.performItemClick(null, 0, 0);
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // Kept on the device, the edit is what home reloads (the server still lists five).
        waitFor(() -> new File(FileUtils.getCollectFileUrl("custom_channels")).exists());
        shadowOf(home).receiveResult(edit.intent, Activity.RESULT_OK, null);
        final SlideNavigationView navigation = (SlideNavigationView) home.findViewById(R.id.tv_right);
        waitFor(() -> home.getPager().getAdapter().getCount() == 6);
        assertEquals("科技", navigation.getAdapter().getDatas().get(5).getName());
    }

    @Test
    public void cityPickedFromTheLocalChannelIsKeptAndGivesItsNews() throws Exception {
        final HomeActivity home = home();
        home.getPager().setCurrentItem(1);
        final HomePagerAdapter pages = (HomePagerAdapter) home.getPager().getAdapter();
        waitFor(() -> pages.getFragments().get(1) instanceof BaseRecyclerFragment
                && texts(((BaseRecyclerFragment) pages.getFragments().get(1)).getRecyclerView()).toString().contains("老街区改造完成"));
        final RecyclerView list = ((BaseRecyclerFragment) pages.getFragments().get(1)).getRecyclerView();

        // The local list opens with the weather card; its weather page opens the city picker.
        ((ViewGroup) list.findViewById(R.id.ll_other)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SelectLocalCityActivity.class.getName(), pick.intent.getComponent().getClassName());
        SelectLocalCityActivity picker = Robolectric.buildActivity(SelectLocalCityActivity.class, pick.intent).setup().get();
        ListView cities = ((AlphabetListView) picker.findViewById(R.id.sp10)).mListView;
        int shanghai = 0;
        while (!"上海市".equals(((CityEntry) cities.getItemAtPosition(shanghai)).getName())) {
            shanghai++;
        }
        cities.performItemClick(null, shanghai, shanghai);
        assertTrue(picker.isFinishing());
        assertEquals("上海市", Locate.getCity());

        shadowOf(home).receiveResult(pick.intent, shadowOf(picker).getResultCode(), null);
        waitFor(() -> texts(list).toString().contains("上海：外滩步道延长"));
        assertTrue(!texts(list).toString().contains("老街区改造完成"));
    }
}
