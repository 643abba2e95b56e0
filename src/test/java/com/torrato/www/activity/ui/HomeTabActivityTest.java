/*
 * Exercises HomeTabActivity under Robolectric in two tests that share only the server started in
 * setUp and the ChannelDataUtils and MessageDataUtils singletons. In the first test, a comment and
 * a reply to it are posted to TestServer. The alarm the tabs schedule is then fired, and the
 * service it starts is run by hand until the polled comment count is kept and lights a dot on
 * MyActivity. In the second test, the current channel and a mobile network are set, the
 * connectivity broadcast is sent and the toast is checked, then the tabs are destroyed and the
 * test checks that no receiver is left for that action.
 */
package com.torrato.www.activity.ui;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.torrato.www.TestServer;
import com.torrato.www.activity.R;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.http.HttpBot;
import com.torrato.www.manager.channel.ChannelDataUtils;
import com.torrato.www.manager.message.MessageDataUtils;
import com.torrato.www.service.MessagePollingService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tabs poll the message counts: the alarm they set starts MessagePollingService, whose
 * broadcast the tabs keep, so the user centre's dots show a reply to the user's comment. While
 * they run, network changes reach NetStateReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabActivityTest {

    @Before
    public void setUp() {
        // TestServer is started before every test so that HttpBot posts and the screens' own
        // requests get answers. The two permissions are granted before any activity is built.
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void polledMessageCountsAreKeptAndLightTheUserCentreDots() throws Exception {
        // This device comments on a news item, and another reader replies to it.
        Map<String, String> comment = new HashMap<String, String>();
        comment.put("articleid", "1101");
        comment.put("content", "路修得真好");
        // The first post is this device's own comment. The comment_id taken from the response's
        // data object becomes the commentid of the second post, which has a different udid and an
        // empty userid.
        String id = new JSONObject(HttpBot.getInstance().post("http://api.newsapp.example/comment/add", comment))
                .getJSONObject("data").getString("comment_id");
        comment.put("commentid", id);
        comment.put("udid", "another-reader");
        comment.put("userid", "");
        HttpBot.getInstance().post("http://api.newsapp.example/comment/add", comment);

        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(HomeTabActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        // Services started while the tabs were set up are cleared, so the next started service
        // read below can only come from the fired alarm.
        shadowOf(app).clearStartedServices();
        // peekNextScheduledAlarm returns the soonest alarm without removing it. Firing it sends
        // its PendingIntent, which must name MessagePollingService, as the next assert checks.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MessagePollingService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so one is built from the captured
        // intent and given a start command with flags 0 and startId 1.
        Robolectric.buildService(MessagePollingService.class, started).create().startCommand(0, 1);

        // The poll answers asynchronously, so waitFor repeats the check until a comment count
        // above zero is kept. The null test covers the time before any counts exist.
        waitFor(() -> MessageDataUtils.getInstance().getMessageDatas() != null
                && MessageDataUtils.getInstance().getMessageDatas().getComment() > 0);
        // This MyActivity is built only after the counts are stored, so the dot under R.id.ask is
        // already visible when setup returns.
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals(View.VISIBLE, my.findViewById(R.id.ask).getVisibility());
    }

    @Test
    public void connectivityChangeReachesNetStateReceiverWhileTabsRun() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<HomeTabActivity> tabs = Robolectric.buildActivity(HomeTabActivity.class).setup();
        // On a mobile network in the listen channel (61) the receiver warns once.
        TopChannel listen = new Gson().fromJson("{\"category_id\":\"61\"}", TopChannel.class);
        ChannelDataUtils.getInstance().setCurrentTopChannel(listen);
        // The shadow network is connected, of mobile type, with subtype 0 and available, which is
        // the case the receiver warns on.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        app.sendBroadcast(change);
        // sendBroadcast queues the delivery on the main looper, and idling it runs the receiver
        // before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The channel is reset before the asserts, so a failing assert still leaves the shared
        // singleton without the listen channel for later tests.
        ChannelDataUtils.getInstance().setCurrentTopChannel(null);
        assertEquals("当前非wifi网络", ShadowToast.getTextOfLatestToast());
        tabs.destroy();
        // After destroy, no receiver matches the connectivity intent, which shows that the tabs
        // unregistered the receiver they had registered.
        assertTrue(shadowOf(app).getReceiversForIntent(change).isEmpty());
    }
}
