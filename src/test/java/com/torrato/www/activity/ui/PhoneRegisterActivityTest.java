/*
 * Robolectric tests of registration started from the login screen, run against the test server.
 * openFromLogin follows the login screen's link to PhoneRegisterActivity. The phone test sends a
 * code, tries a short password and a wrong code, and then registers with the sent code. It checks
 * the saved login type and phone. The email test moves from the phone screen to
 * EmailRegisterActivity, registers there, and passes the result back so the phone screen also
 * finishes with RESULT_OK.
 */
package com.torrato.www.activity.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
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

import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registration as the login screen offers it: by phone with the SMS code, or, from there, by email;
 * each closes the screens before it with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterActivityTest {
    /**
     * One application shared by the tests, used to check the saved login state.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Server server;

    @Before
    public void setUp() {
        server = TestServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private PhoneRegisterActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This click on the login screen starts phone registration for a result.
        login.findViewById(R.id.login_layout_password_delete).performClick();
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(PhoneRegisterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PhoneRegisterActivity.class, intent).setup().get();
    }

    @Test
    public void registerByPhoneWithTheSentCode() throws Exception {
        // "13" plus the first nine digits of nanoTime gives a different 11-digit number on each
        // run. A nanoTime of 987654321000 gives "13987654321".
        String phone = "13" + String.valueOf(System.nanoTime()).substring(0, 9);
        final PhoneRegisterActivity register = openFromLogin();
        final TextView tips = (TextView) register.findViewById(R.id.reply_bottom_bar_setting);
        ((EditText) register.findViewById(R.id.play_cover)).setText(phone);
        // This click asks the server to send the code, and the tip text confirms it.
        register.findViewById(R.id.search_back).performClick();
        waitFor(() -> "验证码发送成功".equals(tips.getText().toString()));

        ((EditText) register.findViewById(R.id.speech)).setText("000000".equals(server.sentCode(phone)) ? "111111" : "000000");
        EditText password = (EditText) register.findViewById(R.id.img_anim);
        password.setText("abc12");
        // Five characters are enough for the tip to appear as the text changes, with no submit.
        assertEquals("密码至少为6位数字或字母", tips.getText().toString());
        password.setText("secret1");
        ((CheckBox) register.findViewById(R.id.voiceNumTv)).setChecked(true);
        // Submitting with the wrong code must show the code error and leave no user logged in.
        register.findViewById(R.id.hot_key1).performClick();
        waitFor(() -> "验证码错误".equals(tips.getText().toString()));
        assertFalse(UserCenterManager.isLogined(app));

        ((EditText) register.findViewById(R.id.speech)).setText(server.sentCode(phone));
        register.findViewById(R.id.hot_key1).performClick();
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertTrue(UserCenterManager.isLogined(app));
        assertEquals("2", UserCenterManager.getLoginType(app));
        assertEquals(phone, UserCenterManager.getUserPhone(app));
    }

    @Test
    public void registerByEmailFromThePhoneScreen() throws Exception {
        // The nanoTime part keeps the address unique on each run.
        String email = "new" + System.nanoTime() + "@news.example";
        PhoneRegisterActivity phoneScreen = openFromLogin();
        // This click on the phone screen starts email registration for a result.
        phoneScreen.findViewById(R.id.searchBg).performClick();
        ShadowActivity.IntentForResult next = shadowOf(phoneScreen).getNextStartedActivityForResult();
        assertEquals(EmailRegisterActivity.class.getName(), next.intent.getComponent().getClassName());

        final EmailRegisterActivity register = Robolectric.buildActivity(EmailRegisterActivity.class, next.intent).setup().get();
        ((EditText) register.findViewById(R.id.register_phone_line)).setText(email);
        ((EditText) register.findViewById(R.id.register_phone_cb)).setText("secret1");
        ((CheckBox) register.findViewById(R.id.register_phone_commit)).setChecked(true);
        register.findViewById(R.id.release_rules_for_questions_agree_btn).performClick();
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

        // Robolectric does not deliver results between activities built separately, so RESULT_OK
        // is passed back by hand. The phone screen must then finish with RESULT_OK itself.
        shadowOf(phoneScreen).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(phoneScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(phoneScreen).getResultCode());
    }
}
