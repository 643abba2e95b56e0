/*
 * Hands push messages straight to the push objects and checks what the handlers do. Afterwards the
 * test reads the notifications held by the shadow NotificationManager, the latest toast and the
 * static share fields in POQDConstant. Handlers may post work to the main looper, so each delivery
 * is followed by an idle before anything is checked.
 */
package com.torrato.www.activity;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.melnedor.constant.POQDConstant;
import com.torrato.www.activity.ui.NewsDetailActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages handed to the handlers that MyApplication registers at start (the manifest names
 * it, so Robolectric starts it), and a Getui payload to the receiver of Getui push, started there.
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationPushTest {

    /**
     * display_type picks between a notification and a custom message. builder_id picks the
     * notification style. The "category" extra of 42 is what ends up in ShareLinkUrl.
     */
    private static UMessage message(String displayType, int builderId) {
        UMessage msg = new UMessage();
        msg.display_type = displayType;
        msg.builder_id = builderId;
        msg.title = "今日要闻";
        msg.text = "早间新闻已更新";
        msg.custom = "自定义消息";
        msg.extra.put("category", "42");
        return msg;
    }

    private static List<Notification> deliver(UMessage msg) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // The assertion requires deliver to report the message as handled.
        assertTrue(PushAgent.getInstance(app).deliver(msg));
        // Idling runs the work the handler posted, so notifications exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void defaultNotificationIsPostedAndKeptForSharing() {
        List<Notification> posted = deliver(message("notification", 0));
        assertEquals(1, posted.size());
        assertEquals("今日要闻", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("早间新闻已更新", shadowOf(posted.get(0)).getContentText());
        assertEquals("今日要闻", POQDConstant.ShareTitleString);
        // With builder 0 the share link is a base URL with category=42 appended.
        assertEquals("http://wx.example/zhibo/zhibo.aspx?category=42", POQDConstant.ShareLinkUrl);
    }

    @Test
    public void customStyleNotificationUsesTheAppLayout() {
        List<Notification> posted = deliver(message("notification", 1));
        assertEquals(1, posted.size());
        assertNotNull(posted.get(0).contentView);
        assertEquals(R.layout.notification_view, posted.get(0).contentView.getLayoutId());
        // With builder 1 the share link is the bare category value, unlike the builder 0 case.
        assertEquals("42", POQDConstant.ShareLinkUrl);
    }

    @Test
    public void customMessageIsToasted() {
        List<Notification> posted = deliver(message("custom", 0));
        // A custom message posts no notification and shows its custom text as a toast.
        assertTrue(posted.isEmpty());
        assertEquals("自定义消息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getuiPayloadPostsANotificationThatOpensTheArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // title and description become the notification text. custom_content.aid is the article id
        // the tap intent carries.
        String payload = "{\"title\":\"今日要闻\",\"description\":\"绿道贯通\",\"custom_content\":"
                + "{\"aid\":\"1001\",\"content_type\":\"news\",\"tagId\":\"1\",\"newslink\":\"1|1001\"}}";
        assertTrue(PushManager.getInstance().deliver(payload.getBytes("UTF-8")));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("今日要闻", shadowOf(posted.get(0)).getContentTitle());
        // send() fires the notification's PendingIntent, and the activity it starts shows up as
        // the application's next started activity.
        posted.get(0).contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", opened.getStringExtra("articleid"));
    }
}
