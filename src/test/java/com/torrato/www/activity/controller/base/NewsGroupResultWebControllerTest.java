package com.torrato.www.activity.controller.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.torrato.www.TestServer;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.HomePagerAdapter;
import com.torrato.www.activity.adapter.NewsSingleItemAdapter;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.activity.ui.CommentEditActivity;
import com.torrato.www.activity.ui.CommentsActivity;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.TopChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A home channel's news list through NewsGroupResultWebController, against the server stand-in
 * reached through the proxy setting; then a comment on the first item, posted and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsGroupResultWebControllerTest {

    /**
     * Runs before each test, so both start with the server up, no channel marked recent and the
     * permissions granted.
     */
    @Before
    public void setUp() {
        TestServer.start();
        // Other tests' lists mark their channels as just loaded in this process-wide record.
        SystemManager.getInstance().getNewsInterval().clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The channel's page as the home pager makes it, shown in a host activity. */
    private static BaseRecyclerFragment showChannel(String json) {
        // setup() takes the bare host through create, start and resume, so a fragment added to it
        // is shown at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopChannel channel = new Gson().fromJson(json, TopChannel.class);
        // Both channels here are category_type 1, for which the pager is expected to give a
        // BaseRecyclerFragment.
        BaseRecyclerFragment page = (BaseRecyclerFragment) new HomePagerAdapter(host.getSupportFragmentManager())
                .getFragment(channel, 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void newsListThenACommentIsPostedAndReadBack() throws Exception {
        BaseRecyclerFragment page = showChannel("{\"category_id\":\"1\",\"category_type\":\"1\",\"sys_type\":\"1\"}");
        final NewsSingleItemAdapter adapter = (NewsSingleItemAdapter) page.getAdapter();
        // The first group's first item is the one whose comments are opened below.
        waitFor(() -> !adapter.getNewsGroups().isEmpty());
        GroupData item = adapter.getNewsGroups().get(0).getGroup_data().get(0);
        assertEquals("1001", item.getId());
        assertEquals("城市绿道全线贯通", item.getShort_title());
        // A true refresh flag after the load means a new refresh may start.
        assertTrue(page.isRefreshFlag());

        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
                .putExtra(CommentsActivity.NEWS_ID, item.getId())
                .putExtra(CommentsActivity.NEWS_TITLE, item.getShort_title())
                .putExtra(CommentsActivity.NEWS_TAGID, item.getCategory_id())
                .putExtra(CommentsActivity.NEWS_TYPE, item.getType());
        // Built from the intent above, so the comments screen reads the item's id, title, category
        // and type.
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, open).setup().get();
        // Tapping this control starts the edit screen, and getNextStartedActivity returns that
        // intent; if nothing was started it is null and the next build fails.
        comments.findViewById(R.id.comment_list_bottom_back).performClick();
        Intent toEdit = shadowOf(comments).getNextStartedActivity();
        CommentEditActivity edit = Robolectric.buildActivity(CommentEditActivity.class, toEdit).setup().get();
        ((EditText) edit.findViewById(R.id.comment_edit_content)).setText("绿道真不错");
        edit.findViewById(R.id.comment_edit_commit).performClick();
        // Finishing after the commit click shows the post went through the commit path, which also
        // sets the result read below.
        assertTrue(edit.isFinishing());
        // Activities built separately are not linked by Robolectric, so the edit screen's result
        // code and intent are handed to the comments screen here.
        shadowOf(comments).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Once posted, the comment is put on the page at once.
        final WebView web = (WebView) comments.findViewById(R.id.comment_list_act_pull_layout);
        // The page is driven by javascript URLs loaded into the WebView, and the shadow keeps the
        // last one; String.valueOf turns a null, from before any load, into text.
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl())
                .startsWith("javascript:indexRender.renderNewCommentPrepend("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("绿道真不错"));

        // The page has loaded: the list is asked for, and the server gives back the new comment.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/new_detail/index.html");
        // The page-finished callback above is called by hand because Robolectric's WebView loads
        // nothing, so the client would never get it; the list then arrives as a render.comment
        // call.
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:indexRender.render.comment("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("绿道真不错"));
    }

    @Test
    public void noNetworkSendsNothingAndAnEmptyListEndsTheRefresh() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be switched back on for the second half.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        BaseRecyclerFragment offline = showChannel("{\"category_id\":\"2\",\"category_type\":\"1\"}");
        // With no network there is no result to wait for, so the looper runs delayed tasks up to a
        // second and a short real sleep lets background work post. A final idle runs whatever was
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((NewsSingleItemAdapter) offline.getAdapter()).getNewsGroups().isEmpty());
        assertTrue(offline.isRefreshFlag());
        // The spinner has stopped, so the attempt ended rather than hanging in a refresh.
        assertFalse(offline.getPDRecyclerView().isRefreshing());

        // A channel the server holds nothing for: no more to load, the list stays empty, and a new
        // refresh may start.
        shadowOf(cm).setActiveNetworkInfo(online);
        final BaseRecyclerFragment empty = showChannel("{\"category_id\":\"99\",\"category_type\":\"1\"}");
        // The recycler's adapter is swapped to the header-and-footer wrapper once there is no more
        // to load, which marks the empty response as handled.
        waitFor(() -> empty.getRecyclerView().getAdapter() == empty.getHeaderAndFooterWrapper());
        assertTrue(((NewsSingleItemAdapter) empty.getAdapter()).getNewsGroups().isEmpty());
        assertTrue(empty.isRefreshFlag());
    }
}
