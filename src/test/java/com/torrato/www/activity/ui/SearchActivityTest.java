/*
 * Drives search through the UI against TestServer. The first test puts a channel page made by
 * HomePagerAdapter into HomeActivity, waits for the page's SearchView to show the hot word,
 * follows its click into SearchActivity, and then searches, reads the history and searches again
 * from it. The second test opens a news detail page and calls the searchKeyword method of its
 * JavaScript bridge. Every load is asynchronous, so each step waits with TestServer.waitFor before
 * asserting.
 */
package com.torrato.www.activity.ui;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrato.www.TestServer;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.HomePagerAdapter;
import com.torrato.www.activity.adapter.SearchNewsListAdapter;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.activity.widget.SearchView;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.manager.SystemManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search as the app reaches it: the voice-news channel's search bar shows the server's hot word and
 * opens SearchActivity, where a typed keyword lists the server's matching news and goes into the
 * history, from which it can be searched again.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        // Process-wide: as in a fresh start, the hot word has not been asked for yet.
        SystemManager.getInstance().setSearchKeyWordInterval(0);
    }

    /**
     * Returns the view itself when it is of the class, otherwise the first match found depth
     * first, or null.
     */
    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects the short titles in adapter order, so each result can be checked for the keyword.
     */
    private static List<String> titles(SearchNewsListAdapter adapter) {
        List<String> titles = new ArrayList<String>();
        for (GroupData data : adapter.getNewsList()) {
            titles.add(data.getShort_title());
        }
        return titles;
    }

    @Test
    public void searchBarOpensSearchWhoseResultsAndHistoryComeBack() throws Exception {
        // The channel's page as the home screen holds it.
        HomeActivity host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The TopChannel is filled by Gson from a literal. Its fields decide which fragment
        // getFragment returns, and the cast below requires a BaseRecyclerFragment.
        TopChannel channel = new Gson().fromJson(
                "{\"category_id\":\"3\",\"category_type\":\"1\",\"sys_type\":\"1\",\"name\":\"语音要闻\"}", TopChannel.class);
        final BaseRecyclerFragment page = (BaseRecyclerFragment) new HomePagerAdapter(host.getSupportFragmentManager())
                .getFragment(channel, 1);
        // commitNow attaches the page synchronously, so its recycler view exists before the wait
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The SearchView is one of the recycler's items, so it appears only once the list has
        // bound.
        waitFor(() -> find(page.getRecyclerView(), SearchView.class) != null);
        final SearchView bar = find(page.getRecyclerView(), SearchView.class);
        final TextView hot = (TextView) bar.findViewById(R.id.search_lay);
        // The hot word arrives from the server after the bar is already shown, so the test waits
        // for the text itself.
        waitFor(() -> "绿道".equals(hot.getText().toString()));

        // Under Robolectric the click only records the started intent on host, and
        // getNextStartedActivity reads it back.
        bar.findViewById(R.id.rb_dating).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        // Building the activity from the recorded intent brings the hot word across, where it
        // shows as the field's hint.
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        assertEquals("绿道", search.getSearchEt().getHint().toString());

        // A typed keyword lists the news whose title or summary holds it.
        search.getSearchEt().setText("图书馆");
        // The view with id rb_dingyue starts the search for the typed text.
        search.findViewById(R.id.rb_dingyue).performClick();
        waitFor(() -> !search.getNewsAdapter().getNewsList().isEmpty());
        for (String title : titles(search.getNewsAdapter())) {
            assertTrue(title, title.contains("图书馆"));
        }
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_size).getVisibility());

        // Emptied, the field shows the history, newest first; picking an entry searches it again.
        search.getSearchEt().setText("");
        // Once the field is emptied, select_city is shown, and the history list sits inside it.
        assertEquals(View.VISIBLE, search.findViewById(R.id.select_city).getVisibility());
        ListView history = (ListView) search.findViewById(R.id.sp1);
        // populateItems lays out the ListView's children; without it getChildAt(0) would be null.
        shadowOf(history).populateItems();
        // Entries are numbered from 1, so the newest entry, the last keyword searched, reads
        // "1、图书馆".
        assertEquals("1、图书馆", ((TextView) history.getChildAt(0).findViewById(R.id.pull_to_refresh_text))
                .getText().toString());
        // The list is cleared so the wait below can be met only by the results of the repeated
        // search.
        search.getNewsAdapter().getNewsList().clear();
        shadowOf(history).performItemClick(0);
        assertEquals("图书馆", search.getSearchEt().getText().toString());
        waitFor(() -> !search.getNewsAdapter().getNewsList().isEmpty());
        assertFalse(search.findViewById(R.id.select_city).getVisibility() == View.VISIBLE);
    }

    @Test
    public void detailKeywordOpensSearchWithItsResults() throws Exception {
        // The arguments "1", "1|1001" and "news" select the example data's article 1001 as a news
        // detail page.
        Intent intent = DetailsDispatcher.getDetailIntent(App.getInstance(), "1", "1|1001", "news", "", null, false);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // The detail WebView is the first child of the good_num container.
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) detail.findViewById(R.id.good_num)).getChildAt(0);
        Object bridge = shadowOf(web).getJavascriptInterface("jsObj");
        // The call goes through reflection because the bridge's class is not referenced at compile
        // time. It is the same call the page's JavaScript makes under the name "jsObj".
        bridge.getClass().getMethod("searchKeyword", String.class).invoke(bridge, "图书馆");
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("图书馆", search.getSearchEt().getText().toString());
        waitFor(() -> !search.getNewsAdapter().getNewsList().isEmpty());
        for (String title : titles(search.getNewsAdapter())) {
            assertTrue(title, title.contains("图书馆"));
        }
    }
}
