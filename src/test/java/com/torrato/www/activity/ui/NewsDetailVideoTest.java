/*
 * Robolectric tests of video and deep links in a news detail. The first test builds a detail
 * intent with DetailsDispatcher and fires the page-finished callback by hand. It checks the
 * article reaches the page, then calls the bridge's playVideo by reflection. It follows the
 * started full-screen screen through playback and close. The video url is registered with
 * ShadowMediaPlayer in setUp, so the shadowed player can prepare it. The second test resolves a
 * scheme url against the manifest and checks which detail DispatchDetailActivity2 starts.
 */
package com.torrato.www.activity.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.activity.video.PDVideoManager;
import com.torrato.www.TestServer;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.base.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A news detail hands its article to the bundled page, and when the page asks to play a video, the
 * full-screen video screen opens in landscape and plays it; its close button goes back to the
 * detail, stopping the video. A link in the app's scheme opens the detail it names.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailVideoTest {

    /**
     * Used both in setUp's media registration and in the playVideo call, so the two must match.
     */
    private static final String VIDEO = "http://img.newsapp.example/clip.mp4";

    @Before
    public void setUp() {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MediaInfo takes the duration and the preparation delay, here 60000 ms and 10 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(60000, 10));
    }

    @Test
    public void pageVideoGoesFullScreenAndBack() throws Exception {
        // The id "1001" passed here must come back as the id of the video playing later.
        Intent intent = DetailsDispatcher.getDetailIntent(App.getInstance(), "1", "1|1001", "news", "", null, false);
        final NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // The detail's WebView is the first child of the good_num container.
        final WebView web = (WebView) ((ViewGroup) detail.findViewById(com.torrato.www.activity.R.id.good_num)).getChildAt(0);
        waitFor(() -> "file:///android_asset/new_detail/index.html".equals(shadowOf(web).getLastLoadedUrl()));
        // Opening the asset throws if the bundled page is missing, so this fails early rather than
        // at the render check.
        detail.getAssets().open("new_detail/index.html").close();
        // Once the page has loaded, the app hands it the article to render.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        String render = shadowOf(web).getLastLoadedUrl();
        assertTrue(render.startsWith("javascript:indexRender.render.detail("));
        assertTrue(render.contains("全长42公里的城市绿道今天全线贯通"));

        // The page's script calls the bridge the detail registered.
        Object bridge = shadowOf(web).getJavascriptInterface("jsObj");
        // The bridge's class is reached only through the WebView, so playVideo is found and called
        // by reflection with its String signature.
        bridge.getClass().getMethod("playVideo", String.class).invoke(bridge, VIDEO);
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyPDVideoFullScreenActivity.class.getName(), full.getComponent().getClassName());

        ActivityController<MyPDVideoFullScreenActivity> controller =
                Robolectric.buildActivity(MyPDVideoFullScreenActivity.class, full).setup();
        MyPDVideoFullScreenActivity screen = controller.get();
        // The screen must ask for landscape and set the full-screen window flag.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNotNull(screen.pdVideoView);
        // Playback starts after the player prepares, so this polls. The manager must then hold the
        // url and id "1001".
        waitFor(() -> PDVideoManager.getInstance().isPlaying());
        assertEquals(VIDEO, PDVideoManager.getInstance().getPdVideo().getUrl());
        assertEquals("1001", PDVideoManager.getInstance().getPdVideo().getId());

        // Close goes back: the screen finishes and leaving it stops the video.
        screen.findViewById(com.activity.video.R.id.iv_full_screen_close).performClick();
        assertTrue(screen.isFinishing());
        // Finishing runs no lifecycle callbacks in Robolectric, so the controller drives the
        // screen down to destroy before the player state is checked.
        controller.pause().stop().destroy();
        assertFalse(PDVideoManager.getInstance().isPlaying());
        assertEquals(null, PDVideoManager.getInstance().getPdVideo());
    }

    @Test
    public void schemeLinkOpensItsDetail() {
        // A url in the app's scheme carrying the type, the link flag, the article id and the
        // category.
        Intent view = new Intent(Intent.ACTION_VIEW,
                Uri.parse("peopledailymob://content?type=news&news_link=1&redirect_id=1001&category_id=1"));
        List<String> names = new ArrayList<String>();
        // Lists every activity whose manifest filter accepts the VIEW intent. Both dispatch
        // activities must be among them.
        for (ResolveInfo info : App.getInstance().getPackageManager().queryIntentActivities(view, 0)) {
            names.add(info.activityInfo.name);
        }
        assertTrue(names.contains(DispatchDetailActivity.class.getName()));
        assertTrue(names.contains(DispatchDetailActivity2.class.getName()));
        // setClassName sends the same intent, with its data, to the second dispatcher explicitly.
        DispatchDetailActivity2 link = Robolectric.buildActivity(DispatchDetailActivity2.class,
                view.setClassName(App.getInstance(), DispatchDetailActivity2.class.getName())).setup().get();
        Intent detail = shadowOf(link).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The url's redirect_id and category_id must arrive as the articleid and categoryid
        // extras.
        assertEquals("1001", detail.getStringExtra("articleid"));
        assertEquals("1", detail.getStringExtra("categoryid"));
    }
}
