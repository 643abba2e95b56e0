/*
 * Registers a new account through UserCenterWebController, then submits LoginActivity's form three
 * times against TestServer. A wrong password shows its tip and leaves the user logged out. No
 * active network shows the network tip and re-enables the button. The right password finishes the
 * activity with a stored login. The network info is saved before it is cleared and restored
 * afterwards, so the last attempt sees the original connection.
 */
package com.torrato.www.activity.ui;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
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


import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login through UserCenterWebController against the server stand-in: a wrong password, no network,
 * then the right password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * One Application instance serves the permission grant, the connectivity shadow and the
     * UserCenterManager reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void loginChecksThePasswordAndTheNetwork() throws Exception {
        // System.nanoTime in the address makes the email differ on every run, so registration is
        // not tried with an address already taken.
        final String email = "reader" + System.nanoTime() + "@news.example";
        // A one-element array lets the anonymous listener hand its result out of the callback. The
        // test waits until the element is non-null.
        final UserCenterResult[] registered = new UserCenterResult[1];
        new UserCenterWebController(app, new UserCenterResultListener() {
            public void onRequestStart(String message) {
            }

            public void onRequestFinish(int requestCode, UserCenterResult result) {
                registered[0] = result;
            }

            public void onRequestFail(int requestCode, int errorCode) {
            }
        }).registerByEmail(email, "secret1");
        // Only onRequestFinish stores a result. A failed request calls onRequestFail, which leaves
        // the element null, so the wait is not satisfied.
        waitFor(() -> registered[0] != null);
        assertEquals("success", registered[0].getResult());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final View button = login.findViewById(R.id.login_nameline);
        final TextView tips = (TextView) login.findViewById(R.id.tv_login_wechat);
        EditText password = (EditText) login.findViewById(R.id.username_pic);
        ((EditText) login.findViewById(R.id.img_shortcuts)).setText(email);

        password.setText("secret2");
        button.performClick();
        // The wait also requires the button to be enabled, so the request has finished and the
        // form is usable before the next attempt.
        waitFor(() -> "密码错误".equals(tips.getText().toString()) && button.isEnabled());
        assertFalse(UserCenterManager.isLogined(app));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network info makes getActiveNetworkInfo return null, which is the
        // no-network case the next click meets.
        shadowOf(cm).setActiveNetworkInfo(null);
        button.performClick();
        waitFor(() -> app.getString(R.string.evaluate_dissatify).equals(tips.getText().toString()));
        assertTrue(button.isEnabled());

        shadowOf(cm).setActiveNetworkInfo(online);
        password.setText("secret1");
        button.performClick();
        // Success finishes the activity. After that the user is logged in with login type 1 and a
        // non-empty token.
        waitFor(login::isFinishing);
        assertTrue(UserCenterManager.isLogined(app));
        assertEquals("1", UserCenterManager.getLoginType(app));
        assertFalse(UserCenterManager.getUserToken(app).isEmpty());
    }
}
