package com.torrato.www.activity.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.torrato.www.TestServer;
import com.torrato.www.activity.R;
import com.torrato.www.entry.MessageData;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.manager.message.MessageDataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user centre: message dots read from the counts kept in the database, cleared there when
 * the user opens that part, and the night style switched from its button.
 */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void messageDotsFollowTheCountsKeptInTheDatabase() {
        MessageData counts = new MessageData();
        counts.setAsk(2);
        counts.setComment(3);
        counts.setAllCount(5);
        MessageDataUtils.getInstance().saveMessageData(counts);

        ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class).setup();
        MyActivity my = controller.get();
        View askDot = my.findViewById(R.id.comments);
        View commentDot = my.findViewById(R.id.ask);
        assertEquals(View.VISIBLE, askDot.getVisibility());
        assertEquals(View.VISIBLE, commentDot.getVisibility());
        assertEquals(View.INVISIBLE, my.findViewById(R.id.collect_dot).getVisibility());

        // Opening "my questions" clears the question count in the database.
        my.findViewById(R.id.iv_ask).performClick();
        assertEquals(MyQuestionActivity.class.getName(),
                shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, askDot.getVisibility());
        assertEquals(View.VISIBLE, commentDot.getVisibility());
        MessageData kept = MessageDataUtils.getInstance().getMessageDatas();
        assertEquals(0, kept.getAsk());
        assertEquals(3, kept.getComment());
        assertEquals(3, kept.getAllCount());
    }

    @Test
    public void nightButtonAppliesTheNightStyle() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        TextView night = (TextView) my.findViewById(R.id.actLayout);
        assertEquals(my.getString(R.string.my_question_say), night.getText().toString());
        View header = my.findViewById(R.id.btn_question_action2);
        View divider = my.findViewById(R.id.download);
        int dayDivider = ((ColorDrawable) divider.getBackground()).getColor();

        night.performClick();
        assertTrue(SettingManager.getNightMode(my));
        assertEquals(my.getString(R.string.my_question_concern_fail), night.getText().toString());
        assertEquals(my.getResources().getColor(R.color.nav_bg),
                ((ColorDrawable) header.getBackground()).getColor());
        assertFalse(dayDivider == ((ColorDrawable) divider.getBackground()).getColor());

        night.performClick();
        assertFalse(SettingManager.getNightMode(my));
        assertEquals(my.getString(R.string.my_question_say), night.getText().toString());
    }

    @Test
    public void lifeServiceOpensItsPage() throws Exception {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        GridView grid = (GridView) my.findViewById(R.id.rl_deletem);
        for (int i = 0; i < 100 && grid.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent open = shadowOf(my).getNextStartedActivity();
        AdWebActivity web = Robolectric.buildActivity(AdWebActivity.class, open).setup().get();
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) web.findViewById(R.id.add_by_camera)).getChildAt(0);
        assertEquals("http://m.news.example/service.html", shadowOf(page).getLastLoadedUrl());

        // The page asks for the user through its bridge; one it has moved on to gets nothing.
        Object bridge = shadowOf(page).getJavascriptInterface("jsObj");
        Method getUserInfo = bridge.getClass().getMethod("getUserInfo");
        getUserInfo.setAccessible(true);
        getUserInfo.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:clientData.setUserInfo("));
        page.loadUrl("http://ads.other.example/page.html");
        getUserInfo.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://ads.other.example/page.html", shadowOf(page).getLastLoadedUrl());
    }
}
