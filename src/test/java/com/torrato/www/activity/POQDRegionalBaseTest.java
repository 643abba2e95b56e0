/*
 * Checks the shared base of the regional screens in two ways. Reflection over POQDBidActivity
 * confirms every @ViewInject field holds the view with its annotated id, and clicking a slot
 * reaches its click method. Server round trips are checked by posting a tip-off and by reading the
 * weather the user screen parses from the server's answer.
 */
package com.torrato.www.activity;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qdxwModel.afinal.annotation.view.ViewInject;
import com.torrato.www.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The regional part's base: a screen's @ViewInject fields are bound from its layout when it sets
 * its content view (with their click methods), and FinalHttp requests reach the server stand-in,
 * whose answers the screens parse into the models.
 */
@RunWith(RobolectricTestRunner.class)
public class POQDRegionalBaseTest {

    @Before
    public void setUp() {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The welcome screen is only created, not set up, before the screen under test is built.
        Robolectric.buildActivity(POQDWelcomeActivity.class).create();
    }

    @Test
    public void tipOffScreenBindsItsFieldsAndPostsToServer() throws Exception {
        POQDBidActivity bid = Robolectric.buildActivity(POQDBidActivity.class,
                new Intent().putExtra("titleName", "爆料")).setup().get();
        int bound = 0;
        // getDeclaredFields covers only fields declared on POQDBidActivity itself, not inherited
        // ones. The expected 12 changes whenever an @ViewInject field is added there or removed.
        for (Field field : POQDBidActivity.class.getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject != null) {
                field.setAccessible(true);
                assertNotNull(field.getName(), field.get(bid));
                // assertSame requires the very view instance that findViewById returns for the
                // annotation's id.
                assertSame(field.getName(), bid.findViewById(inject.id()), field.get(bid));
                bound++;
            }
        }
        assertEquals(12, bound);
        assertEquals("爆料", bid.activity_title_layout_titlename.getText().toString());

        // click = "chosePic01": a picture slot asks the gallery for a picture.
        bid.iv_biaolioa_pic1.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(bid).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // The first picture slot uses request code 0x01.
        assertEquals(0x01, pick.requestCode);

        // An empty tip-off is refused before any request.
        bid.activity_baoliao_submit_button.performClick();
        // The empty-content check runs on the click itself, so the toast is read at once without
        // waiting.
        assertEquals("爆料内容不能为空！", ShadowToast.getTextOfLatestToast());
        fill(bid.activity_baoliao_context, "路口积水严重");
        fill(bid.activity_baoliao_contact_information, "13800000000");
        fill(bid.activity_baoliao_contact_name, "张三");
        bid.activity_baoliao_submit_button.performClick();
        // The screen finishing is the sign that the server accepted the post.
        TestServer.waitFor(bid::isFinishing);
        assertEquals("感谢爆料！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userScreenShowsWeatherParsedFromServer() throws Exception {
        final POQDUserActivity user = Robolectric.buildActivity(POQDUserActivity.class).setup().get();
        final TextView climate = user.activity_user_layout_weather_message_textView;
        // The weather views stay empty until the response is parsed, so the first text appearing
        // marks arrival.
        TestServer.waitFor(() -> climate.getText().length() > 0);
        assertEquals("晴", climate.getText().toString());
        assertEquals("15~26℃", user.activity_user_layout_weather_temperature_textView.getText().toString());
        assertEquals("PM2.5   35", user.activity_user_layout_weather_pm25_textView.getText().toString());
        // The background drawable is chosen from the parsed weather; the example data yields the
        // sunny one.
        assertEquals(R.drawable.sunny_bg,
                shadowOf(user.activity_user_layout_image_bg_ImageVIew.getBackground()).getCreatedFromResId());
        assertFalse(user.activity_user_layout_listview.getAdapter().isEmpty());
        assertTrue(user.activity_user_layout_listview.getVisibility() == View.VISIBLE);
    }

    private static void fill(EditText field, String text) {
        field.setText(text);
    }
}
