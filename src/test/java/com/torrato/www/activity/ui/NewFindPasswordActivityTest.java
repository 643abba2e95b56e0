/*
 * Robolectric tests of password recovery reached from LoginActivity, run against the test server.
 * request wraps one UserCenterWebController call: its listener stores the result, and request
 * blocks until the result arrives. registerPhone uses request to fetch an SMS code, register a
 * phone account with it and save the user. openFromLogin follows the login screen's link, types
 * the account and submits it. The phone test then sends the code, sets a new password, passes the
 * success screen's result back, and checks with two login requests that only the new password
 * works. The email test expects the success screen with the mail flag set.
 */
package com.torrato.www.activity.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torrato.www.TestServer;
import com.torrato.www.activity.R;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.manager.usercenter.controller.UserCenterResultListener;
import com.torrato.www.manager.usercenter.controller.UserCenterWebController;
import com.torrato.www.manager.usercenter.entry.UserCenterResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Consumer;

import newsserver.Server;

import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding the password from the login screen: a phone account sets a new password with the SMS
 * code and then logs in with it; an email account is sent the reset mail.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFindPasswordActivityTest {
    /**
     * One application shared by the test and the static helpers, which take it as a parameter.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Server server;

    @Before
    public void setUp() {
        server = TestServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The user center's answer to one request the app's controller sends. */
    static UserCenterResult request(Application app, Consumer<UserCenterWebController> send)
            throws Exception {
        // A one-element array, because the anonymous listener can only capture final locals yet
        // must hand back the result.
        final UserCenterResult[] answer = new UserCenterResult[1];
        send.accept(new UserCenterWebController(app, new UserCenterResultListener() {
            public void onRequestStart(String message) {
            }

            public void onRequestFinish(int requestCode, UserCenterResult result) {
                answer[0] = result;
            }

            // Failures are not recorded, so a failed request leaves the answer null and the wait
            // below does not end early.
            public void onRequestFail(int requestCode, int errorCode) {
            }
        }));
        // The controller answers asynchronously, so this waits until onRequestFinish has stored a
        // result.
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** A phone account registered through the user center with the code it sent, and kept as the app does. */
    static String registerPhone(Application app, final Server server, final String password) throws Exception {
        // "15" plus the first nine digits of System.nanoTime() gives 11 digits. A nanoTime of
        // 123456789012345 gives "15123456789". The value differs on each run, so the registration
        // does not hit an existing account. A nanoTime shorter than nine digits would make
        // substring throw.
        final String phone = "15" + String.valueOf(System.nanoTime()).substring(0, 9);
        // The code is requested first so that server.sentCode(phone) has a code to return on the
        // next line.
        request(app, c -> c.getVerfyCode(phone, 0));
        UserCenterResult registered = request(app, c -> c.registerByPhone(phone, password, server.sentCode(phone)));
        assertEquals("success", registered.getResult());
        // Saved with login type "2", the same type passed to the login calls at the end of the
        // phone test.
        UserCenterManager.saveUser(app, registered.getResponseObj(), "2");
        return phone;
    }

    private NewFindPasswordActivity openFromLogin(String account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This click on the login screen starts recovery for a result, which the next line takes.
        login.findViewById(R.id.login_password_lay).performClick();
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(NewFindPasswordActivity.class.getName(), intent.getComponent().getClassName());
        NewFindPasswordActivity find = Robolectric.buildActivity(NewFindPasswordActivity.class, intent).setup().get();
        ((EditText) find.findViewById(R.id.find_password_lay)).setText(account);
        // The same control later submits the new password, so here it sends the typed account.
        find.findViewById(R.id.find_password_phone_icon).performClick();
        return find;
    }

    @Test
    public void phoneAccountSetsANewPasswordWithTheCode() throws Exception {
        final String phone = registerPhone(app, server, "secret1");
        final NewFindPasswordActivity find = openFromLogin(phone);
        final TextView tips = (TextView) find.findViewById(R.id.find_passwprd_username_layout);
        final TextView account = (TextView) find.findViewById(R.id.btn_feedbackid);
        // The label ending with the phone shows the screen has accepted the account and moved to
        // the phone step.
        waitFor(() -> account.getText().toString().endsWith(phone));

        // This click asks for the SMS code, and the tip text confirms it was sent.
        find.findViewById(R.id.find_mail).performClick();
        waitFor(() -> "发送成功".equals(tips.getText().toString()));
        ((EditText) find.findViewById(R.id.chronometer)).setText("secret2");
        ((EditText) find.findViewById(R.id.info)).setText("secret2");
        ((EditText) find.findViewById(R.id.find_password_findword_message)).setText(server.sentCode(phone));
        find.findViewById(R.id.find_password_phone_icon).performClick();
        // peek leaves the intent in place, so the next line can still take it together with its
        // request code.
        waitFor(() -> shadowOf(find).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult success = shadowOf(find).getNextStartedActivityForResult();
        assertEquals(FindPwdSuccessAct.class.getName(), success.intent.getComponent().getClassName());

        FindPwdSuccessAct done = Robolectric.buildActivity(FindPwdSuccessAct.class, success.intent).setup().get();
        done.findViewById(R.id.find_password_message).performClick();
        // Robolectric does not deliver results between activities built separately, so the success
        // screen's result code is passed back by hand. The recovery screen must then finish.
        shadowOf(find).receiveResult(success.intent, shadowOf(done).getResultCode(), null);
        assertTrue(find.isFinishing());

        // The old password must be refused and the new one accepted, which shows the change
        // reached the server.
        assertEquals("fail", request(app, c -> c.login(phone, "secret1", "2")).getResult());
        assertEquals("success", request(app, c -> c.login(phone, "secret2", "2")).getResult());
    }

    @Test
    public void emailAccountIsSentTheResetMail() throws Exception {
        // The nanoTime suffix makes the address unique on each run, as with the phone number.
        final String email = "lost" + System.nanoTime() + "@news.example";
        request(app, c -> c.registerByEmail(email, "secret1"));
        final NewFindPasswordActivity find = openFromLogin(email);
        // With an email account, submitting the account alone leads to the success screen.
        waitFor(() -> shadowOf(find).peekNextStartedActivityForResult() != null);
        Intent success = shadowOf(find).getNextStartedActivityForResult().intent;
        assertEquals(FindPwdSuccessAct.class.getName(), success.getComponent().getClassName());
        // The IS_MAIL extra, defaulting to false, must be true, which marks the mail path.
        assertTrue(success.getBooleanExtra(FindPwdSuccessAct.IS_MAIL, false));
    }
}
