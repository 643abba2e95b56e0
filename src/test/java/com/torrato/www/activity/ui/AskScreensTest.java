/*
 * Exercises the ask channel starting from its list fragment under Robolectric. setUp hosts an
 * AskListFragment in a bare FragmentActivity, builds it with HomePagerAdapter.getFragment from a
 * TopChannel parsed from JSON, and waits for a known question's row. The tests follow a row's
 * follow button to AskDetailActivity, the header's rank button to AskRankActivity and a region's
 * questions, and addAsk through both edit steps to AskSuccessActivity and MyQuestionActivity. One
 * test builds AskTopicActivity directly from a DetailsDispatcher intent. row searches only the
 * rows attached to the RecyclerView, while text walks a whole view tree depth first.
 */
package com.torrato.www.activity.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrato.www.TestServer;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.HomePagerAdapter;
import com.torrato.www.activity.fragment.AskListFragment;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.activity.ui.ask.AskEditStep1Activity;
import com.torrato.www.activity.ui.ask.AskEditStep2Activity;
import com.torrato.www.activity.ui.ask.AskSuccessActivity;
import com.torrato.www.base.App;
import com.torrato.www.entry.AskEditForm;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.manager.SystemManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ask channel's screens as its list reaches them, on the server stand-in's example data: a
 * question's detail, the reply ranking, and a question submitted in two steps.
 */
@RunWith(RobolectricTestRunner.class)
public class AskScreensTest {

