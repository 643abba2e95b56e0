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
    private static final String A = "com.torrato.www.activity.", U = A + "ui.", E = "com.torrato.www.entry.";
    private static final String IMG = "http://img.newsapp.example/news.png", VIDEO = "data=ser:com.activity.video.PDVideo:{\"id\":\"1001\",\"url\":\"http://img.newsapp.example/v.mp4\"}";

    // The institution as InstitutionDetailActivity hands it on, from the example data's gov/about.
    private static final String GOV = "{\"id\":\"6001\",\"name\":\"n\",\"full_name\":\"f\",\"description\":\"d\",\"logo\":\"" + IMG
            + "\",\"wap_url\":\"http://m.news.example/gov/6001.html\",\"likes\":\"120\",\"push_status\":\"1\",\"style\":\"1\"}";

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> components() {
        String[][] rows = {
                {"com.activity.video.PDVideoFullScreenActivity", VIDEO}, {U + "MyPDVideoFullScreenActivity", VIDEO},
                {A + "LiveActivity", "@pre=" + A + "POQDWelcomeActivity;urlValue=1800"},
                {A + "LoginActivity", ""}, {A + "RegistActivity", ""},
                {A + "PicDetailActivity", "urlValue=[{\"url\":\"" + IMG + "\"}];titleName=t"},
                {A + "NewPhotoDetail", "pic_content=t;list_detail_pic=list:com.melnedor.models.LiveDetailDataRurl:[{\"url\":\"" + IMG + "\"}]"},
                {A + "PhotoDetail", "pic_url=" + IMG + ";pic_desc=t"},
                {U + "AboutActivity", ""}, {U + "AdWebActivity", "categoryid=1;articleid=;jump_url=http://m.news.example/bus.html"},
                {U + "AskDetailActivity", "articleid=7001"}, {U + "AskDiscussActivity", "ask_id=7001;title=t"},
                {U + "AskRankActivity", "articletype=rank;gid=11;title=t;rank_type=rank_question"},
                {U + "AskTopicActivity", "categoryid=1;articleid=5001;articletype=asktopic;id=5001"},
                {U + "BigImageActivity", "detailImage=list:" + E + "DetailImage:[{\"img_url\":\"" + IMG + "\"}];start_position=i:1"},
                {U + "ChannelSelectedActivity", ""}, {U + "CollectionActivity", ""},
                {U + "CommentEditActivity", "articleid=1001;categoryid=1;articleType=news"},
                {U + "CommentsActivity", "news_id=1001;news_title=t;tagid=1;news_type=news;comment_count=2"},
                {U + "DeviceGalleryListActivity", "max_select_count=i:9"},
                {U + "DispatchDetailActivity", "@action=android.intent.action.VIEW;@data=app://d?three_news_id=1001&category_id=1&news_link=1%7C1001&articleType=news"},
                {U + "DispatchDetailActivity2", "@action=android.intent.action.VIEW;@data=app://d?type=news&news_link=1&redirect_id=1001&category_id=1"},
                {U + "EmailRegisterActivity", ""}, {U + "EvaluateActivity", "ask_question=ser:" + E + "Question:{\"question_id\":\"7001\",\"title\":\"t\"}"},
                {U + "FeedbackActivity", ""}, {U + "FindPasswordActivity", ""}, {U + "FindPwdSuccessAct", ""},
                {U + "FlexibleFormActivity", "categoryid=1;articleid=4001;articletype=collection;id=4001"},
                {U + "FontSizeActivity", ""}, {U + "GovCenterMainActivity", ""}, {U + "GovSubscriptionActivity", ""},
                {U + "InstitutionDetailActivity", "institution_id=6001;institution_name=t;institution_url=http://m.news.example/gov/6001.html"},
                {U + "InstitutionSet", "institution=ser:" + E + "Institution2:" + GOV},
                {U + "LifeServiceActivity", "articleid=http://m.news.example/bus.html;title=t"},
                {U + "LiveMediaFullScreenActivity", "video_url=http://img.newsapp.example/v.mp4;video_title=t;video_state=b:false"},
                {U + "LiveRoomActivity", "categoryid=2;articleid=2001;articletype=live;id=2001"},
                {U + "LoadingAdWebActivity", "articleid=http://m.news.example/service.html;id=9101;title=t"},
                {U + "LoginActivity", ""}, {U + "MyActivity", ""}, {U + "MyCommentActivity", ""},
                {U + "MyCommentDetailActivity", "comment_id=1;articleid=1001;tagid=1;article_type=news;news_title=t"},
                {U + "MyLoadActivity", ""}, {U + "MyLoveActivity", ""}, {U + "MyQuestionActivity", ""},
                {U + "NewFindPasswordActivity", "key=i:0"}, {U + "NewsDetailActivity", "categoryid=1;articleid=1001;articletype=news;id=1001"},
                {U + "PayActivity", ""}, {U + "PeopleLoginActivity", ""}, {U + "PhoneRegisterActivity", ""},
                {U + "PickGalleryActivity", "photo_dir=ser:" + E + "PhotoDirectory:{\"name\":\"c\",\"photos\":[]};max_select_count=i:9"},
                {U + "PictureDetailActivity", "categoryid=1;articleid=1002;articletype=img;id=1002"},
                {U + "ProtocolActivity", "intent_name=register"}, {U + "RecommendActivity", ""}, {U + "RegisterActivity", ""},
                {U + "ReleaseRulesForQuestionActivity", ""}, {U + "SearchActivity", "flag=system;key_word=;listen=0"},
                {U + "SearchRecommendActivity", ""}, {U + "SelectLocalCityActivity", ""}, {U + "SettingActivity", ""},
                {U + "SortActivity", ""}, {U + "SubjectActivity", "categoryid=1;articleid=3001;articletype=subject;id=3001"},
                {U + "SubscriptionActivity", ""}, {U + "TestListenSubjectListActivity", "categoryid=7;articleid=8001;articletype=audio;newsLink=6|8001"},
                {U + "UserEMailActivity", "intent_name=a@b.example"}, {U + "UserInfoActivity", ""},
                {U + "UserNickNameActivity", "intent_name=n"}, {U + "UserPasswordActivity", ""}, {U + "UserPhoneActivity", ""},
                {U + "UserSortActivity", ""}, {U + "VRPlayerActivity", "url=http://img.newsapp.example/v.mp4"},
                {U + "ask.AskEditStep1Activity", ""}, {U + "ask.AskHelpActivity", ""},
                {U + "ask.AskEditStep2Activity", "form=ser:" + E + "AskEditForm:{\"gid\":\"11\",\"title\":\"t\",\"content\":\"c\"}"},
                {U + "ask.AskSuccessActivity", "form=ser:" + E + "AskEditForm:{\"gid\":\"11\",\"title\":\"t\",\"questionId\":\"7001\"}"},
                {U + "subject.SubjectAreaActivity", "topicid=3001;areaid=11;title=t"},
                {"com.dd.music.audio.DDAudioService", ""}, {"com.torrato.www.service.MessagePollingService", ""},
                {"com.torrato.www.service.ChatPollingService", "@action=com.peopledailychina.service.ChatPollingService"},
                {"com.torrato.www.service.RankPollingService", "@action=com.peopledailychina.service.RankPollingService"},
                {"com.torrato.www.service.LivePollingService", "@action=com.yinchuandaily.service.LivePollingService"},
                {"com.torrato.www.service.LiveStatusPollingService", "@action=com.yinchuandaily.service.LiveStatusPollingService"},
                // Voice receivers: their screen registers them, a broadcast fills its input.
                {A + "sensor.VoiceCommentReceiver", "@pre=" + U + "CommentEditActivity;@action=com.peopledailychina.activity.ui.CommentEditActivity.VoiceCommentReceiver;key_word=abc"},
                {A + "sensor.VoiceReceiver", "@pre=" + U + "SearchActivity;@action=com.peopledailychina.activity.ui.SearchActivity.VoiceReceiver;key_word=abc"},
        };
        List<Object[]> out = new ArrayList<>();
        for (String[] row : rows) out.add(row);
        return out;
    }

    private final String cls, extras;
    private final List<Throwable> background = Collections.synchronizedList(new ArrayList<Throwable>());

    public ScreensStartTest(String cls, String extras) {
        this.cls = cls;
        this.extras = extras;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void startsAndShowsContent() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> background.add(e));
        Class<?> c = Class.forName(cls);
        Intent intent = new Intent(app, c);
        Activity pre = null;
        for (String kv : extras.split(";")) {
            if (kv.isEmpty()) continue;
            String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1);
            if (k.equals("@pre")) pre = idle(Robolectric.buildActivity((Class<Activity>) Class.forName(v), new Intent()).setup().get());
            else if (k.equals("@action")) intent.setAction(v);
            else if (k.equals("@data")) intent.setData(Uri.parse(v));
            else if (v.startsWith("i:")) intent.putExtra(k, Integer.parseInt(v.substring(2)));
            else if (v.startsWith("b:")) intent.putExtra(k, Boolean.parseBoolean(v.substring(2)));
            else if (v.startsWith("ser:") || v.startsWith("list:")) intent.putExtra(k, fromJson(v.split(":", 3)));
            else intent.putExtra(k, v);
        }
        if (Service.class.isAssignableFrom(c)) {
            Robolectric.buildService((Class<Service>) c, intent).create().startCommand(0, 1);
            idle(null);
        } else if (Activity.class.isAssignableFrom(c)) {
            Activity a = idle(Robolectric.buildActivity((Class<Activity>) c, intent).setup().get());
            assertTrue(((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() > 0);
        } else {
            intent.setComponent(null);
            LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
            idle(null);
            EditText input = findEditText(pre.getWindow().getDecorView());
            assertEquals("abc", input.getText().toString());
        }
        assertTrue(String.valueOf(background), background.isEmpty());
    }

    private static Serializable fromJson(String[] kindClassJson) throws ClassNotFoundException {
        Class<?> type = Class.forName(kindClassJson[1]);
        if (kindClassJson[0].equals("ser")) return (Serializable) new Gson().fromJson(kindClassJson[2], type);
        ArrayList<Object> list = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(kindClassJson[2]).getAsJsonArray()) list.add(new Gson().fromJson(e, type));
        return list;
    }

    private static EditText findEditText(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static <T> T idle(T t) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return t;
    }
}
