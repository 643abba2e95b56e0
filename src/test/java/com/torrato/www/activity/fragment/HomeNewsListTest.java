/*
 * Runs one home news channel through a first page, a load-more at its end and a pull-to-refresh.
 * The page comes from the home pager and is attached to a bare host activity. Paging is seen
 * through which wrapper is the recycler's adapter and its item count: the load-more wrapper adds a
 * loading row, and the header-and-footer wrapper adds an end footer. Two helpers let background
 * requests return while the main looper runs and send raw touches to the pull-to-refresh view. One
 * SwipeRefreshLayout callback is fired by reflection because its animation never finishes without
 * drawn frames.
 */
package com.torrato.www.activity.fragment;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.torrato.www.TestServer;
import com.torrato.www.activity.adapter.HomePagerAdapter;
import com.torrato.www.activity.adapter.NewsSingleItemAdapter;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeNewsViewHolder;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.manager.SystemManager;
import com.zenmero.baserecyclerview.view.PDRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A home channel's list, made by the home pager and filled from the server stand-in: scrolled to
 * its end it loads the next page through the load-more wrapper until the server has no more, and
 * pulled down it reloads the first page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsListTest {

    /**
     * Runs before each test: the server is up, permissions are granted and no channel counts as
     * recently loaded.
     */
    @Before
    public void setUp() {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Process-wide, kept from lists other tests loaded: as in a fresh start, none is recent.
        SystemManager.getInstance().getNewsInterval().clear();
    }

    /** Lets requests started now come back. */
    private static void settle() throws InterruptedException {
        // Ten rounds of 100 ms on the main looper's clock and 50 ms of real time: one second of
        // looper time for half a second of wall time. This lets background responses post and be
        // handled.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void touch(PDRecyclerView view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // An event at a fixed x of 100 with no meta state; recycle returns it to the pool once it
        // has been dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void listLoadsFurtherAtItsEndAndReloadsWhenPulled() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopChannel channel = new Gson().fromJson(
                "{\"category_id\":\"2\",\"category_type\":\"1\",\"sys_type\":\"1\",\"name\":\"本地\"}", TopChannel.class);
        final BaseRecyclerFragment page = (BaseRecyclerFragment) new HomePagerAdapter(host.getSupportFragmentManager())
                .getFragment(channel, 1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        final NewsSingleItemAdapter adapter = (NewsSingleItemAdapter) page.getAdapter();
        final RecyclerView list = page.getRecyclerView();
        // While empty it shows only the empty view: no loading row that would ask for a second
        // page before the first one is there.
        assertEquals(1, list.getAdapter().getItemCount());

        // First page: twenty items, more to come, so the load-more wrapper is the list's adapter.
        waitFor(() -> adapter.getNewsGroups().size() == 20);
        // Settling after the first page shows that no second page was asked for on its own, so the
        // counts below are those of the first page alone.
        settle();
        assertEquals(20, adapter.getNewsGroups().size());
        assertSame(page.getLoadMoreWrapper(), list.getAdapter());
        // Twenty items plus the load-more row gives 21.
        assertEquals(21, list.getAdapter().getItemCount());

        // Scrolled to its end, the list asks for the items after the last one shown.
        list.scrollBy(0, 100000);
        // The second page adds two items, 20 to 22.
        waitFor(() -> adapter.getNewsGroups().size() == 22);
        // Index 21 is the last of the 22 items.
        assertEquals("2120", adapter.getNewsGroups().get(21).getGroup_data().get(0).getId());
        // The server has no more: the loading row gives way to the end footer.
        assertEquals(1, page.getHeaderAndFooterWrapper().getFootersCount());
        // Twenty-two items plus the end footer gives 23.
        assertEquals(23, list.getAdapter().getItemCount());
        // A single-news group (style 4) that comes later shows as a plain news row.
        adapter.addMoreData(new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "{\"group_style\":\"4\",\"group_data\":[{\"id\":\"2121\",\"short_title\":\"单条\"}]}", NewsGroup.class))));
        // Notified on the outermost adapter the recycler uses, so the added row is counted and
        // bound.
        list.getAdapter().notifyDataSetChanged();
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the list is
        // scrolled again to bring position 22 into view.
        list.scrollBy(0, 100000);
        assertTrue(list.findViewHolderForAdapterPosition(22) instanceof BaseTypeNewsViewHolder);

        // Pulled down from the top, it reloads the first page and may load further again.
        list.scrollToPosition(0);
        // Runs the pending layout so the list is really at its top before the pull starts.
        shadowOf(Looper.getMainLooper()).idle();
        PDRecyclerView pull = page.getPDRecyclerView();
        // Down at y 10, twenty moves from 20 to 610 in steps of 30, then up at 610: a drag of 600
        // pixels. The up event ends the gesture.
        touch(pull, MotionEvent.ACTION_DOWN, 10);
        for (int y = 20; y <= 610; y += 30) {
            touch(pull, MotionEvent.ACTION_MOVE, y);
        }
        touch(pull, MotionEvent.ACTION_UP, 610);
        // Released past the trigger distance, the view is in the refreshing state.
        assertTrue(pull.isRefreshing());
        // The spinner tells its listener once it has moved into place, which takes drawn frames;
        // Robolectric draws none, so the end of that move is told here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private in SwipeRefreshLayout, so it must be made accessible before it is
        // read.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The reload replaces the 23 rows with the first page's 20 and stops the spinner.
        waitFor(() -> adapter.getNewsGroups().size() == 20 && !pull.isRefreshing());
        assertSame(page.getLoadMoreWrapper(), list.getAdapter());
        // With more pages possible again, the end footer is gone.
        assertEquals(0, page.getHeaderAndFooterWrapper().getFootersCount());
    }
}
