/*
 * Opens two rows of a freshly built SettingActivity through openRow and follows each recorded
 * intent into its screen. The feedback test fills the form, posts it, and finds the posted entry
 * among the server's records by its unique text. The about test compares the version line with
 * BuildConfig.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torrato.www.TestServer;
import com.torrato.www.activity.BuildConfig;
import com.torrato.www.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import newsserver.Server;

import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen's feedback and about rows: feedback posted to the server stand-in, which
 * keeps it, and the about screen showing the app's version.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFeedbackAboutTest {

    /**
     * Builds a new SettingActivity on every call and returns the intent its row click recorded, or
     * null if the click started nothing.
     */
    private static Intent openRow(int row) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(row).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void feedbackIsPostedAndKept() throws Exception {
        // The server is kept so its recorded requests can be read after the post.
        final Server server = TestServer.start();
        Intent intent = openRow(R.id.night_mode);
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        Button send = (Button) feedback.findViewById(R.id.remain_count);
        // Send stays disabled until both the content and the contact fields are filled in.
        assertFalse(send.isEnabled());

        // The nanoTime suffix makes the text unique, so the lookup below finds this run's entry
        // even when the records already hold earlier posts.
        final String text = "夜间模式下字太暗了" + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.empty_layout_image)).setText(text);
        ((EditText) feedback.findViewById(R.id.messageEt)).setText("13800000000");
        assertTrue(send.isEnabled());
        // The counter shows the typed length against a limit of 1000 characters.
        assertEquals(text.length() + "/1000", ((TextView) feedback.findViewById(R.id.img_unsub)).getText().toString());
        send.performClick();
        // After a successful post the screen finishes itself and shows the font_text_0 toast.
        waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.font_text_0), ShadowToast.getTextOfLatestToast());
        // rec returns the posted field maps for that path. get() throws if no map holds this run's
        // text.
        Map<String, Object> kept = server.rec("/feedback/add").stream()
                .filter(f -> text.equals(f.get("content"))).findFirst().get();
        assertEquals("13800000000", kept.get("contact"));
    }

    @Test
    public void aboutShowsTheVersion() {
        TestServer.start();
        Intent intent = openRow(R.id.app_video_endTime_left);
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        // The version line is "版本 : v" followed by BuildConfig.VERSION_NAME, so it follows the
        // build's version.
        assertEquals("版本 : v" + BuildConfig.VERSION_NAME,
                ((TextView) about.findViewById(R.id.content)).getText().toString());
    }
}
