/*
 * Drives the sign-up and sign-in screens through Robolectric against a local test server and
 * checks what the user screen and the shared POQDConstant fields show afterwards. signIn runs the
 * whole path from the user screen's avatar through registration and login, then hands the login
 * result back to the user screen. Each test then checks one thing a signed-in user gets. The tests
 * wait on conditions because the replies arrive asynchronously.
 */
package com.torrato.www.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.melnedor.constant.POQDConstant;
import com.melnedor.fragments.POQDBaseFragment;
import com.torrato.www.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.torrato.www.activity.POQDWelcomeActivityTest.count;
import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The regional part's account: registering on the regional sign-up screen, signing in with the
 * password the server checks, and what a signed-in reader then has (the favourites list).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // The server is started before the welcome screen is created next, so that screen can
        // reach it.
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Only create runs here, as in the tests of POQDWelcomeActivityTest before they open later
        // screens.
        Robolectric.buildActivity(POQDWelcomeActivity.class).create();
    }

    /** From the user screen's avatar: sign-in screen, its sign-up screen, then signing in; the user screen gets the result. */
    private static POQDUserActivity signIn(String email, boolean tryWrongPassword) throws Exception {
        POQDUserActivity user = Robolectric.buildActivity(POQDUserActivity.class).setup().get();
        // The avatar tap starts the sign-in screen for a result. The recorded request is then
        // built as a real LoginActivity with the same intent.
        user.activity_user_layout_image_bg_ImageVIew.performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(user).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup();
        final LoginActivity login = controller.get();

        // The register tap starts RegistActivity, which is taken from the login screen's next
        // started activity.
        login.activity_login_layout_register_button.performClick();
        final RegistActivity regist = Robolectric.buildActivity(RegistActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        text(regist, R.id.FeedbackMailEdit, email);
        text(regist, R.id.FeedbackNameEdit, "读者");
        text(regist, R.id.FeedbackPwdEdit, "secret1");
        // A confirmation that differs is refused before anything is sent.
        text(regist, R.id.re_password, "secret9");
        regist.findViewById(R.id.FeedbackButton).performClick();
        // The confirmation check happens before any request, so the toast can be read without
        // waiting.
        assertEquals("两次输入密码不一致！", ShadowToast.getTextOfLatestToast());
        text(regist, R.id.re_password, "secret1");
        regist.findViewById(R.id.FeedbackButton).performClick();
        // The registration reply arrives asynchronously, so the test waits until the screen
        // finishes.
        waitFor(regist::isFinishing);
        assertEquals("恭喜您，注册成功！", ShadowToast.getTextOfLatestToast());

        // Back on the sign-in screen the new account is filled in.
        controller.pause().resume();
        // pause and resume run onResume, which fills the still-empty email field from
        // POQDConstant.LoginUserName as the registration left it.
        assertEquals(email, login.activity_login_layout_email.getText().toString());
        if (tryWrongPassword) {
            // A wrong password gets the server's message as a toast and the screen stays open. The
            // right password is typed back before the real login.
            login.activity_login_layout_password.setText("secret2");
            login.activity_login_layout_login_button.performClick();
            waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(!login.isFinishing());
            login.activity_login_layout_password.setText("secret1");
        }
        login.activity_login_layout_login_button.performClick();
        waitFor(login::isFinishing);
        // 10 is the result code that loggedIn sets.
        assertEquals(10, shadowOf(login).getResultCode());
        // receiveResult passes the login's result and intent to the user screen's
        // onActivityResult.
        shadowOf(user).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return user;
    }

    private static void text(RegistActivity regist, int id, String value) {
        ((TextView) regist.findViewById(id)).setText(value);
    }

    @Test
    public void registersThenSignsInWithTheCheckedPassword() throws Exception {
        // With tryWrongPassword true, this test also covers the rejected attempt.
        POQDUserActivity user = signIn("reader@news.example", true);
        assertTrue(POQDConstant.LoginUserID.length() > 0);
        assertEquals("true", POQDConstant.LoginBoolean);
        // The user screen now offers signing out.
        ListView menu = user.activity_user_layout_listview;
        // A signed-in user screen shows the menu built for login, and the last entry of that menu
        // signs out.
        assertEquals(POQDConstant.POQDMyListMessageItemForLogin.length, menu.getAdapter().getCount());
        assertEquals("退出登陆", menu.getAdapter().getItem(menu.getAdapter().getCount() - 1));
    }

    @Test
    public void signedInReaderCollectsNewsAndFindsItInFavourites() throws Exception {
        POQDUserActivity user = signIn("collector@news.example", false);

        // Open the first headline from the news tab and collect it.
        POQDTabHostActivity tabs = Robolectric.buildActivity(POQDTabHostActivity.class).setup().get();
        // The first fragment's list holds the headline channel, whose rows load asynchronously.
        final ListView headlines = ((POQDBaseFragment) POQDConstant.fragments.get(0)).mRefreshListView;
        waitFor(() -> count(headlines) > 0);
        // Header rows come first in the list, so the first headline sits just after them.
        int first = headlines.getHeaderViewsCount();
        headlines.performItemClick(headlines.getAdapter().getView(first, null, headlines), first, 0);
        Intent article = shadowOf(tabs).getNextStartedActivity();
        assertEquals(POQDSubscribeWebViewActivity.class.getName(), article.getComponent().getClassName());
        // 8101 is the post id the test server gives the first headline, and the web screen loads
        // that post's page.
        assertEquals("8101", article.getStringExtra("post_id"));
        POQDSubscribeWebViewActivity web = Robolectric.buildActivity(POQDSubscribeWebViewActivity.class, article).setup().get();
        assertEquals("http://m.news.example/p/8101.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.activity_subscribe_webview_layout_WebView)).getLastLoadedUrl());
        web.findViewById(R.id.activity_subscribe_webview_collect_button).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // 我的收藏 on the user screen lists it.
        ListView menu = user.activity_user_layout_listview;
        // Item 1 of the user menu opens the favourites screen.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        Intent favourites = shadowOf(user).getNextStartedActivity();
        assertEquals(POQDMyCollectionActivity.class.getName(), favourites.getComponent().getClassName());
        POQDMyCollectionActivity collection = Robolectric.buildActivity(POQDMyCollectionActivity.class, favourites).setup().get();
        final ListView list = (ListView) collection.findViewById(R.id.activity_poqd_list_layout_RefreshListView);
        // Exactly one row shows that the collected article is the only favourite of this new
        // account.
        waitFor(() -> count(list) == 1);
        TextView title = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.listview_local_item_title);
        assertEquals("夜市开张", title.getText().toString());
    }
}
