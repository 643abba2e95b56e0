/*
 * Tests MyCommentDetailActivity on a comment loaded from TestServer. open builds the screen from
 * intent extras and returns only once the author's name has loaded, so both tests start from a
 * filled screen. The praise test taps once and then checks, on a second screen, that
 * PraiseDataUtils kept a single record and the raised number. The reply test goes through the
 * popup to CommentEditActivity and hands its result back by hand until the reply shows in the
 * list.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrato.www.TestServer;
import com.torrato.www.activity.R;
import com.torrato.www.entry.Comment;
import com.torrato.www.entry.MyPraise;
import com.torrato.www.manager.praise.PraiseDataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A comment's detail screen (comment 502 of article 1001 in the example data): praising it once,
 * and replying to it through the comment editor, submitted to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCommentDetailActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Builds the detail screen from the four extras and waits until the author's name arrives. The
     * date check then confirms the loaded comment's date format. Each call builds a new activity,
     * so calling it twice gives two independent screens.
     */
    private static MyCommentDetailActivity open() throws Exception {
        Intent intent = new Intent().putExtra("articleid", "1001").putExtra("comment_id", "502")
                .putExtra("tagid", "1").putExtra("article_type", "news");
        final MyCommentDetailActivity activity = Robolectric
                .buildActivity(MyCommentDetailActivity.class, intent).setup().get();
        final TextView user = (TextView) activity.findViewById(R.id.pager);
        waitFor(() -> "老张".contentEquals(user.getText()));
        // A comment from an earlier year shows its date only.
        assertEquals("2024-05-01", ((TextView) activity.findViewById(R.id.pauseBtn)).getText().toString());
        return activity;
    }

    @Test
    public void praiseIsCountedOnce() throws Exception {
        MyCommentDetailActivity first = open();
        final TextView praise = (TextView) first.findViewById(R.id.img_recommend);
        String before = praise.getText().toString();
        praise.performClick();
        // The wait ends once the praise is stored locally. At that point the count shows one more
        // than before and the button is disabled.
        waitFor(() -> PraiseDataUtils.isPraise("502"));
        // Integer.parseInt needs the count text to be plain digits. For example, a count of 7
        // before the tap must read 8 after it.
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), praise.getText().toString());
        assertFalse(praise.isEnabled());

        // Opened again, the screen knows the praise; a tap sends nothing and keeps one record.
        MyCommentDetailActivity again = open();
        TextView praiseAgain = (TextView) again.findViewById(R.id.img_recommend);
        // The second screen shows the existing praise through the share_red text colour.
        assertEquals(first.getResources().getColor(R.color.share_red), praiseAgain.getCurrentTextColor());
        praiseAgain.performClick();
        // Half a second of looper time lets anything the tap posted run. The single MyPraise row
        // and the unchanged number show the tap added nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, DataSupport.where("commentid = ?", "502").count(MyPraise.class));
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), PraiseDataUtils.getPraiseNum("502"));
    }

    @Test
    public void replyIsSubmittedAndShownInTheList() throws Exception {
        MyCommentDetailActivity activity = open();
        activity.findViewById(R.id.fragment_lay).performClick();
        // The comment button shows a PopupWindow, and its view under R.id.night_mode starts the
        // editor.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.night_mode).performClick();

        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentEditActivity.class.getName(), edit.getComponent().getClassName());
        CommentEditActivity editor = Robolectric.buildActivity(CommentEditActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.comment_edit_content)).setText("同去同去");
        editor.findViewById(R.id.comment_edit_commit).performClick();
        assertTrue(editor.isFinishing());
        // Robolectric does not deliver results between activities, so the editor's result code and
        // intent are passed to the detail screen's onActivityResult by hand.
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        final ListView list = (ListView) activity.findViewById(R.id.mycomment_item_fromTv);
        // The list starts empty and the reply arrives asynchronously, so the wait is for exactly
        // one item.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("同去同去", ((Comment) list.getAdapter().getItem(0)).getContent());
    }
}
