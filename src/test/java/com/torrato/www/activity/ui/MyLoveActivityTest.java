/*
 * Robolectric tests drive the "my love" screen against the test server started before each test.
 * The first test opens it through the click on MyActivity, waits for the recommended help rows,
 * loves the first one and polls until its title appears among the love rows. The second test
 * creates the screen with no active network, restores the network and then runs the refresh
 * listener by hand. lovedTitles and texts read the bound rows by gathering the text of every
 * TextView under each row whose holder is a BaseTypeLoveItemViewHolder.
 */
package com.torrato.www.activity.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrato.www.TestServer;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.viewHolder.mylove.BaseTypeLoveItemViewHolder;
import com.zenmero.baserecyclerview.view.PDRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * "My love", opened from the user centre: with nothing loved yet it shows the recommended help
 * items, and one loved there comes back in the love list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLoveActivityTest {

    @Before
    public void setUp() {
        // Started before every test so that the requests the screens send are answered.
        TestServer.start();
        // Both permissions are granted up front, so any check the app makes for them succeeds in
        // every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Only rows attached as children are read, and RecyclerView binds only the rows in view, which
     * is why the polling loop below scrolls to the end first. Returns "" when no love row is
     * bound.
     */
    private static String lovedTitles(RecyclerView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof BaseTypeLoveItemViewHolder) {
                texts(list.getChildAt(i), titles);
            }
        }
        return titles.toString();
    }

    /**
     * Walks depth first with a parent before its children, so a row holding a title then a source
     * yields "title|source|".
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        // The instanceof test comes first in the condition, so the cast only runs on a ViewGroup
        // and the loop is skipped for plain views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void helpItemLovedFromTheRecommendationsShowsInTheLoveList() throws Exception {
        // setup() runs create, start and resume, so the views exist before the click.
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.govsub_tv).performClick();
        // The started intent is taken and reused to build MyLoveActivity, so the screen gets
        // whatever extras MyActivity put on it.
        Intent open = shadowOf(my).getNextStartedActivity();
        assertEquals(MyLoveActivity.class.getName(), open.getComponent().getClassName());
        MyLoveActivity love = Robolectric.buildActivity(MyLoveActivity.class, open).setup().get();
        final RecyclerView list = ((PDRecyclerView) love.findViewById(R.id.people_login_password_lay)).getRecyclerView();

        // The help icon exists only once the recommendation rows are bound, and only then does an
        // empty love list mean nothing is loved yet.
        waitFor(() -> list.findViewById(R.id.iv_help) != null);
        assertEquals("", lovedTitles(list));
        // findViewById returns the first match in the tree, so the icon of the first bound
        // recommendation is clicked.
        list.findViewById(R.id.iv_help).performClick();
        // The love list reloads two seconds later; its rows follow the recommendation.
        waitFor(() -> {
            // The scroll is repeated on every poll because the reloaded love row can sit past the
            // first screen and would not be a child otherwise.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return lovedTitles(list).contains("为山区孩子捐书");
        });
    }

    @Test
    public void listOpenedOfflineLoadsWhenPulledOnceOnline() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept before it is cleared, so the same object can be put back after the screen is
        // created.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the screen see no connection while it is created.
        shadowOf(network).setActiveNetworkInfo(null);
        MyLoveActivity love = Robolectric.buildActivity(MyLoveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyLoveActivity.class)).setup().get();
        final RecyclerView list = ((PDRecyclerView) love.findViewById(R.id.people_login_password_lay)).getRecyclerView();
        shadowOf(network).setActiveNetworkInfo(online);
        // Calls the listener a pull gesture would call. The wait then passes only if this refresh
        // loaded the list.
        love.refreshListener.onRefresh();
        waitFor(() -> list.findViewById(R.id.iv_help) != null);
    }
}
