/*
 * Drives the home screen's paper channel under Robolectric with TestServer running. openPaper
 * finds the channel named 报纸 in the slide navigation, moves the home pager to it and waits until
 * that fragment has a view. The tests then read the pages SystemManager holds, click the list and
 * history tabs, and use the history dialog's day grid. setUp clears the news intervals and history
 * list kept process-wide in SystemManager. Conditions that depend on loading go through waitFor
 * instead of being asserted at once.
 */
package com.torrato.www.activity.fragment;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torrato.www.TestServer;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.HomePagerAdapter;
import com.torrato.www.activity.ui.HomeActivity;
import com.torrato.www.activity.ui.NewsDetailActivity;
import com.torrato.www.activity.widget.SlideNavigationView;
import com.torrato.www.entry.Paper;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.manager.SystemManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The paper channel of the home screen: the latest day's pages from the server, its page list
 * whose article opens the detail, and the history picker that shows an earlier day's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperFragmentTest {

    @Before
    public void setUp() {
        // Started first, so it is up before either test builds HomeActivity.
        TestServer.start();
        // Granted on the Robolectric application before any activity starts, so checks for these
        // two permissions succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Process-wide, kept from papers other tests loaded: as in a fresh start.
        SystemManager.getInstance().getNewsInterval().clear();
        SystemManager.getInstance().setHistoryList(null);
    }

    /**
     * Turns papers into "page:first title" strings so a whole list can be compared as one string.
     * A null list gives an empty result, which lets waitFor poll before the list exists. Each
     * paper needs at least one item, or get(0) throws.
     */
    private static List<String> pages(ArrayList<Paper> papers) {
        List<String> pages = new ArrayList<String>();
        for (Paper paper : papers == null ? new ArrayList<Paper>() : papers) {
            pages.add(paper.getPage_num() + ":" + paper.getItems().get(0).getTitle());
        }
        return pages;
    }

    /**
     * The pager position is the index of the channel named 报纸 in the navigation's list, so that
     * list must be loaded first. If no channel matches, position ends at the list size.
     */
    private static PaperFragment openPaper(HomeActivity home) throws Exception {
        final HomePagerAdapter adapter = (HomePagerAdapter) home.getPager().getAdapter();
        final SlideNavigationView navigation = (SlideNavigationView) home.findViewById(R.id.tv_right);
        waitFor(() -> navigation.getAdapter().getDatas().size() > 0);
        int position = 0;
        for (TopChannel channel : navigation.getAdapter().getDatas()) {
            if ("报纸".equals(channel.getName())) {
                break;
            }
            position++;
        }
        home.getPager().setCurrentItem(position);
        // Copied into a final local so the lambda below can capture it.
        final int at = position;
        // The adapter can hold the fragment before its view is created, so both the type and
        // getView are polled.
        waitFor(() -> adapter.getFragments().get(at) instanceof PaperFragment
                && adapter.getFragments().get(at).getView() != null);
        return (PaperFragment) adapter.getFragments().get(at);
    }

    @Test
    public void paperChannelShowsPagesListAndAnEarlierDay() throws Exception {
        // setup() takes the activity through create, start and resume, so its views and pager
        // adapter exist.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final PaperFragment paper = openPaper(home);
        View view = paper.getView();

        // The latest day's pages, shown as page pictures with the page number on the tab.
        waitFor(() -> pages(SystemManager.getInstance().getPaperList()).size() == 2);
        // Two pages, 1 and 2, each shown with its first item's title, in the order of
        // SystemManager's list.
        assertEquals("[1:城市绿道全线贯通, 2:老街区改造完成]", pages(SystemManager.getInstance().getPaperList()).toString());
        final TextView selectNum = (TextView) view.findViewById(R.id.alert_title);
        // The tab label is the selected page number with 版 after it; page 1 is selected first.
        waitFor(() -> "1版".equals(selectNum.getText().toString()));

        // The list tab lists the articles of each page; one opens the paper article's detail.
        view.findViewById(R.id.paper_list_item_one_date).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.pics_type_imgs_layout).getVisibility());
        final RecyclerView list = paper.getRecyclerView();
        // getChildCount counts only rows laid out in the list, so it waits for rows as well as
        // adapter data.
        waitFor(() -> list.getChildCount() > 0 && paper.getAdapter().getData() != null);
        assertEquals(2, paper.getAdapter().getData().size());
        // Looks through the laid-out rows for the one whose title line contains page 1's title.
        // row stays null if none is attached, and the click below would then throw.
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            View title = list.getChildAt(i).findViewById(R.id.paper_list_item_two_line);
            if (title != null && ((TextView) title).getText().toString().contains("城市绿道全线贯通")) {
                row = list.getChildAt(i);
            }
        }
        row.performClick();
        // getNextStartedActivity returns the oldest intent the activity started that has not yet
        // been read.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra("articleid"));

        // The history tab lists the days by month and day; picking the earlier one shows that day's pages.
        view.findViewById(R.id.paper_list_item_one_comment_tag).performClick();
        // The history tab opens a dialog, and ShadowDialog.getLatestDialog returns the last one
        // shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        final GridView days = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.select_pdf_popup_text);
        waitFor(() -> days.getAdapter().getCount() == 2);
        // Days are labelled month-day, so item 0 reads 05-01. getView with a null convert view
        // builds a fresh row to read.
        waitFor(() -> "05-01".equals(((TextView) days.getAdapter().getView(0, null, days).findViewById(R.id.btn)).getText().toString()));
        // Picking position 1, the other day, loads that day's single page into the fragment's
        // adapter.
        shadowOf(days).performItemClick(1);
        waitFor(() -> paper.getAdapter().getData() != null && paper.getAdapter().getData().size() == 1);
        assertEquals("[1:城市绿道全线贯通]", pages(paper.getAdapter().getData()).toString());
    }

    @Test
    public void historyDownloadEndsDownloaded() throws Exception {
        PaperFragment paper = openPaper(Robolectric.buildActivity(HomeActivity.class).setup().get());
        paper.getView().findViewById(R.id.paper_list_item_one_comment_tag).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        final GridView days = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.select_pdf_popup_text);
        waitFor(() -> days.getAdapter().getCount() == 2);
        // A fresh row for day 1: its icon starts enabled and not selected.
        View icon = days.getAdapter().getView(1, null, days).findViewById(R.id.iv_bg);
        assertTrue(icon.isEnabled() && !icon.isSelected());
        icon.performClick();
        // Items are maps. The download entry reaches the string 100 when finished, and a row built
        // again then shows the icon disabled and selected.
        waitFor(() -> "100".equals(((Map) days.getAdapter().getItem(1)).get("download")));
        // Built again because the earlier view was made before the download changed the item.
        icon = days.getAdapter().getView(1, null, days).findViewById(R.id.iv_bg);
        assertTrue(!icon.isEnabled() && icon.isSelected());
    }
}
