/*
 * Opens LiveRoomActivity from the intent DetailsDispatcher.getDetailIntent builds for a live link,
 * and checks its comment rows with findComment. findComment searches the window depth first for a
 * shown ExpandableTextView whose text begins with a given prefix. The first test clicks a long
 * comment's toggle twice, running the main looper after each click and searching again before
 * reading the views. The second test clicks live_room_new_sort_divider once it is enabled, then
 * follows a comment's reply button and its row to CommentEditActivity intents.
 */
package com.torrato.www.activity.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrato.www.TestServer;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.activity.widget.ExpandableTextView;
import com.torrato.www.base.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A live room opened from its news link lists the live comments from the server stand-in; a long
 * one shows four lines and a "全文" toggle that opens it whole and closes it again. A chat comment
 * without a user still opens a reply. A phone-sized screen, so that the list below the room's
 * header shows both comments, and real text measuring, so that lines break as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveRoomCommentTest {

    @Before
    public void setUp() {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Only shown views match. expandable_text must exist inside a matching view, or getText
     * throws. Children are searched in order and the first match is returned.
     */
    private static ExpandableTextView findComment(View view, String start) {
        if (view instanceof ExpandableTextView && view.isShown()) {
            TextView text = (TextView) view.findViewById(R.id.expandable_text);
            if (text.getText().toString().startsWith(start)) {
                return (ExpandableTextView) view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ExpandableTextView found = findComment(((ViewGroup) view).getChildAt(i), start);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void longCommentOpensAndClosesByItsToggle() throws Exception {
        // Type 2, id 1|2001 and kind live must yield an intent naming LiveRoomActivity.
        Intent intent = DetailsDispatcher.getDetailIntent(App.getInstance(), "2", "1|2001", "live", "直播：龙舟赛",
                null, false);
        assertEquals(LiveRoomActivity.class.getName(), intent.getComponent().getClassName());
        final LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
        final View root = room.getWindow().getDecorView();
        // Waits until the comment list has loaded and laid out the long comment.
        waitFor(() -> findComment(root, "第一轮比赛结束") != null);

        ExpandableTextView comment = findComment(root, "第一轮比赛结束");
        TextView text = (TextView) comment.findViewById(R.id.expandable_text);
        TextView toggle = (TextView) comment.findViewById(R.id.expand_collapse);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals("全文", toggle.getText().toString());
        // While collapsed, the text is limited to four lines.
        assertEquals(4, text.getMaxLines());

        toggle.performClick();
        // idle runs the posted tasks so the toggle's changes are applied before the views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        comment = findComment(root, "第一轮比赛结束");
        text = (TextView) comment.findViewById(R.id.expandable_text);
        toggle = (TextView) comment.findViewById(R.id.expand_collapse);
        assertEquals("收起", toggle.getText().toString());
        // Once expanded, max lines is Integer.MAX_VALUE and the text wraps past four lines at this
        // screen width.
        assertTrue(text.getLineCount() > 4);
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());

        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        comment = findComment(root, "第一轮比赛结束");
        assertEquals("全文", ((TextView) comment.findViewById(R.id.expand_collapse)).getText().toString());
        assertEquals(4, ((TextView) comment.findViewById(R.id.expandable_text)).getMaxLines());
        // The short comment has no toggle.
        assertEquals(View.GONE, findComment(root, "龙舟赛即将开始").findViewById(R.id.expand_collapse).getVisibility());
    }

    @Test
    public void chatCommentWithoutUserOpensAReply() throws Exception {
        Intent intent = DetailsDispatcher.getDetailIntent(App.getInstance(), "2", "1|2001", "live", "直播：龙舟赛",
                null, false);
        final LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
        final View root = room.getWindow().getDecorView();
        // The divider view is polled until it is enabled, then clicked to load the list that holds
        // the chat comment.
        waitFor(() -> room.findViewById(R.id.live_room_new_sort_divider).isEnabled());
        room.findViewById(R.id.live_room_new_sort_divider).performClick();
        waitFor(() -> findComment(root, "东区加油") != null);

        // The chat's comment comes without a user; its reply button and its row both open a reply.
        View row = findComment(root, "东区加油");
        // Climbs from the comment through its parents to the first view that contains the avatar
        // id, and treats that view as the row.
        while (row.findViewById(R.id.live_room_item_user_avatar) == null) {
            row = (View) row.getParent();
        }
        // Here the avatar acts as the reply button. Its intent carries comment id 611 and an empty
        // user name, since the comment has no user.
        row.findViewById(R.id.live_room_item_user_avatar).performClick();
        Intent reply = shadowOf(room).getNextStartedActivity();
        assertEquals(CommentEditActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("611", reply.getStringExtra(CommentEditActivity.REP_COMMENT_ID));
        assertEquals("", reply.getStringExtra(CommentEditActivity.REP_USER_NAME));
        // Clicking the row passes the same id, but under COMMENT_ID.
        row.performClick();
        assertEquals("611", shadowOf(room).getNextStartedActivity().getStringExtra(CommentEditActivity.COMMENT_ID));
    }
}