    /**
     * Set by setUp before every test; page is attached to host.
     */
    private FragmentActivity host;
    private AskListFragment page;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // A fresh start: the app refreshes a list at most every ten seconds.
        SystemManager.getInstance().getNewsInterval().clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A bare FragmentActivity is enough to host the fragment, and the tests read the intents
        // it starts through shadowOf.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopChannel channel = new Gson().fromJson("{\"category_id\":\"4\",\"category_type\":\"2\",\"name\":\"问政\"}",
                TopChannel.class);
        // The cast relies on getFragment returning an AskListFragment for this channel.
        page = (AskListFragment) new HomePagerAdapter(host.getSupportFragmentManager()).getFragment(channel, 0);
        // commitNow attaches the fragment synchronously, so its view and list exist before the
        // wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Every test begins from a list in which this question's row is laid out.
        waitFor(() -> row(R.id.title, "小区门口的路灯坏了很久") != null);
    }

    @After
    public void tearDown() {
        // Cleared again so the intervals recorded here do not carry into later tests in the same
        // process.
        SystemManager.getInstance().getNewsInterval().clear();
    }

    /** The list row holding a view with this id and text */
    private View row(int id, String text) {
        RecyclerView list = page.getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // contentEquals compares against the CharSequence itself, so spanned text also
            // matches. Only rows currently attached to the list are searched.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search from view for a TextView whose text equals text exactly. The first match
     * in child order wins, and null means there is none.
     */
    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for a leaf view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void questionOpensItsDetailWithComments() throws Exception {
        row(R.id.title, "小区门口的路灯坏了很久").findViewById(R.id.follow).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AskDetailActivity.class.getName(), intent.getComponent().getClassName());

        AskDetailActivity detail = Robolectric.buildActivity(AskDetailActivity.class, intent).setup().get();
        WebView web = (WebView) detail.findViewById(R.id.top_bar);
        // The page loads as a browser would, then the detail is fetched for it.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // Each answer is rendered into the page by one script call; collect them as they come.
        List<String> scripts = new ArrayList<>();
        // The main looper runs one task at a time so each loaded URL can be seen before a later
        // one replaces it, because getLastLoadedUrl holds only the latest.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Ten seconds of wall time bound the loop. When the looper is idle the thread sleeps 20 ms
        // so responses from other threads can post their tasks.
        long end = System.currentTimeMillis() + 10000;
        while (scripts.size() < 3 && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.sleep(20);
            } else {
                looper.runOneTask();
            }
            String url = shadowOf(web).getLastLoadedUrl();
            // Only javascript: URLs count, and one already seen on an earlier pass is not added
            // again.
            if (url.startsWith("javascript:") && !scripts.contains(url)) {
                scripts.add(url);
            }
        }
        // Three scripts: the askDetail render with the question first, then calls that include the
        // comment with this text.
        assertEquals(3, scripts.size());
        assertTrue(scripts.get(0).startsWith("javascript:indexRender.render.askDetail("));
        assertTrue(scripts.get(0).contains("小区门口的路灯坏了很久"));
        assertTrue(scripts.get(0).contains("\"ask_status\":\"2\""));
        assertTrue(scripts.stream().anyMatch(s -> s.startsWith("javascript:indexRender.renderComment(")
                && s.contains("已经修好了，谢谢！")));
        // The tab shows the comment count followed by 评.
        assertEquals("1评", ((TextView) detail.findViewById(R.id.tab_line)).getText().toString());
    }

    @Test
    public void pushedTopicTheServerLacksStopsLoading() throws Exception {
        // A pushed link to a topic the server has no data for (it has only 5001).
        Intent intent = DetailsDispatcher.getDetailIntent(App.getInstance(), "4", "1|5999", "asktopic", "", null,
                true);
        AskTopicActivity topic = Robolectric.buildActivity(AskTopicActivity.class, intent).setup().get();
        WebView web = (WebView) topic.findViewById(R.id.top_bar);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // lv1 is the loading view. It is visible after the page finishes and must reach GONE even
        // though no data exists for this id.
        View progress = topic.findViewById(R.id.lv1);
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void rankButtonOpensRegionsThenTheirQuestions() throws Exception {
        // The rank button sits in the list's header row, which is found by its title.
        View header = row(R.id.button2_title, "回复排行");
        header.findViewById(R.id.button_2).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AskRankActivity.class.getName(), intent.getComponent().getClassName());

        final AskRankActivity rank = Robolectric.buildActivity(AskRankActivity.class, intent).setup().get();
        final View list = rank.findViewById(R.id.scroll_to_top);
        // The first screen lists regions with their reply counts. The second screen is the same
        // activity started from the intent of a region's row.
        waitFor(() -> text(list, "东区") != null);
        assertTrue(text(list, "12个回复") != null);

        ((View) text(list, "东区").getParent()).performClick();
        Intent region = shadowOf(rank).getNextStartedActivity();
        final AskRankActivity questions = Robolectric.buildActivity(AskRankActivity.class, region).setup().get();
        final View questionList = questions.findViewById(R.id.scroll_to_top);
        waitFor(() -> text(questionList, "小区门口的路灯坏了很久") != null);
        assertTrue(text(questionList, "热门问题") != null);
        // Hot title, two hot questions, a divider, the new title and one new question.
        assertEquals(6, ((ListView) questionList).getAdapter().getCount());
        // The title bar shows the picked region's name.
        assertEquals("东区", ((TextView) questions.findViewById(R.id.rl_newstitle)).getText().toString());
    }

    @Test
    public void questionSubmittedInTwoStepsShowsInMyQuestions() throws Exception {
        // addAsk is a field of the fragment, clicked directly.
        page.addAsk.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        AskEditStep1Activity step1 = Robolectric.buildActivity(AskEditStep1Activity.class, intent).setup().get();
        // A nanoTime suffix from 0 to 999 varies the title between runs.
        String title = "夜市噪音扰民" + System.nanoTime() % 1000;
        ((EditText) step1.findViewById(R.id.iv_city_arrow)).setText(title);
        ((EditText) step1.findViewById(R.id.gv_city)).setText("楼下夜市每天营业到凌晨两点，噪音很大，希望有关部门管一管。");
        // This view acts as step one's next button; with both texts filled, clicking it starts
        // step two.
        step1.findViewById(R.id.rel_videocontrols).performClick();
        Intent next = shadowOf(step1).getNextStartedActivity();
        assertEquals(AskEditStep2Activity.class.getName(), next.getComponent().getClassName());

        AskEditStep2Activity step2 = Robolectric.buildActivity(AskEditStep2Activity.class, next).setup().get();
        final GridView fields = (GridView) step2.findViewById(R.id.tv_submit);
        final GridView types = (GridView) step2.findViewById(R.id.sLayout_content);
        // getChildAt reaches only laid-out children, so both grids must have their two options
        // laid out before they are clicked.
        waitFor(() -> fields.getChildCount() == 2 && types.getChildCount() == 2);
        // The asserts below expect this pick and type 1 to arrive in the form as domain 1 and type
        // 2.
        fields.getChildAt(0).performClick();
        types.getChildAt(1).performClick();
        ((EditText) step2.findViewById(R.id.txt_cancel)).setText("王先生");
        // A phone number the server refuses leaves the button ready for another try.
        EditText tel = (EditText) step2.findViewById(R.id.pic1_type3_layout);
        tel.setText("1380013");
        View ok = step2.findViewById(R.id.header_container);
        ok.performClick();
        // Waits until the button can be clicked again after the refused submit; the count view is
        // then expected to be visible.
        waitFor(ok::isClickable);
        assertEquals(View.VISIBLE, step2.findViewById(R.id.count).getVisibility());
        tel.setText("13800138000");
        ok.performClick();
        // The one-element array lets the lambda store the intent it found. peek leaves that intent
        // unread.
        Intent[] success = new Intent[1];
        waitFor(() -> (success[0] = shadowOf(step2).peekNextStartedActivity()) != null);
        assertEquals(AskSuccessActivity.class.getName(), success[0].getComponent().getClassName());
        AskEditForm form = (AskEditForm) success[0].getSerializableExtra("form");
        // The new question's id starts with Q.
        assertTrue(form.getQuestionId().startsWith("Q"));
        assertEquals("1", form.getDomain());
        assertEquals("2", form.getType());

        // Built after the submission, so the list it loads is expected to include the new title.
        final MyQuestionActivity mine = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        waitFor(() -> text(mine.getWindow().getDecorView(), title) != null);
    }
}
