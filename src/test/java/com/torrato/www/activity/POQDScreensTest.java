/*
 * Runs one test per row of screens(). Each row gives a screen class, a Consumer that fills the
 * intent or sets static POQDConstant fields, and a Predicate that holds once the content shows.
 * showsItsContent builds the screen through setup and polls the predicate with waitFor, which
 * fails the row after 10 s. setUp creates the welcome screen and binds a fresh playback service
 * before every row.
 */
package com.torrato.www.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnedor.activity.service.PlayMp3Service;
import com.melnedor.constant.POQDConstant;
import com.melnedor.models.LiveDetailDataRurl;
import com.melnedor.mqtt.PushLinkActivity;
import com.torrato.www.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.function.Consumer;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each regional screen started as the app starts it (the same extras) shows its content, most of
 * it from the server stand-in.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class POQDScreensTest {

    /**
     * Static because the predicates are built in the static screens() before any setUp. The radio
     * row's lambda reads it only at test time, after setUp has assigned it.
     */
    private static PlayMp3Service.NatureBinder player;
    private final Class<? extends Activity> screen;
    private final Consumer<Intent> extras;
    private final Predicate<Activity> shown;

    /**
     * name is used only for the "{0}" display name and is not stored.
     */
    public POQDScreensTest(String name, Class<? extends Activity> screen, Consumer<Intent> extras,
            Predicate<Activity> shown) {
        this.screen = screen;
        this.extras = extras;
        this.shown = shown;
    }

    /**
     * A two-entry JSON picture array. It is passed as a string extra to one screen and parsed into
     * LiveDetailDataRurl[] for another, so both rows expect 2 pages.
     */
    private static final String TUJI = "[{\"url\":\"http://img.newsapp.example/news.png\"},"
            + "{\"url\":\"http://img.newsapp.example/news.png\"}]";

    /**
     * Puts the simple class name first so that "{0}" names each row.
     */
    private static Object[] c(Class<? extends Activity> screen, Consumer<Intent> extras, Predicate<Activity> shown) {
        return new Object[]{screen.getSimpleName(), screen, extras, shown};
    }

    private static Predicate<Activity> title(String text) {
        return a -> text.equals(((TextView) a.findViewById(R.id.activity_title_layout_titlename)).getText().toString());
    }

    private static Predicate<Activity> items(int id) {
        // Counts items without header rows and also requires isShown, which fails if the list or
        // any ancestor is hidden.
        return a -> POQDWelcomeActivityTest.count((ListView) a.findViewById(id)) > 0 && a.findViewById(id).isShown();
    }

    private static Predicate<Activity> grid(int id) {
        // An adapter that is still null before data arrives counts as not shown rather than
        // throwing.
        return a -> ((AdapterView<?>) a.findViewById(id)).getAdapter() != null
                && ((AdapterView<?>) a.findViewById(id)).getAdapter().getCount() > 0;
    }

    private static Predicate<Activity> loads(int id, String url) {
        return a -> url.equals(shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl());
    }

    private static Predicate<Activity> pages(int count) {
        // Both the page count and the "1/N" indicator must match; with TUJI that means 2 pages and
        // "1/2".
        return a -> ((ViewPager) a.findViewById(R.id.display_photos_viewpager)).getAdapter().getCount() == count
                && ("1/" + count).equals(((TextView) a.findViewById(R.id.pics_page)).getText().toString());
    }

    private static Consumer<Intent> none() {
        return i -> { };
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(
                c(POQDUserActivity.class, none(), items(R.id.activity_user_layout_listview)),
                c(POQDChannelActivity.class, none(), grid(R.id.activity_channel_layout_userChannelGridView)),
                c(POQDAddSubscribeActivity.class, none(), items(R.id.activity_addsubscription_layout_RefreshListView)),
                c(POQDMyInformationActivity.class, none(), items(R.id.activity_poqd_list_layout_RefreshListView)),
                c(POQDSpecialTopicsActivity.class, i -> POQDConstant.POQDSpecialTopicsID = "3001",
                        items(R.id.activity_poqd_list_layout_RefreshListView)),
                c(POQDNewCommentListActivity.class, i -> POQDConstant.LoginNewsID = "8101",
                        items(R.id.activity_poqd_list_layout_RefreshListView)),
                c(POQDShareAPPActivity.class, none(), a -> ((TextView) a.findViewById(R.id.activity_share_layout_link))
                        .getText().toString().startsWith(POQDConstant.POQDRecommendedUrlString)),
                c(POQDRecommendedActivity.class, none(), a -> a.findViewById(R.id.fragment_promotion_layout_save_button) != null
                        && a.findViewById(R.id.fragment_promotion_layout_save_button).isShown()),
                c(POQDBidActivity.class, i -> i.putExtra("titleName", "爆料"), title("爆料")),
                c(POQDBindingPhoneActivity.class, none(), title("绑定手机")),
                c(POQDFeedBackActivity.class, none(), title("意见反馈")),
                c(RegistActivity.class, none(), title("注册")),
                c(LoginActivity.class, none(), a -> a.findViewById(R.id.activity_login_layout_login_button).isShown()),
                c(POQDApplicationActivity.class, none(), grid(R.id.activity_application_layout_gridview)),
                c(POQDApplicationActivity1.class, none(), grid(R.id.activity_application_layout_gridview)),
                c(POQDDigitalPaperActivity.class, none(), grid(R.id.activity_application_layout_gridview)),
                c(LiveActivity.class, i -> i.putExtra("urlValue", "1800"), items(R.id.listview)),
                c(PhotoDetail.class, i -> i.putExtra("pic_url", "http://img.newsapp.example/news.png"),
                        a -> ((ImageView) a.findViewById(R.id.iv_photo_detail)).getDrawable() instanceof BitmapDrawable),
                c(PicDetailActivity.class, i -> i.putExtra("urlValue", TUJI).putExtra("titleName", "图集：春日花海"), pages(2)),
                c(NewPhotoDetail.class, i -> i.putExtra("pic_content", "图集").putExtra("list_detail_pic",
                        new ArrayList<>(Arrays.asList(POQDConstant.gson.fromJson(TUJI, LiveDetailDataRurl[].class)))), pages(2)),
                c(POQDSubscribeWebViewActivity.class, i -> i.putExtra("post_id", "8101")
                                .putExtra("urlValue", "http://m.news.example/p/8101.html").putExtra("titleName", "新闻"),
                        loads(R.id.activity_subscribe_webview_layout_WebView, "http://m.news.example/p/8101.html")),
                c(POQDWebViewForInSideActivity.class, i -> i.putExtra("urlValue", "http://m.news.example/p/8102.html")
                                .putExtra("titleName", "新闻").putExtra("Visibility", "false"),
                        loads(R.id.activity_subscribe_webview_layout_WebView, "http://m.news.example/p/8102.html")),
                c(PushLinkActivity.class, i -> i.putExtra(PushLinkActivity.MSG_TITLE, "推送")
                                .putExtra(PushLinkActivity.MSG_URL, "m.news.example/p/8101.html"),
                        loads(R.id.webView_bbs, "http://m.news.example/p/8101.html")),
                c(POQDRadionStationZhiboDetailListActivity3.class, none(),
                        a -> ((TextView) a.findViewById(R.id.radio_zhibo_top_title)).getText().length() > 0
                                && player.isPlaying()));
    }

    @Before
    public void setUp() {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The regional part starts at its welcome screen, which sets up what the others share.
        Robolectric.buildActivity(POQDWelcomeActivity.class).create();
        // Bound after the welcome screen is created and before the screen under test is built, so
        // that screen's bindService receives this binder.
        player = POQDWelcomeActivityTest.bindPlayer();
    }

    @Test
    public void showsItsContent() throws Exception {
        // The intent is explicit. The row's Consumer runs before build, so static fields it sets
        // are in place when onCreate reads them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        extras.accept(intent);
        final Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestServer.waitFor(() -> shown.test(activity));
    }
}
