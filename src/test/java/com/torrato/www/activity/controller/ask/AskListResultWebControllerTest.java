package com.torrato.www.activity.controller.ask;

import android.Manifest;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activity.pdframework.util.PreferenceUtils;
import com.google.gson.Gson;
import com.torrato.www.TestServer;
import com.torrato.www.activity.adapter.AskListAdapter;
import com.torrato.www.activity.adapter.HomePagerAdapter;
import com.torrato.www.activity.fragment.AskListFragment;
import com.torrato.www.entry.AskListQuestion;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.manager.AskManager;
import com.torrato.www.manager.SystemManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ask channel's list through AskListResultWebController, from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AskListResultWebControllerTest {

    /**
     * Searches the view tree depth first for a TextView whose whole text equals the given text. A
     * view that is not a ViewGroup never enters the loop, so a non-matching leaf returns false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void askChannelShowsTheQuestionsFromTheServer() throws Exception {
        // Started before the page is attached, since showing the page is what sends the first
        // request.
        TestServer.start();
        // A fresh start: the app refreshes a list at most every ten seconds.
        SystemManager.getInstance().getNewsInterval().clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The category_id of 4 is the number in the preference key tagId4 checked below.
        TopChannel channel = new Gson().fromJson("{\"category_id\":\"4\",\"category_type\":\"2\",\"name\":\"问政\"}",
                TopChannel.class);
        // The cast holds only if the pager makes an AskListFragment for this channel; any other
        // page fails the test with a ClassCastException.
        final AskListFragment page = (AskListFragment) new HomePagerAdapter(host.getSupportFragmentManager())
                .getFragment(channel, 0);
        // commitNow attaches the page at once, so its view and adapter exist when getAdapter is
        // called next.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        final AskListAdapter adapter = (AskListAdapter) page.getAdapter();
        // getAllData stays null until the first response has been handled.
        waitFor(() -> adapter.getAllData() != null);
        assertEquals("7001", adapter.getAllData().getHead().get(0).getQuestion_id());
        List<AskListQuestion> questions = adapter.getAllData().getList();
        assertEquals(3, questions.size());
        assertEquals("市交通局", questions.get(0).getRep_user_name());
        // The answer's time is kept for the next request.
        assertFalse(PreferenceUtils.getStringPreference("tagId4", "", RuntimeEnvironment.getApplication()).isEmpty());
        // Waiting for the text in the recycler shows the rows were really bound, not only stored
        // in the adapter.
        waitFor(() -> shows(page.getRecyclerView(), "小区门口的路灯坏了很久"));
        // One row for the head and one for each question.
        assertEquals(4, adapter.getItemCount());

        // Loading more asks for the questions after the last one shown.
        List<AskListQuestion> more = AskManager.getInstance().getAskListResultByWeb("7001").getData().getList();
        // The page after id 7001 holds two questions and starts with 7002.
        assertEquals(2, more.size());
        assertEquals("7002", more.get(0).getQuestion_id());
    }
}
