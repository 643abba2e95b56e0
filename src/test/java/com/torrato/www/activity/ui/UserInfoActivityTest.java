/*
 * Drives the user info screen under Robolectric against the test server started in setUp. The
 * screen is opened from MyActivity, and each edit screen is reached through change: it starts the
 * screen from the intent the info screen asked for, lets a lambda fill it in and submit it, waits
 * for it to finish and hands RESULT_OK back. The one test registers a phone, then changes the
 * nickname, email, phone and password in that order, checking each value on return. It then logs
 * in with the new password, clears the values saved on the device and reopens the screen to see
 * the server's values shown again.
 */
package com.torrato.www.activity.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.torrato.www.TestServer;
import com.torrato.www.activity.R;
import com.torrato.www.manager.usercenter.UserCenterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import newsserver.Server;

import static com.torrato.www.activity.ui.NewFindPasswordActivityTest.registerPhone;
import static com.torrato.www.activity.ui.NewFindPasswordActivityTest.request;
import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's information as the user centre shows it: nickname, email, phone and password changed
 * on their own screens, each shown on return and again when the information is read anew from the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    /**
     * Robolectric's application, shared with the helpers imported from NewFindPasswordActivityTest
     * and with the values UserCenterManager saves.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Server server;

    @Before
    public void setUp() {
        server = TestServer.start();
        // Granted before any activity is built, so every screen the test opens already finds these
        // permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private UserInfoActivity openFromMy() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // The click must start UserInfoActivity for a result; otherwise the assertion below fails
        // here, before any edit is tried.
        my.findViewById(R.id.btn_question_action2).performClick();
        ShadowActivity.IntentForResult next = shadowOf(my).getNextStartedActivityForResult();
        assertEquals(UserInfoActivity.class.getName(), next.intent.getComponent().getClassName());
        // The info screen is built from the very intent MyActivity sent, so whatever extras it
        // carries reach the screen.
        return Robolectric.buildActivity(UserInfoActivity.class, next.intent).setup().get();
    }

    /** Opens the screen behind row, lets edit fill it in and commit, and hands its result back. */
    private <T extends Activity> void change(UserInfoActivity info, int row, Class<T> screen, Edit<T> edit)
            throws Exception {
        info.findViewById(row).performClick();
        ShadowActivity.IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        final T activity = Robolectric.buildActivity(screen, next.intent).setup().get();
        edit.fill(activity);
        // The result code is read only once the screen is finishing; reading it straight after the
        // submit click could see a screen that has not yet set it.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Robolectric does not route the result back on its own. The data passed is null, so the
        // checks after each change pass only if the info screen finds the new value without the
        // result intent.
        shadowOf(info).receiveResult(next.intent, Activity.RESULT_OK, null);
    }

    /**
     * Lets the lambdas throw checked exceptions, which a plain functional interface from the JDK
     * would not allow.
     */
    interface Edit<T> {
        void fill(T activity) throws Exception;
    }

    /**
     * Works for any TextView subclass, EditText included; a view of another type throws
     * ClassCastException, and an id missing from the layout throws NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void changesShowOnReturnAndWhenReadAgain() throws Exception {
        // The returned phone was registered with password secret1, which the password step below
        // enters as the old one.
        String phone = registerPhone(app, server, "secret1");
        // "18" plus the first nine digits of nanoTime, 11 characters in all: nanoTime
        // 123456789012345 gives 18123456789. It differs from run to run against the same server.
        final String newPhone = "18" + String.valueOf(System.nanoTime()).substring(0, 9);
        final String email = "me" + System.nanoTime() + "@news.example";
        final UserInfoActivity info = openFromMy();
        // Before any change, phone_text shows the phone number too; the same view shows the
        // nickname once it is set.
        assertEquals(phone, text(info, R.id.phone_lay));
        assertEquals(phone, text(info, R.id.phone_text));

        // The row ids don't match the screens they open; only the class asserted inside change
        // ties each row to its screen.
        change(info, R.id.user_phone, UserNickNameActivity.class, nick -> {
            ((EditText) nick.findViewById(R.id.user_phone)).setText("读者甲");
            nick.findViewById(R.id.tv_leader).performClick();
        });
        assertEquals("读者甲", text(info, R.id.phone_text));

        change(info, R.id.reset_layout_new_password_delete, UserEMailActivity.class, mail -> {
            ((EditText) mail.findViewById(R.id.local)).setText(email);
            mail.findViewById(R.id.local_text).performClick();
        });
        assertEquals(email, text(info, R.id.new_password));

        change(info, R.id.re_password, UserPhoneActivity.class, screen -> {
            ((EditText) screen.findViewById(R.id.re_password)).setText(newPhone);
            screen.findViewById(R.id.tv_content).performClick();
            // The code can be typed only after the status text appears, because server.sentCode
            // reads the code the test server recorded for newPhone.
            waitFor(() -> "发送成功".equals(text(screen, R.id.tv_char_number)));
            ((EditText) screen.findViewById(R.id.layout_province_label)).setText(server.sentCode(newPhone));
            screen.findViewById(R.id.find_password_phone_icon).performClick();
        });
        assertEquals(newPhone, text(info, R.id.phone_lay));

        // The old password secret1 goes first, then the new one secret2.
        change(info, R.id.user_phone_layout_message_delete, UserPasswordActivity.class, screen -> {
            ((EditText) screen.findViewById(R.id.username_pic)).setText("secret1");
            ((EditText) screen.findViewById(R.id.chronometer)).setText("secret2");
            screen.findViewById(R.id.find_password_phone_icon).performClick();
        });
        // Both the new email and the new phone log in with secret2, so the password change reached
        // the server and both values serve as login names there.
        assertEquals("success", request(app, c -> c.login(email, "secret2", "1")).getResult());
        assertEquals("success", request(app, c -> c.login(newPhone, "secret2", "2")).getResult());

        // What the server keeps replaces what was kept on this device when the screen opens again.
        UserCenterManager.saveUserName(app, "");
        // With all three cleared, any value shown after reopening can only have come from the
        // server.
        UserCenterManager.saveAuthEmail(app, "");
        UserCenterManager.saveUserPhone(app, "");
        final UserInfoActivity again = openFromMy();
        // Polls only on the phone; the two checks after it rely on the nickname and email arriving
        // in the same refresh.
        waitFor(() -> newPhone.equals(text(again, R.id.phone_lay)));
        assertEquals("读者甲", text(again, R.id.phone_text));
        assertEquals(email, text(again, R.id.new_password));
        // Clearing the saved name, email and phone leaves the user logged in.
        assertTrue(UserCenterManager.isLogined(app));
    }
}
