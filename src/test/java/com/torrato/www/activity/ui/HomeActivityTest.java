/*
 * Exercises HomeActivity under Robolectric against TestServer in three ways. The first adds a
 * channel in the editor and checks that the saved list reloads the pager. The second picks a city
 * from the local channel's weather card and checks that the local news list changes. The third
 * reads the voice channel's playlist through TextToSpeech. voicePage resets the reader singleton
 * and saves a channel list with voice first, so each call acts like a fresh app start. read taps
 * the voice button and reports the speech engine ready, since Robolectric never does so itself.
 */
package com.torrato.www.activity.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrato.www.TestServer;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.HomePagerAdapter;
import com.torrato.www.activity.fragment.BaseFragment;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.activity.widget.AlphabetListView;
import com.torrato.www.activity.widget.SlideNavigationView;
import com.torrato.www.entry.CityEntry;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.manager.channel.ChannelDataUtils;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.Locate;
import com.torrato.www.utils.TextToSpeakerUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's channels: the channel editor it opens adds a hidden channel, which is kept and
 * shown by the reloaded pager; the local channel's weather card opens the city picker, whose
 * city then picks the local news; and the voice channel reads its playlist aloud.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cleared so the lists below are fetched instead of being skipped as recently loaded.
        SystemManager.getInstance().getNewsInterval().clear();
    }

    /** The lists loaded here count as fresh process-wide; later tests start as after a restart. */
    @After
    public void tearDown() {
        // TestServer.start is called again after each test, once the intervals are cleared.
        SystemManager.getInstance().getNewsInterval().clear();
        TestServer.start();
    }

    /**
     * Unlike the helper of the same name in the cover-page test, this one also collects text from
     * hidden views.
     */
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
        // Five channels is what the server lists for home, so this waits for the full list.
        waitFor(() -> navigation.getAdapter().getDatas().size() == 5);
        return home;
    }

    /**
     * Home started with the voice channel ("3") first among the channels the user kept; the reader
     * is a process-wide singleton, made again as at a start. Gives the voice page, its playlist in.
     */
    private static BaseRecyclerFragment voicePage() throws Exception {
        // The private static field "instance" is set to null by reflection, so the next
        // getInstance call builds a new reader.
        Field reader = TextToSpeakerUtils.class.getDeclaredField("instance");
        reader.setAccessible(true);
        reader.set(null, null);
        Gson gson = new Gson();
        // The saved custom list puts the voice channel at position 0 and the news channel at 1.
        ChannelDataUtils.getInstance().setChannels(Arrays.asList(
                gson.fromJson("{\"category_id\":\"3\",\"category_type\":\"1\",\"name\":\"语音\"}", TopChannel.class),
                gson.fromJson("{\"category_id\":\"1\",\"category_type\":\"1\",\"name\":\"要闻\"}", TopChannel.class)));
        ChannelDataUtils.getInstance().saveCustomChannels();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final Map<Integer, BaseFragment> pages = ((HomePagerAdapter) home.getPager().getAdapter()).getFragments();
        // Waits until page 0 exists as a list fragment and the reader holds the playlist.
        waitFor(() -> pages.get(0) instanceof BaseRecyclerFragment && TextToSpeakerUtils.getInstance().haveNews());
        return (BaseRecyclerFragment) pages.get(0);
    }

    /** Taps the voice button; the engine, which Robolectric never readies, is told it is ready. */
    private static ShadowTextToSpeech read(BaseRecyclerFragment page) {
        // In this page the voice button carries the id updateDialogCloseIv.
        page.getView().findViewById(R.id.updateDialogCloseIv).performClick();
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Reporting SUCCESS is what lets the reader start speaking the first title.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return speech;
    }

    @Test
    public void voiceBarShowsEachTitleRead() throws Exception {
        BaseRecyclerFragment page = voicePage();
        View bar = page.getView().findViewById(R.id.status_bar_latest_event_content);
        assertEquals(View.GONE, bar.getVisibility());
        ShadowTextToSpeech speech = read(page);
        assertEquals("城市绿道全线贯通", speech.getLastSpokenText());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(texts(bar).contains("城市绿道全线贯通"));
        // Main-looper tasks are run one by one until the reader reaches the second title; the bar
        // is then expected to show that title.
        while (!"新图书馆开馆".equals(speech.getLastSpokenText())) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(texts(bar).contains("新图书馆开馆"));
    }

    @Test
    public void leavingTheVoiceChannelStopsTheReading() throws Exception {
        BaseRecyclerFragment page = voicePage();
        ShadowTextToSpeech speech = read(page);
        ((HomeActivity) page.getActivity()).getPager().setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("城市绿道全线贯通"), speech.getSpokenTextList());
        assertEquals(View.GONE, page.getView().findViewById(R.id.status_bar_latest_event_content).getVisibility());
    }

    @Test
    public void savedPlaylistAndCountAreThereAfterARestartOffline() throws Exception {
        // The first start loads and saves the playlist while the network is still available.
        voicePage();
        // The next start has no network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // The JVM's http.proxyPort property is set to 1 before the second start, as part of the
        // offline setup.
        System.setProperty("http.proxyPort", "1");
        BaseRecyclerFragment page = voicePage();
        // The count badge sits inside the voice button.
        final TextView badge = (TextView) page.getView().findViewById(R.id.updateDialogCloseIv).findViewById(R.id.recommend_institution);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The saved playlist's size, 2, is what the badge shows.
        assertEquals("2", badge.getText().toString());
        assertEquals("城市绿道全线贯通", read(page).getLastSpokenText());
    }

    @Test
    public void channelAddedInTheEditorIsKeptAndShownOnHome() throws Exception {
        final HomeActivity home = home();
        home.findViewById(R.id.base_layout).performClick();
        // Started for result, so the editor's result later goes back to home.
        ShadowActivity.IntentForResult edit = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ChannelSelectedActivity.class.getName(), edit.intent.getComponent().getClassName());
        ChannelSelectedActivity editor = Robolectric.buildActivity(ChannelSelectedActivity.class, edit.intent).setup().get();

        // The channels the server keeps off home wait below; tapping one adds it.
        GridView others = (GridView) ((ViewGroup) editor.findViewById(R.id.group_title2)).getChildAt(0);
        assertEquals("科技", ((TopChannel) others.getAdapter().getItem(0)).getName());
        others.performItemClick(null, 0, 0);
        // Back finishes the editor with RESULT_OK, which is how it reports the edit.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // Kept on the device, the edit is what home reloads (the server still lists five).
        waitFor(() -> new File(FileUtils.getCollectFileUrl("custom_channels")).exists());
        // Delivering the result is what makes home reload its channels from the saved file.
        shadowOf(home).receiveResult(edit.intent, Activity.RESULT_OK, null);
        final SlideNavigationView navigation = (SlideNavigationView) home.findViewById(R.id.tv_right);
        waitFor(() -> home.getPager().getAdapter().getCount() == 6);
        // The added channel is appended after the five, at index 5.
        assertEquals("科技", navigation.getAdapter().getDatas().get(5).getName());
    }

    @Test
    public void cityPickedFromTheLocalChannelIsKeptAndGivesItsNews() throws Exception {
        final HomeActivity home = home();
        // Page 1 is the local channel; its list is created only once the pager reaches it.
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
        // AlphabetListView exposes its inner ListView as the public field mListView.
        ListView cities = ((AlphabetListView) picker.findViewById(R.id.sp10)).mListView;
        int shanghai = 0;
        // Linear search for the city's position.
        while (!"上海市".equals(((CityEntry) cities.getItemAtPosition(shanghai)).getName())) {
            shanghai++;
        }
        cities.performItemClick(null, shanghai, shanghai);
        assertTrue(picker.isFinishing());
        // The city pick is stored through Locate before the picker returns.
        assertEquals("上海市", Locate.getCity());

        // The picker's own result code is forwarded, so home reacts as it would to a real return.
        shadowOf(home).receiveResult(pick.intent, shadowOf(picker).getResultCode(), null);
        waitFor(() -> texts(list).toString().contains("上海：外滩步道延长"));
        // The earlier local news item must be gone once the new city's news is loaded.
        assertTrue(!texts(list).toString().contains("老街区改造完成"));
    }
}
