/*
 * Checks the path from a news page to the favourites screen. The test opens article 1001, waits
 * until the page shows its comment count and taps the collect button. It then waits until
 * CollectManager reports the article and the success toast is shown. Only after that does it open
 * CollectionActivity and wait for the article's title in it. Each wait guards an asynchronous step
 * that the next one depends on.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrato.www.TestServer;
import com.torrato.www.activity.R;
import com.torrato.www.manager.CollectManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static com.torrato.www.TestServer.waitFor;

/**
 * A favourite added from a news page's collect button (kept by the server stand-in) shows in
 * "my favourites".
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * True only when a TextView with exactly this text is found and isShown holds for it, meaning
     * it and all its ancestors are visible and it is attached to a window.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void favouriteAddedOnNewsPageIsListed() throws Exception {
        // The extras use DetailActivity's key constants: article 1001 in category 1, of type
        // "news".
        Intent intent = new Intent().putExtra(DetailActivity.ARTICLE_ID, "1001")
                .putExtra(DetailActivity.CATEGORY_ID, "1").putExtra(DetailActivity.ARTICLE_TYPE, "news");
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        final TextView commentNum = (TextView) news.findViewById(R.id.paper_group_view2);
        // The comment count becoming visible is taken as the sign that the article has loaded
        // before collect is tapped.
        waitFor(() -> commentNum.getVisibility() == View.VISIBLE);

        news.findViewById(R.id.feedback).performClick();
        // Polled until CollectManager reports article 1001 as collected.
        waitFor(() -> CollectManager.getInstance().query("1001"));
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        final CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        final View root = collection.getWindow().getDecorView();
        // The title of article 1001 in TestServer's data.
        waitFor(() -> shows(root, "城市绿道全线贯通"));
    }
}
