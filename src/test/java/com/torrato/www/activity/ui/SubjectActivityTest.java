package com.torrato.www.activity.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.torrato.www.TestServer;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.HomePagerAdapter;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.activity.ui.subject.SubjectAreaActivity;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.utils.FileUtils;
import com.zenmero.baserecyclerview.view.PDRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A subject as the app reaches it: its item in the home news list opens SubjectActivity, which
 * shows the subject's groups from the server; a group's title opens SubjectAreaActivity with that
 * group's own list.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SystemManager.getInstance().getNewsInterval().clear();
    }

    /** The shown text view holding exactly that text. */
    private static TextView shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** How many shown text views hold exactly that text. */
    private static int count(View view, String text) {
        int n = view instanceof TextView
                && text.equals(((TextView) view).getText().toString().trim()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += count(((ViewGroup) view).getChildAt(i), text);
        }
        return view.getVisibility() == View.VISIBLE ? n : 0;
    }

    /** How many shown text views at the end of the subject's list hold exactly that text. */
    private static int atEnd(SubjectActivity subject, String text) {
        RecyclerView list = ((PDRecyclerView) subject.findViewById(R.id.ad_progress)).getRecyclerView();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        return count(list, text);
    }

    /** Taps the text as a user does: the nearest view around it that reacts to a tap. */
    private static Intent tap(Activity activity, String text) {
        View view = shown(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void subjectFromListShowsGroupsAndAGroupOpensItsArea() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final HomePagerAdapter pages = (HomePagerAdapter) home.getPager().getAdapter();
        waitFor(() -> pages.getFragments().get(0) instanceof BaseRecyclerFragment
                && ((BaseRecyclerFragment) pages.getFragments().get(0)).getAdapter().getItemCount() > 0);
        // The subject is the channel's last item: scrolled down to it.
        RecyclerView news = ((BaseRecyclerFragment) pages.getFragments().get(0)).getRecyclerView();
        news.scrollToPosition(news.getAdapter().getItemCount() - 1);
        waitFor(() -> shown(home.getWindow().getDecorView(), "专题：城市更新") != null);
        Intent open = tap(home, "专题：城市更新");
        assertEquals(SubjectActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3001", open.getStringExtra("articleid"));

        final SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class, open).setup().get();
        waitFor(() -> shown(subject.getWindow().getDecorView(), "东区：新公园开放") != null);
        assertNotNull(shown(subject.getWindow().getDecorView(), "城市更新"));

        // The group's title row, which offers more of it.
        Intent area = tap(subject, "更多");
        assertEquals(SubjectAreaActivity.class.getName(), area.getComponent().getClassName());
        assertEquals("3001", area.getStringExtra(SubjectAreaActivity.KEY_TOPIC_ID));
        assertEquals("11", area.getStringExtra(SubjectAreaActivity.KEY_AREA_ID));
        final SubjectAreaActivity list = Robolectric.buildActivity(SubjectAreaActivity.class, area).setup().get();
        assertEquals("东区", ((TextView) list.findViewById(R.id.rl_newstitle)).getText().toString());
        waitFor(() -> shown(list.getWindow().getDecorView(), "东区：新公园开放") != null);
    }

    @Test
    public void subjectReopenedOfflineShowsNoCommentsTitleWithoutComments() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SubjectActivity.class)
                .putExtra("articleid", "3001").putExtra("categoryid", "1").putExtra("articletype", "subject");
        final SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class, open).setup().get();
        waitFor(() -> shown(subject.getWindow().getDecorView(), "东区：新公园开放") != null);
        // A comment is written from the bottom bar; pulled down, the subject shows it.
        subject.findViewById(R.id.layout_picture_detail_back).performClick();
        Intent toEdit = shadowOf(subject).getNextStartedActivity();
        CommentEditActivity edit = Robolectric.buildActivity(CommentEditActivity.class, toEdit).setup().get();
        ((EditText) edit.findViewById(R.id.comment_edit_content)).setText("公园很美");
        edit.findViewById(R.id.comment_edit_commit).performClick();
        shadowOf(subject).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> TestServer.start().rec("comment").stream()
                .anyMatch(c -> "公园很美".equals(c.get("content"))));
        subject.onRefresh();
        waitFor(() -> atEnd(subject, "公园很美") == 1);
        assertEquals(1, atEnd(subject, "热门评论"));
        // Pulled again once the server's clock has turned a second, the subject comes back newer
        // and is kept for the next visit.
        final File kept = new File(FileUtils.getSubjectFilePath("3001"));
        final long keptAt = kept.lastModified();
        Thread.sleep(1000 - System.currentTimeMillis() % 1000);
        subject.onRefresh();
        waitFor(() -> kept.lastModified() != keptAt);
        // Opened again offline, the kept subject is shown; no comments load, so no comments title.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SubjectActivity again = Robolectric.buildActivity(SubjectActivity.class, open).setup().get();
        assertNotNull(shown(again.getWindow().getDecorView(), "东区：新公园开放"));
        assertEquals(0, atEnd(again, "热门评论"));
    }
}
