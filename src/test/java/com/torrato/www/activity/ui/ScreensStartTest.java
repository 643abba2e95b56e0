/*
 * Runs one Robolectric case per row of components(). Each row holds a class name and a compact
 * extras string, and the constructor stores both. startsAndShowsContent turns the string into an
 * Intent and starts the component according to its kind. An activity must end with at least one
 * child in its content frame. A service only has to start. A receiver is checked through the
 * EditText of a screen started earlier with "@pre". Uncaught exceptions from any thread are
 * gathered into one list, which must be empty when the case ends.
 */
package com.torrato.www.activity.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torrato.www.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every screen, service and receiver of the manifest (the regional part and the home screens aside)
 * starts with the extras its callers pass, on the example data, and shows its content view.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreensStartTest {
    /**
     * ACTIVITY_PKG ends with a dot, so UI_PKG is the "ui." subpackage, and UI_PKG +
     * "AboutActivity" gives the full name that Class.forName needs at the start of the test.
     */
    private static final String ACTIVITY_PKG = "com.torrato.www.activity.", UI_PKG = ACTIVITY_PKG + "ui.", ENTRY_PKG = "com.torrato.www.entry.";
    /**
     * IMG is an image URL that several rows reuse. VIDEO is a whole extras string in the
     * "key=ser:Class:json" form: the key is "data" and the value is a PDVideo that Gson builds
     * from the JSON, which itself contains colons.
     */
    private static final String IMG = "http://img.newsapp.example/news.png", VIDEO = "data=ser:com.activity.video.PDVideo:{\"id\":\"1001\",\"url\":\"http://img.newsapp.example/v.mp4\"}";

    // The institution as InstitutionDetailActivity hands it on, from the example data's gov/about.
    private static final String GOV = "{\"id\":\"6001\",\"name\":\"n\",\"full_name\":\"f\",\"description\":\"d\",\"logo\":\"" + IMG
            + "\",\"wap_url\":\"http://m.news.example/gov/6001.html\",\"likes\":\"120\",\"push_status\":\"1\",\"style\":\"1\"}";

    /**
     * name = "{0}" makes each case's display name its class name, so a failure points straight at
     * its component.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> components() {
        String[][] rows = {
                {"com.activity.video.PDVideoFullScreenActivity", VIDEO}, {UI_PKG + "MyPDVideoFullScreenActivity", VIDEO},
                {ACTIVITY_PKG + "LiveActivity", "@pre=" + ACTIVITY_PKG + "POQDWelcomeActivity;urlValue=1800"},
                {ACTIVITY_PKG + "LoginActivity", ""}, {ACTIVITY_PKG + "RegistActivity", ""},
                {ACTIVITY_PKG + "PicDetailActivity", "urlValue=[{\"url\":\"" + IMG + "\"}];titleName=t"},
                {ACTIVITY_PKG + "NewPhotoDetail", "pic_content=t;list_detail_pic=list:com.melnedor.models.LiveDetailDataRurl:[{\"url\":\"" + IMG + "\"}]"},
                {ACTIVITY_PKG + "PhotoDetail", "pic_url=" + IMG + ";pic_desc=t"},
                {UI_PKG + "AboutActivity", ""}, {UI_PKG + "AdWebActivity", "categoryid=1;articleid=;jump_url=http://m.news.example/bus.html"},
                {UI_PKG + "AskDetailActivity", "articleid=7001"}, {UI_PKG + "AskDiscussActivity", "ask_id=7001;title=t"},
                {UI_PKG + "AskRankActivity", "articletype=rank;gid=11;title=t;rank_type=rank_question"},
                {UI_PKG + "AskTopicActivity", "categoryid=1;articleid=5001;articletype=asktopic;id=5001"},
                {UI_PKG + "BigImageActivity", "detailImage=list:" + ENTRY_PKG + "DetailImage:[{\"img_url\":\"" + IMG + "\"}];start_position=i:1"},
                {UI_PKG + "ChannelSelectedActivity", ""}, {UI_PKG + "CollectionActivity", ""},
                {UI_PKG + "CommentEditActivity", "articleid=1001;categoryid=1;articleType=news"},
                {UI_PKG + "CommentsActivity", "news_id=1001;news_title=t;tagid=1;news_type=news;comment_count=2"},
                {UI_PKG + "DeviceGalleryListActivity", "max_select_count=i:9"},
                {UI_PKG + "DispatchDetailActivity", "@action=android.intent.action.VIEW;@data=app://d?three_news_id=1001&category_id=1&news_link=1%7C1001&articleType=news"},
                {UI_PKG + "DispatchDetailActivity2", "@action=android.intent.action.VIEW;@data=app://d?type=news&news_link=1&redirect_id=1001&category_id=1"},
                {UI_PKG + "EmailRegisterActivity", ""}, {UI_PKG + "EvaluateActivity", "ask_question=ser:" + ENTRY_PKG + "Question:{\"question_id\":\"7001\",\"title\":\"t\"}"},
                {UI_PKG + "FeedbackActivity", ""}, {UI_PKG + "FindPasswordActivity", ""}, {UI_PKG + "FindPwdSuccessAct", ""},
                {UI_PKG + "FlexibleFormActivity", "categoryid=1;articleid=4001;articletype=collection;id=4001"},
                {UI_PKG + "FontSizeActivity", ""}, {UI_PKG + "GovCenterMainActivity", ""}, {UI_PKG + "GovSubscriptionActivity", ""},
                {UI_PKG + "InstitutionDetailActivity", "institution_id=6001;institution_name=t;institution_url=http://m.news.example/gov/6001.html"},
                {UI_PKG + "InstitutionSet", "institution=ser:" + ENTRY_PKG + "Institution2:" + GOV},
                {UI_PKG + "LifeServiceActivity", "articleid=http://m.news.example/bus.html;title=t"},
                {UI_PKG + "LiveMediaFullScreenActivity", "video_url=http://img.newsapp.example/v.mp4;video_title=t;video_state=b:false"},
                {UI_PKG + "LiveRoomActivity", "categoryid=2;articleid=2001;articletype=live;id=2001"},
                {UI_PKG + "LoadingAdWebActivity", "articleid=http://m.news.example/service.html;id=9101;title=t"},
                {UI_PKG + "LoginActivity", ""}, {UI_PKG + "MyActivity", ""}, {UI_PKG + "MyCommentActivity", ""},
                {UI_PKG + "MyCommentDetailActivity", "comment_id=1;articleid=1001;tagid=1;article_type=news;news_title=t"},
                {UI_PKG + "MyLoadActivity", ""}, {UI_PKG + "MyLoveActivity", ""}, {UI_PKG + "MyQuestionActivity", ""},
                {UI_PKG + "NewFindPasswordActivity", "key=i:0"}, {UI_PKG + "NewsDetailActivity", "categoryid=1;articleid=1001;articletype=news;id=1001"},
                {UI_PKG + "PayActivity", ""}, {UI_PKG + "PeopleLoginActivity", ""}, {UI_PKG + "PhoneRegisterActivity", ""},
                {UI_PKG + "PickGalleryActivity", "photo_dir=ser:" + ENTRY_PKG + "PhotoDirectory:{\"name\":\"c\",\"photos\":[]};max_select_count=i:9"},
                {UI_PKG + "PictureDetailActivity", "categoryid=1;articleid=1002;articletype=img;id=1002"},
                {UI_PKG + "ProtocolActivity", "intent_name=register"}, {UI_PKG + "RecommendActivity", ""}, {UI_PKG + "RegisterActivity", ""},
                {UI_PKG + "ReleaseRulesForQuestionActivity", ""}, {UI_PKG + "SearchActivity", "flag=system;key_word=;listen=0"},
                {UI_PKG + "SearchRecommendActivity", ""}, {UI_PKG + "SelectLocalCityActivity", ""}, {UI_PKG + "SettingActivity", ""},
                {UI_PKG + "SortActivity", ""}, {UI_PKG + "SubjectActivity", "categoryid=1;articleid=3001;articletype=subject;id=3001"},
                {UI_PKG + "SubscriptionActivity", ""}, {UI_PKG + "TestListenSubjectListActivity", "categoryid=7;articleid=8001;articletype=audio;newsLink=6|8001"},
                {UI_PKG + "UserEMailActivity", "intent_name=a@b.example"}, {UI_PKG + "UserInfoActivity", ""},
                {UI_PKG + "UserNickNameActivity", "intent_name=n"}, {UI_PKG + "UserPasswordActivity", ""}, {UI_PKG + "UserPhoneActivity", ""},
                {UI_PKG + "UserSortActivity", ""}, {UI_PKG + "VRPlayerActivity", "url=http://img.newsapp.example/v.mp4"},
                {UI_PKG + "ask.AskEditStep1Activity", ""}, {UI_PKG + "ask.AskHelpActivity", ""},
                {UI_PKG + "ask.AskEditStep2Activity", "form=ser:" + ENTRY_PKG + "AskEditForm:{\"gid\":\"11\",\"title\":\"t\",\"content\":\"c\"}"},
                {UI_PKG + "ask.AskSuccessActivity", "form=ser:" + ENTRY_PKG + "AskEditForm:{\"gid\":\"11\",\"title\":\"t\",\"questionId\":\"7001\"}"},
                {UI_PKG + "subject.SubjectAreaActivity", "topicid=3001;areaid=11;title=t"},
                {"com.dd.music.audio.DDAudioService", ""}, {"com.torrato.www.service.MessagePollingService", ""},
                {"com.torrato.www.service.ChatPollingService", "@action=com.peopledailychina.service.ChatPollingService"},
                {"com.torrato.www.service.RankPollingService", "@action=com.peopledailychina.service.RankPollingService"},
                {"com.torrato.www.service.LivePollingService", "@action=com.yinchuandaily.service.LivePollingService"},
                {"com.torrato.www.service.LiveStatusPollingService", "@action=com.yinchuandaily.service.LiveStatusPollingService"},
                // Voice receivers: their screen registers them, a broadcast fills its input.
                {ACTIVITY_PKG + "sensor.VoiceCommentReceiver", "@pre=" + UI_PKG + "CommentEditActivity;@action=com.peopledailychina.activity.ui.CommentEditActivity.VoiceCommentReceiver;key_word=abc"},
                {ACTIVITY_PKG + "sensor.VoiceReceiver", "@pre=" + UI_PKG + "SearchActivity;@action=com.peopledailychina.activity.ui.SearchActivity.VoiceReceiver;key_word=abc"},
        };
        // Each String[] is an Object[] by array covariance, so each row arrives unchanged as the
        // constructor's two arguments.
        List<Object[]> out = new ArrayList<>();
        for (String[] row : rows) out.add(row);
        return out;
    }

    private final String cls, extras;
    /**
     * The list is synchronized because the handler set below may add to it from background threads
     * while the test thread reads it at the end.
     */
    private final List<Throwable> background = Collections.synchronizedList(new ArrayList<Throwable>());

    public ScreensStartTest(String cls, String extras) {
        this.cls = cls;
        this.extras = extras;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void startsAndShowsContent() throws Exception {
        // The server starts before anything is built, since components may load data while they
        // are being created.
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before any component exists, so every component finds them
        // already held when it starts.
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // This handler replaces the process-wide default and stays in place after the case. It
        // receives the uncaught exceptions of any thread that has no handler of its own, and those
        // exceptions would otherwise never fail the test.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> background.add(e));
        // A mistyped row throws ClassNotFoundException here, which fails only that case.
        Class<?> c = Class.forName(cls);
        // The component is set explicitly here. The receiver branch clears it again before
        // sending.
        Intent intent = new Intent(app, c);
        Activity pre = null;
        // An empty extras string splits into one empty element, and that element is skipped on the
        // next line.
        for (String kv : extras.split(";")) {
            if (kv.isEmpty()) continue;
            // An element with no "=" gives indexOf of -1, and substring(0, -1) then throws.
            String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1);
            // @pre builds, sets up and idles a different activity with an empty intent before the
            // component under test starts. The receiver branch later searches that activity's
            // views, so "@pre" has to be parsed before the broadcast is sent.
            if (k.equals("@pre")) pre = idle(Robolectric.buildActivity((Class<Activity>) Class.forName(v), new Intent()).setup().get());
            else if (k.equals("@action")) intent.setAction(v);
            else if (k.equals("@data")) intent.setData(Uri.parse(v));
            else if (v.startsWith("i:")) intent.putExtra(k, Integer.parseInt(v.substring(2)));
            else if (v.startsWith("b:")) intent.putExtra(k, Boolean.parseBoolean(v.substring(2)));
            else if (v.startsWith("ser:") || v.startsWith("list:")) intent.putExtra(k, fromJson(v.split(":", 3)));
            else intent.putExtra(k, v);
        }
        if (Service.class.isAssignableFrom(c)) {
            // create() runs first and then onStartCommand with the built intent, flags 0 and
            // startId 1.
            Robolectric.buildService((Class<Service>) c, intent).create().startCommand(0, 1);
            // Passing null just drains the main looper for about a second, so background work the
            // service starts can report back and throw into the collected list.
            idle(null);
        } else if (Activity.class.isAssignableFrom(c)) {
            // setup() takes the activity through create, start, resume and visible. Idling
            // afterwards lets posted work and server replies reach the views before the assertion.
            Activity a = idle(Robolectric.buildActivity((Class<Activity>) c, intent).setup().get());
            // android.R.id.content is the frame that setContentView fills, so zero children here
            // means no layout was ever set.
            assertTrue(((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() > 0);
        } else {
            // With the explicit class cleared, LocalBroadcastManager delivers by matching the
            // action against registered filters. The receiver is therefore reached only if the
            // @pre screen registered it; the receiver class itself is never instantiated here.
            intent.setComponent(null);
            LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
            idle(null);
            // pre must have been set by @pre; a receiver row without it throws
            // NullPointerException here. The first EditText found depth first is the one checked.
            EditText input = findEditText(pre.getWindow().getDecorView());
            // "abc" is the key_word extra that both receiver rows send.
            assertEquals("abc", input.getText().toString());
        }
        // The assertion message lists every collected throwable, so background failures show up in
        // the report.
        assertTrue(String.valueOf(background), background.isEmpty());
    }

    private static Serializable fromJson(String[] kindClassJson) throws ClassNotFoundException {
        Class<?> type = Class.forName(kindClassJson[1]);
        // A class that is not Serializable fails here with ClassCastException.
        if (kindClassJson[0].equals("ser")) return (Serializable) new Gson().fromJson(kindClassJson[2], type);
        // Any kind other than "ser" is treated as a list. Each array element is read into the
        // named class, and ArrayList, being Serializable, selects putExtra's Serializable
        // overload.
        ArrayList<Object> list = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(kindClassJson[2]).getAsJsonArray()) list.add(new Gson().fromJson(e, type));
        return list;
    }

    /**
     * Searches depth first, checking the view itself before its children, and returns the first
     * EditText or null when there is none.
     */
    private static EditText findEditText(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        // The instanceof test in the loop condition means a view that is not a group ends the
        // search with no iterations.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Ten rounds of draining the main looper plus a 100 ms sleep give roughly one second, so
     * results that background threads post back to the main thread are run before the caller
     * asserts. The argument is returned unchanged so a call can wrap a build chain.
     */
    private static <T> T idle(T t) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return t;
    }
}
