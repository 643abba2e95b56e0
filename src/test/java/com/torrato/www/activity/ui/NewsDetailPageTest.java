/*
 * A Robolectric walk through a news detail, opened from the first item of the home channel's list.
 * The test first checks that the bundled page ties each bridge method name to a control. It then
 * waits for the render calls the app loads into the WebView and reads their JSON arguments with
 * firstArgument. Next, call invokes the registered jsObj bridge by reflection with values taken
 * from that JSON. Each effect is checked through the server's recorded requests, LitePal tables,
 * managers or the activities started. The field bridge chooses which page's interface call
 * targets, and it is switched briefly to the comments page.
 */
package com.torrato.www.activity.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.torrato.www.TestServer;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.HomePagerAdapter;
import com.torrato.www.activity.adapter.NewsSingleItemAdapter;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.manager.NewsDetailManager;
import com.torrato.www.manager.SubscribeManager;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.dbbeen.Advert;
import com.torrato.www.manager.controlstatistics.dbbeen.Share;
import com.torrato.www.utils.TextToSpeakerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Pattern;

import newsserver.Server;

import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A news item opened from the home list: the bundled page gets the article with its survey,
 * keywords, institution, advert and related news, then its comments. Robolectric runs no script,
 * so the page is checked to give each bridge call a control, and the test makes those calls with
 * the values the page has; the server stand-in keeps the praise, the reply, the vote and the
 * subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailPageTest {

    /**
     * Set in setUp. Its rec(name) lists give the requests the server recorded under that name.
     */
    private Server server;
    /**
     * The javascript interface call targets: the detail page's, or for one call the comments
     * page's.
     */
    private Object bridge;
    private NewsDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        // Started before every test so the list, the detail and the comments are served.
        server = TestServer.start();
        // The reader is process-wide: made again, as at a start.
        Field reader = TextToSpeakerUtils.class.getDeclaredField("instance");
        // The field is static, so the null receiver in set clears it.
        reader.setAccessible(true);
        reader.set(null, null);
        // Emptied so values left by an earlier test in the same process do not carry into this
        // one.
        SystemManager.getInstance().getNewsInterval().clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Calls the bridge as the page's control does. */
    private void call(String name, Object... args) throws Exception {
        // Picks the first public method with the same name and argument count. Parameter types are
        // not compared, so an int argument such as 1 is boxed and then unboxed by invoke.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.invoke(bridge, args);
                // Runs what the bridge posted to the main thread, so the checks after call see its
                // effects.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // No method by that name and argument count fails the test with the name.
        throw new AssertionError(name);
    }

    /** The first argument of the javascript call the app last gave the page. */
    private static JsonObject firstArgument(WebView web, String call) {
        // The app passes data by loading a "javascript:" url, so the last loaded url holds the
        // call with its arguments.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:" + call + "("));
        // 12 is the 11 characters of "javascript:" plus the "(" after the call name, so reading
        // starts at the first argument. The lenient reader then parses that one JSON value.
        JsonReader reader = new JsonReader(new StringReader(url.substring(call.length() + 12)));
        reader.setLenient(true);
        return JsonParser.parseReader(reader).getAsJsonObject();
    }

    private static String s(JsonObject o, String key) {
        // A missing key makes get return null and the chained call throw, which fails the test.
        return o.get(key).getAsString();
    }

    @Test
    public void everyControlOfThePageDoesItsJob() throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("new_detail/index.html");
        String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String name : new String[]{"praiseArticle", "voiceRead", "share", "comment", "praise", "shareComment",
                "relatedNews", "searchKeyword", "userSurvey", "subscribe", "enterSubscribe", "sendClkData",
                "relatedAsk", "askPraise", "askFocus", "askComment", "askTopicPraise"}) {
            // Each name must appear quoted inside a control, praiseControl or articleBar call with
            // no semicolon before it, so a control for every bridge method must exist in the page.
            assertTrue(name, Pattern.compile("(control|praiseControl|articleBar)\\([^;]*'" + name + "'").matcher(page).find());
        }
        // commentPre is not tied to a control call; it must be called from an onclick handler
        // instead.
        assertTrue(Pattern.compile("onclick = function \\(\\) \\{[^}]*app\\('commentPre'\\)").matcher(page).find());

        // The home list's first item opens its detail.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Builds the fragment for channel "1" at pager position 0 from JSON, the way the home
        // pager would build it.
        BaseRecyclerFragment channel = (BaseRecyclerFragment) new HomePagerAdapter(host.getSupportFragmentManager())
                .getFragment(new Gson().fromJson("{\"category_id\":\"1\",\"category_type\":\"1\"}", TopChannel.class), 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, channel).commitNow();
        final RecyclerView list = channel.getRecyclerView();
        // Waits until the first page of news has arrived in the adapter.
        waitFor(() -> !((NewsSingleItemAdapter) channel.getAdapter()).getNewsGroups().isEmpty());
        // Nothing lays out the list in this test, so it is measured and laid out at 480 by 800.
        // Without that it has no children, and getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        ActivityController<NewsDetailActivity> controller = Robolectric.buildActivity(NewsDetailActivity.class, open).setup();
        detail = controller.get();
        // The detail's WebView is the first child of the good_num container.
        final WebView web = (WebView) ((ViewGroup) detail.findViewById(R.id.good_num)).getChildAt(0);
        waitFor(() -> "file:///android_asset/new_detail/index.html".equals(shadowOf(web).getLastLoadedUrl()));
        // Robolectric loads no page, so the finished callback is called by hand. That callback is
        // what makes the app send the article to render.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // "1001" is the id of the article the server sends for this list item.
        JsonObject data = firstArgument(web, "indexRender.render.detail");
        assertEquals("1001", s(data, "id"));
        bridge = shadowOf(web).getJavascriptInterface("jsObj");
        // Comments are rendered by a later call, so this waits for it.
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:indexRender.renderComment("));
        JsonObject comment = firstArgument(web, "indexRender.renderComment").getAsJsonArray("comments").get(0).getAsJsonObject();
        JsonObject user = comment.getAsJsonObject("user");

        // Article: praise, read aloud, share.
        call("praiseArticle", s(data, "id"), 1);
        waitFor(() -> server.rec("praise").stream().anyMatch(p -> "1001".equals(p.get("id"))));
        call("voiceRead");
        // The device's speech engine says it is ready.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Until onInit reports success no text is spoken, and after it the spoken text must
        // contain the article's sentence.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(shadowOf(tts).getLastSpokenText().contains("全长42公里的城市绿道今天全线贯通"));
        call("share", "weibo");
        // A Share row for news "1001" must be written to the local table.
        assertFalse(DataSupport.where("news_id = ?", "1001").find(Share.class).isEmpty());

        // A comment: its menu, a reply, praise and share.
        call("commentPre");
        // The menu only logs a statistics event, which is looked up by its content.
        assertFalse(DataSupport.where("content like ?", "%CONTENT_SHOW_COMMENT_MENU_BTN%")
                .find(StatisticUtils.Event.class).isEmpty());
        // The first argument packs comment id, user id and name, separated by "|".
        call("comment", s(comment, "comment_id") + "|" + s(user, "user_id") + "|" + s(user, "name"), "");
        Intent toEdit = shadowOf(detail).getNextStartedActivity();
        CommentEditActivity edit = Robolectric.buildActivity(CommentEditActivity.class, toEdit).setup().get();
        ((EditText) edit.findViewById(R.id.comment_edit_content)).setText("同去");
        edit.findViewById(R.id.comment_edit_commit).performClick();
        // The edit screen's result code and intent are handed back by hand, since Robolectric does
        // not deliver them. The detail then posts the reply.
        shadowOf(detail).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The reply must be recorded with its text and the commented id as _parent.
        waitFor(() -> server.rec("comment").stream().anyMatch(c -> "同去".equals(c.get("content"))
                && s(comment, "comment_id").equals(c.get("_parent"))));
        call("praise", s(comment, "comment_id"), "1");
        waitFor(() -> server.rec("commentpraise").stream().anyMatch(p -> s(comment, "comment_id").equals(p.get("id"))));
        // The reply, listed on the comments page, is shared from there.
        detail.findViewById(R.id.paper_group_view2).performClick();
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        final WebView commentList = (WebView) comments.findViewById(R.id.comment_list_act_pull_layout);
        // As with the detail, the comments page's finished callback is called by hand to make the
        // app render the list.
        shadowOf(commentList).getWebViewClient().onPageFinished(commentList, shadowOf(commentList).getLastLoadedUrl());
        waitFor(() -> shadowOf(commentList).getLastLoadedUrl().startsWith("javascript:indexRender.render.comment("));
        JsonObject reply = null;
        // Every reply of every comment is scanned, and the last one with the posted text wins. If
        // none matches, reply stays null and the next check throws.
        for (JsonElement c : firstArgument(commentList, "indexRender.render.comment").getAsJsonArray("comments")) {
            for (JsonElement r : c.getAsJsonObject().getAsJsonArray("reply_comment")) {
                reply = "同去".equals(s(r.getAsJsonObject(), "content")) ? r.getAsJsonObject() : reply;
            }
        }
        // The share url must contain "/<comment_id>.", tying it to the reply.
        assertTrue(s(reply, "share_url").contains("/" + s(reply, "comment_id") + "."));
        // The comments page registers its own jsObj. call is pointed at it for one call and then
        // pointed back at the detail's.
        Object detailBridge = bridge;
        bridge = shadowOf(commentList).getJavascriptInterface("jsObj");
        call("shareComment", s(reply, "share_url"), s(reply, "content"));
        // Sharing a comment must show a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        bridge = detailBridge;

        // The survey's first choice is voted for, and kept.
        JsonObject survey = data.getAsJsonArray("survey").get(0).getAsJsonObject();
        String choice = s(survey.getAsJsonArray("survey_choice").get(0).getAsJsonObject(), "poll_id");
        // Votes for the first choice of the first survey in the article data.
        call("userSurvey", s(survey, "survey_id"), choice);
        waitFor(() -> server.rec("survey").stream().anyMatch(v -> s(survey, "survey_id").equals(v.get("id"))
                && choice.equals(v.get("option")) && "1001".equals(v.get("articleid"))));
        // Reopened, the page is told the vote was made.
        assertTrue(NewsDetailManager.getInstance().getJSData("1001", null).contains(s(survey, "survey_id") + "|" + choice));

        // The institution: subscribed, then the page is told so; and it opens.
        call("subscribe", s(data, "orgid"), s(data, "org_name"), s(data, "org_logo"), s(data, "org_wap_url"), s(data, "org_likes"));
        // Waits until the subscription manager knows the institution, and then checks the server's
        // list includes it.
        waitFor(() -> SubscribeManager.getInstance().query(s(data, "orgid")));
        assertTrue(server.rec("subscription").stream().anyMatch(o -> String.valueOf(o.get("list")).contains(s(data, "orgid"))));
        // Pausing and resuming the detail makes the app tell the page the subscription state,
        // which the next wait checks.
        controller.pause().resume();
        waitFor(() -> "javascript:indexRender.appActions.orgStatus(true)".equals(shadowOf(web).getLastLoadedUrl()));
        call("enterSubscribe", s(data, "orgid"), s(data, "org_name"), s(data, "org_wap_url"));
        assertEquals(s(data, "orgid"), shadowOf(detail).getNextStartedActivity().getStringExtra("institution_id"));

        // Keyword, related news and the advert open their screens.
        String word = data.getAsJsonArray("keyword").get(0).getAsString();
        call("searchKeyword", word);
        assertEquals(word, shadowOf(detail).getNextStartedActivity().getStringExtra("key_word"));
        JsonObject related = data.getAsJsonArray("related").get(0).getAsJsonObject();
        call("relatedNews", s(related, "id"), s(related, "category_id"), s(related, "type"), s(related, "view_type"),
                s(related, "news_link"), s(related, "short_title"));
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        JsonObject ad = data.getAsJsonObject("web_view");
        // The impression is sent before the click and the sleep, so the click is not held back by
        // the impression.
        call("sendImpData", "");
        Thread.sleep(250); // the app takes one jump in 200 ms
        call("sendClkData", s(ad, "redirect_type"), s(ad, "redirect_url"), "");
        assertEquals(AdWebActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Two Advert rows for this ad, one from the impression and one from the click, must be
        // stored.
        assertEquals(2, DataSupport.where("ad_id = ?", s(ad, "id")).find(Advert.class).size());
        // A link in the article that names a type but no news_link is still the app's to open.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://x?type=news&redirect_id=" + s(related, "id")));
        Thread.sleep(250); // the next test's first jump is not to fall in that 200 ms
    }
}
