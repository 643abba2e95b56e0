/*
 * Exercises the regional part's screens through Robolectric against a local test server. It covers
 * the welcome advert and the jump to the tab host, the news, radio and subscription tabs, adding a
 * subscription and a channel, binding a phone, posting a live comment and controlling live audio.
 * The static helpers are shared with other tests. bindPlayer makes the playback service's binder
 * available to screens that bind it. adapter and count read a list's data rows without its header
 * rows. Most tests create the welcome screen first and then build the screen they test.
 */
package com.torrato.www.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnedor.activity.service.PlayMp3Service;
import com.melnedor.adapters.POQDLocalListAdapter;
import com.melnedor.adapters.POQDPictureListAapter;
import com.melnedor.constant.POQDConstant;
import com.melnedor.fragments.POQDBaseFragment;
import com.melnedor.fragments.POQDRecommendSubscriptionFragment;
import com.melnedor.utils.Player;
import com.melnedor.views.POQDGridView;
import com.qdxwView.gridView.dgridView.model.WalkCloudsChannelItem;
import com.torrato.www.TestServer;

import newsserver.Server;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Map;

import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /**
     * Android binds the playback service by creating it; Robolectric hands over the binder given here,
     * and plays the example data's audio once told its length.
     */
    static PlayMp3Service.NatureBinder bindPlayer() {
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it. Each audio here gets a length of 200000 ms and no preparation delay, so playback can
        // start as soon as it is prepared.
        for (String audio : new String[]{"http://img.newsapp.example/city.mp3", "http://img.newsapp.example/live.mp3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(200000, 0));
        }
        Intent play = new Intent(RuntimeEnvironment.getApplication(), PlayMp3Service.class);
        // The service is created and bound by hand, and its binder is registered for the service's
        // component, so a screen's bindService call receives this same binder.
        IBinder binder = Robolectric.buildService(PlayMp3Service.class, play).create().get().onBind(play);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(play.getComponent(), binder);
        // The binder is returned so that tests can ask it whether it is playing.
        return (PlayMp3Service.NatureBinder) binder;
    }

    static Adapter adapter(ListView list) {
        Adapter adapter = list.getAdapter();
        // A list with header or footer views wraps its adapter in HeaderViewListAdapter.
        // Unwrapping gives the data rows only, so one header and five posts count as 5, not 6.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static int count(ListView list) {
        // The result is 0 for a missing list or an adapter not yet set, so waits can poll before a
        // fragment has loaded.
        return list == null || adapter(list) == null ? 0 : adapter(list).getCount();
    }

    static ListView channel(String title) {
        // The fragments list follows the order of POQChanelList, so a title's index there picks
        // its fragment. A title not in that list gives index -1, and get throws.
        return ((POQDBaseFragment) POQDConstant.fragments.get(POQDConstant.POQChanelList.indexOf(title))).mRefreshListView;
    }

    @Test
    public void welcomeShowsAdvertThenTabHostFillsChannelsRadioAndSubscriptions() throws Exception {
        final POQDWelcomeActivity welcome = Robolectric.buildActivity(POQDWelcomeActivity.class).setup().get();
        final ImageView ad = (ImageView) welcome.findViewById(R.id.activity_welcome_layout_welcome_ImageView);
        // The example advert picture (img.newsapp.example/news.png) is 64 x 48.
        waitFor(() -> ad.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth() == 64
                && ((BitmapDrawable) ad.getDrawable()).getBitmap().getHeight() == 48);
        // The same reply stores the advert's page address in POQDConstant.FirstAdUrl.
        assertEquals("http://m.news.example/ad.html", POQDConstant.FirstAdUrl);

        // The welcome screen starts the tab host by itself, so the test waits for it without
        // tapping.
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(POQDTabHostActivity.class.getName(), next.getComponent().getClassName());
        // The jump's own thread finishes the screen just after starting the next one.
        waitFor(welcome::isFinishing);

        // The tab host is built from the intent the welcome screen sent.
        final POQDTabHostActivity tabs = Robolectric.buildActivity(POQDTabHostActivity.class, next).setup().get();
        // News: one title per channel, and the first channel's list from posts.ashx by its name.
        LinearLayout titles = (LinearLayout) tabs.findViewById(R.id.activity_main_layout_horizontalScrollView_item_LinearLayout);
        // There is one title view per entry of POQHorizontalScrollViewTitle, and the pager has one
        // page per title.
        assertEquals(POQDConstant.POQHorizontalScrollViewTitle.length, titles.getChildCount());
        assertEquals("头条", ((TextView) titles.getChildAt(0)).getText().toString());
        final ViewPager news = (ViewPager) tabs.findViewById(R.id.activity_main_layout_viewPager);
        waitFor(() -> count(((POQDBaseFragment) POQDConstant.fragments.get(0)).mRefreshListView) > 0);
        ListView first = ((POQDBaseFragment) POQDConstant.fragments.get(0)).mRefreshListView;
        assertEquals(news.getAdapter().getCount(), titles.getChildCount());
        // isShown confirms that the first channel's page is the visible one.
        assertTrue(first.isShown());

        // Radio: the station grid from audio.ashx.
        tabs.findViewById(R.id.activity_tabhost_layout_tab_radio).performClick();
        // Idling the main looper runs the tab switch's posted work before the grid is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final POQDGridView grid = (POQDGridView) tabs.findViewById(R.id.activity_radio_station_content_gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertTrue(grid.isShown());
        // A station opens its detail list, which plays it.
        final PlayMp3Service.NatureBinder player = bindPlayer();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        POQDRadionStationDetailListActivity detail = Robolectric.buildActivity(POQDRadionStationDetailListActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get();
        final ListView stations = (ListView) detail.findViewById(R.id.lv_radio_station_detail);
        // The detail list loads, and the service plays the station's audio, which bindPlayer
        // registered with its length.
        waitFor(() -> count(stations) > 0 && player.isPlaying());

        // Subscriptions: the recommended ones from subscribetj.ashx.
        tabs.findViewById(R.id.activity_tabhost_layout_tab_subscribe).performClick();
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.activity_subscribe_layout_pager);
        // Page 1 holds the recommended subscriptions, and idling lets the pager create it.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        final POQDRecommendSubscriptionFragment recommended = (POQDRecommendSubscriptionFragment) tabs
                .getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_subscribe_layout_pager + ":1");
        waitFor(() -> count(recommended.fragment_mysubscribe_layout_list) > 0);
        assertTrue(recommended.fragment_mysubscribe_layout_list.isShown());
    }

    @Test
    public void tapOnWelcomeWithoutAdvertStillOpensTabHost() throws Exception {
        String adUrl = POQDConstant.WelcomeImageUrl;
        POQDConstant.WelcomeImageUrl = "http://news.example/api/no_ad.ashx";   // the server has no advert there
        try {
            final POQDWelcomeActivity welcome = Robolectric.buildActivity(POQDWelcomeActivity.class).setup().get();
            // Without an advert, the welcome screen stores noAd in FirstAdUrl, and the test waits
            // for that before tapping.
            waitFor(() -> "noAd".equals(POQDConstant.FirstAdUrl));
            // The tap on the image still moves on to the tab host.
            welcome.findViewById(R.id.activity_welcome_layout_welcome_ImageView).performClick();
            waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
            assertEquals(POQDTabHostActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The field is restored because it is static and would otherwise affect the tests that
            // run after this one in the same process.
            POQDConstant.WelcomeImageUrl = adUrl;
        }
    }

    @Test
    public void subscriptionAddedOnItsScreenFillsMySubscriptions() throws Exception {
        Robolectric.buildActivity(POQDWelcomeActivity.class).create();
        POQDTabHostActivity tabs = Robolectric.buildActivity(POQDTabHostActivity.class).setup().get();
        tabs.findViewById(R.id.activity_tabhost_layout_tab_subscribe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add image starts the add screen for a result, which is built as a real activity from
        // that intent.
        tabs.findViewById(R.id.activity_subscribe_layout_add_subscribe_image).performClick();
        ShadowActivity.IntentForResult toAdd = shadowOf(tabs).getNextStartedActivityForResult();
        POQDAddSubscribeActivity add = Robolectric.buildActivity(POQDAddSubscribeActivity.class, toAdd.intent).setup().get();
        final ListView tenants = (ListView) add.findViewById(R.id.activity_addsubscription_layout_RefreshListView);
        waitFor(() -> count(tenants) > 0);
        int first = tenants.getHeaderViewsCount();
        // Tapping the first tenant's head image subscribes it; 31 is the id the test server gives
        // that tenant.
        tenants.getAdapter().getView(first, null, tenants).findViewById(R.id.listview_addsubscription_item_head_img).performClick();
        assertTrue(POQDConstant.SUBIDLIST.contains("31"));
        // The back image finishes the add screen with its result.
        add.findViewById(R.id.activity_title_layout_backimg).performClick();
        assertTrue(add.isFinishing());

        // The add screen's result is delivered by hand. The my-subscriptions page, at position 0,
        // then loads the new subscription.
        shadowOf(tabs).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        final POQDBaseFragment mine = (POQDBaseFragment) tabs.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.activity_subscribe_layout_pager + ":0");
        waitFor(() -> count(mine.mRefreshListView) > 0);
        assertTrue(mine.mRefreshListView.isShown());
    }

    @Test
    public void minshengListsItsOwnPostsAndAddedPictureChannelThePictures() throws Exception {
        Robolectric.buildActivity(POQDWelcomeActivity.class).create();
        POQDTabHostActivity tabs = Robolectric.buildActivity(POQDTabHostActivity.class).setup().get();
        // The more image opens the channel screen for a result.
        tabs.findViewById(R.id.activity_main_layout_imageView_more).performClick();
        ShadowActivity.IntentForResult toChannels = shadowOf(tabs).getNextStartedActivityForResult();
        POQDChannelActivity channels = Robolectric.buildActivity(POQDChannelActivity.class, toChannels.intent).setup().get();
        GridView others = (GridView) channels.findViewById(R.id.activity_channel_layout_otherChannelGridView);
        int picture = 0;
        // The loop searches the other-channels grid for the picture channel. If that channel were
        // missing, getItem would run past the adapter's end and throw.
        while (!"图片".equals(((WalkCloudsChannelItem) others.getAdapter().getItem(picture)).getName())) {
            picture++;
        }
        // Clicking the picture channel adds it to the shown channels, as the later wait on its
        // list confirms. The click needs no view.
        others.performItemClick(null, picture, 0);
        channels.findViewById(R.id.activity_title_layout_backimg).performClick();
        shadowOf(tabs).receiveResult(toChannels.intent, shadowOf(channels).getResultCode(), shadowOf(channels).getResultIntent());

        // Both channel lists load asynchronously after the result arrives.
        waitFor(() -> count(channel("民生")) > 0 && count(channel("图片")) > 0);
        Adapter minsheng = adapter(channel("民生")), pictures = adapter(channel("图片"));
        // 民生 uses the local list adapter and the picture channel uses the picture adapter, and
        // each holds its own posts.
        assertEquals(POQDLocalListAdapter.class, minsheng.getClass());
        assertEquals("菜价回落", ((POQDLocalListAdapter) minsheng).getPOQDPicsInterfaceModel().getData().get(0).getPost_title());
        assertTrue(pictures instanceof POQDPictureListAapter);
        assertEquals("图集：春日花海", ((POQDPictureListAapter) pictures).getPOQDPicsInterfaceModel().getData().get(0).getPost_title());
    }

    @Test
    public void phoneIsBoundWithTheCodeTheServerSent() throws Exception {
        // The returned server object records the code it sent to each number.
        final Server server = TestServer.start();
        Robolectric.buildActivity(POQDWelcomeActivity.class).create();
        final POQDBindingPhoneActivity bind = Robolectric.buildActivity(POQDBindingPhoneActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.activity_binding_phone_layout_editText_telephone)).setText("13800000021");
        bind.findViewById(R.id.activity_binding_phone_layout_button).performClick();
        // The code request is asynchronous, so the test waits until the server has recorded a
        // code.
        waitFor(() -> server.sentCode("13800000021") != null);
        ((EditText) bind.findViewById(R.id.activity_binding_phone_layout_editText_verification)).setText(server.sentCode("13800000021"));
        bind.findViewById(R.id.activity_binding_phone_layout_save_button).performClick();
        waitFor(bind::isFinishing);
        // The bound number comes back to the caller as the userPhoneNum extra.
        assertEquals("13800000021", shadowOf(bind).getResultIntent().getStringExtra("userPhoneNum"));
    }

    @Test
    public void liveCommentPostedShowsFirstInTheLiveCommentList() throws Exception {
        Robolectric.buildActivity(POQDWelcomeActivity.class).create();
        POQDRadionStationZhiboDetailListActivity3 room = Robolectric.buildActivity(POQDRadionStationZhiboDetailListActivity3.class).setup().get();
        ((EditText) room.findViewById(R.id.zhibo_pinglun_EditText)).setText("直播间评论一条");
        // This sends the comment, and success shows a toast.
        room.findViewById(R.id.zhibo_send_button).performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The comment count opens the comment list for this room.
        room.findViewById(R.id.zhibo_pinglun_count).performClick();
        POQDNewCommentListActivity comments = Robolectric.buildActivity(POQDNewCommentListActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) comments.findViewById(R.id.activity_poqd_list_layout_RefreshListView);
        waitFor(() -> count(list) > 0);
        // The new comment is the first row; each row is a map with the text under content.
        assertEquals("直播间评论一条", ((Map<?, ?>) adapter(list).getItem(0)).get("content"));
    }

    @Test
    public void liveToggleAndBackStopTheStreamTheServicePlays() throws Exception {
        Robolectric.buildActivity(POQDWelcomeActivity.class).create();
        // The binder is set up before the room is built, so the room's playback goes through it.
        final PlayMp3Service.NatureBinder player = bindPlayer();
        POQDRadionStationZhiboDetailListActivity3 room = Robolectric.buildActivity(POQDRadionStationZhiboDetailListActivity3.class).setup().get();
        waitFor(player::isPlaying);
        // The start title toggles playback: the first tap stops it and the second resumes it.
        room.findViewById(R.id.radio_station_detail_title_start).performClick();
        assertFalse(player.isPlaying());
        room.findViewById(R.id.radio_station_detail_title_start).performClick();
        assertTrue(player.isPlaying());
        // The back image also stops the stream.
        room.findViewById(R.id.radio_station_backup_img).performClick();
        assertFalse(player.isPlaying());
    }

    @Test
    public void liveAudioIsReleasedWhenItsScreenCloses() throws Exception {
        Robolectric.buildActivity(POQDWelcomeActivity.class).create();
        bindPlayer();
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtra("urlValue", "1800")).setup();
        final ListView list = (ListView) live.get().findViewById(R.id.listview);
        waitFor(() -> count(list) > 0);
        // The first row's button starts its audio through a Player. MediaPlayer_play turns true
        // once that audio is prepared and playing.
        adapter(list).getView(0, null, list).findViewById(R.id.button).performClick();
        waitFor(() -> POQDConstant.MediaPlayer_play);
        // mediaPlayer is private in Player, so reflection reads it from the static
        // LiveActivity.player.
        Field field = Player.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer media = (MediaPlayer) field.get(LiveActivity.player);
        // Destroying the screen must release its Player, and a released MediaPlayer is in the END
        // state that the shadow reports.
        live.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
    }
}
