/*
 * Walks the app's launch path under Robolectric against TestServer. startFromCover runs the cover
 * page until it starts HomeTabActivity and finishes, and then builds that tab activity. openTab
 * reads a tab's intent from the TabHost shadow and builds the tab's activity with the tab activity
 * as its parent. Each test then waits for server data to reach a screen, matching on the text
 * gathered by texts or searching with findList. Permissions are granted in setUp because the
 * screens check them.
 */
package com.torrato.www.activity.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.torrato.www.TestServer;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.HomePagerAdapter;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.activity.fragment.LocalDetailFragment;
import com.torrato.www.activity.widget.SlideNavigationView;
import com.torrato.www.entry.TopChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTabHost;

import java.util.ArrayList;
import java.util.List;

import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch path: cover page, home tabs, the home channel pager filled from the server stand-in,
 * and each tab's screen. Robolectric's TabHost starts no child activities, so each tab's intent is
 * started here with the tab activity as its parent, as the tab host does.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverPageActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The texts the shown views of a tree hold. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // A view that is GONE or INVISIBLE is skipped together with its whole subtree; ancestors
        // above the starting view are not checked.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private HomeTabActivity startFromCover() throws Exception {
        final CoverPageActivity cover = Robolectric.buildActivity(CoverPageActivity.class).setup().get();
        // The cover starts home asynchronously; peek polls without consuming, and the following
        // get takes the intent.
        waitFor(() -> shadowOf(cover).peekNextStartedActivity() != null);
        Intent next = shadowOf(cover).getNextStartedActivity();
        assertEquals(HomeTabActivity.class.getName(), next.getComponent().getClassName());
        // The cover must finish as it moves on, so back from home does not return to it.
        assertTrue(cover.isFinishing());
        return Robolectric.buildActivity(HomeTabActivity.class, next).setup().get();
    }

    private static <T extends Activity> T openTab(HomeTabActivity tabs, String tag, Class<T> cls) {
        TabHost tabHost = (TabHost) tabs.findViewById(android.R.id.tabhost);
        ShadowTabHost shadowTabHost = shadowOf(tabHost);
        // Each tab spec holds an intent, which is read by the tab's tag and checked against the
        // expected activity class.
        Intent intent = shadowOf(shadowTabHost.getSpecByTag(tag)).getContentAsIntent();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // The parent is set before setup, so it is already in place when the activity's create and
        // start callbacks run.
        shadowOf(controller.get()).setParent(tabs);
        return controller.setup().get();
    }

    @Test
    public void coverMovesOnToHomeWhoseChannelsAndNewsComeFromServer() throws Exception {
        HomeTabActivity tabs = startFromCover();
        final HomeActivity home = openTab(tabs, HomeTabActivity.TAB_HOME, HomeActivity.class);

        // In the home layout the SlideNavigationView carries the id tv_right.
        final SlideNavigationView navigation = (SlideNavigationView) home.findViewById(R.id.tv_right);
        // The channel list arrives from the server, so the adapter is empty until it is loaded.
        waitFor(() -> navigation.getAdapter().getDatas().size() > 0);
        List<TopChannel> channels = navigation.getAdapter().getDatas();
        assertEquals("要闻", channels.get(0).getName());
        assertEquals("听新闻", channels.get(channels.size() - 1).getName());
        // The pager has one page per channel.
        assertEquals(channels.size(), home.getPager().getAdapter().getCount());
        // The tab strip shows each channel's short name, two characters stacked.
        assertTrue(texts(navigation).contains("本\n地"));

        // The first channel's news list fills from content/getcontentlist.
        final HomePagerAdapter adapter = (HomePagerAdapter) home.getPager().getAdapter();
        // Pages are created lazily, so position 0 may be missing or not yet a list fragment; the
        // wait also requires items to be loaded.
        waitFor(() -> adapter.getFragments().get(0) instanceof BaseRecyclerFragment
                && ((BaseRecyclerFragment) adapter.getFragments().get(0)).getAdapter().getItemCount() > 0);
        final View list = ((BaseRecyclerFragment) adapter.getFragments().get(0)).getRecyclerView();
        waitFor(() -> texts(list).toString().contains("城市绿道全线贯通"));
    }

    @Test
    public void govTabOpensGovernmentCentre() throws Exception {
        GovCenterMainActivity gov = openTab(startFromCover(), HomeTabActivity.TAB_GOV,
                GovCenterMainActivity.class);
        // The subscribe page lists the recommended government accounts.
        final View pages = gov.findViewById(R.id.gov_rg_main);
        // In the government layout the pages carry the id gov_rg_main; the wait ends once a known
        // item from the subscribe page is shown.
        waitFor(() -> texts(pages).contains("政务公开：春季植树安排"));

        // An institution in that list opens its page, whose web part sits under the header.
        ListView list = findList(pages);
        // Position 1 of the first ListView in the pages is the institution whose click must start
        // InstitutionDetailActivity.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(gov).getNextStartedActivity();
        assertEquals(InstitutionDetailActivity.class.getName(), open.getComponent().getClassName());
        final InstitutionDetailActivity institution =
                Robolectric.buildActivity(InstitutionDetailActivity.class, open).setup().get();
        // The institution's web part is a LocalDetailFragment placed in the img_back container.
        assertTrue(institution.getSupportFragmentManager().findFragmentById(R.id.img_back)
                instanceof LocalDetailFragment);
        // The subscription count comes from the institution's about data.
        waitFor(() -> texts(institution.findViewById(R.id.progress_loading)).contains("订阅量：120"));
    }

    @Test
    public void institutionWithoutAboutDataOpensItsSettings() throws Exception {
        GovCenterMainActivity gov = openTab(startFromCover(), HomeTabActivity.TAB_GOV, GovCenterMainActivity.class);
        final View pages = gov.findViewById(R.id.gov_rg_main);
        waitFor(() -> texts(pages).contains("区政府"));
        // The example data has no gov/about for 6002.
        findList(pages).performItemClick(null, 2, 2);
        InstitutionDetailActivity institution = Robolectric.buildActivity(InstitutionDetailActivity.class,
                shadowOf(gov).getNextStartedActivity()).setup().get();
        // Intents started while the detail screen was set up are dropped, so the next intent read
        // is the one the click starts.
        shadowOf(institution).clearNextStartedActivities();
        institution.findViewById(R.id.title_lay).performClick();
        InstitutionSet settings = Robolectric.buildActivity(InstitutionSet.class,
                shadowOf(institution).getNextStartedActivity()).setup().get();
        // Without about data the count label keeps only its prefix, with no number after it.
        assertEquals("订阅量：", ((TextView) settings.findViewById(R.id.img_photo)).getText().toString());
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void myTabOpensUserCentre() throws Exception {
        MyActivity my = openTab(startFromCover(), HomeTabActivity.TAB_MY, MyActivity.class);
        // The user centre's menu view is labelled with the settings text.
        assertEquals("设置", ((TextView) my.findViewById(R.id.menu)).getText().toString());
        // Life services come from life/service.
        final View services = my.findViewById(R.id.tv_delete_numberm);
        waitFor(() -> texts(services).contains("公交查询"));
    }
}
