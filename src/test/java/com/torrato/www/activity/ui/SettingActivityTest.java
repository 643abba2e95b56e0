/*
 * Exercises SettingActivity, reached as a user reaches it from MyActivity, against TestServer.
 * setUp starts the server and opens a fresh settings screen before every test. Each test clicks a
 * row by id and checks the outcome through SettingManager, NewsDetailManager, the push SDK's
 * PushManager, the cache files, or the latest dialog and toast.
 */
package com.torrato.www.activity.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.torrato.www.TestServer;
import com.torrato.www.activity.R;
import com.torrato.www.base.FileCache;
import com.torrato.www.manager.NewsDetailManager;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.torrato.www.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen's rows: the text size kept and handed to the detail pages, the push switch,
 * clearing the cache, and the update check against the server's version.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * setUp rebuilds this before every test, and the cache test replaces it once its files exist.
     */
    private SettingActivity setting;

    @Before
    public void setUp() {
        TestServer.start();
        setting = open();
    }

    /**
     * The menu view's click records an intent on MyActivity. The method checks that the intent
     * targets SettingActivity before building it.
     */
    private static SettingActivity open() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.menu).performClick();
        Intent intent = shadowOf(my).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /**
     * Matches the whole text exactly and searches depth first, so the first view showing that
     * string wins.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void fontSizeIsKeptAndGivenToTheDetailPage() {
        TextView label = (TextView) setting.findViewById(R.id.sp19);
        // The label starts at font_text_abbr_3, the size stored when nothing has been chosen yet.
        assertEquals(setting.getString(R.string.font_text_abbr_3), label.getText().toString());

        // The click opens a choice dialog, which ShadowDialog reports as the latest one shown.
        setting.findViewById(R.id.img_go4).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Choosing the option that reads font_text_1 closes the dialog and stores size 1.
        find(sheet.getWindow().getDecorView(), setting.getString(R.string.font_text_1)).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(1, SettingManager.getFontSize(setting));
        assertEquals(setting.getString(R.string.font_text_abbr_1), label.getText().toString());
        // The size reaches a detail page through the JS data built for article 1001, which now
        // holds "fontSize":1.
        assertTrue(NewsDetailManager.getInstance().getJSData("1001", null).contains("\"fontSize\":1"));
    }

    @Test
    public void pushSwitchTurnsThePushServiceOffAndOn() {
        // The view with id version_code is the push switch.
        View push = setting.findViewById(R.id.version_code);
        assertTrue(SettingManager.getPushEnabled(setting));
        // Each click flips both the stored flag and the push service's own state, and both are
        // checked after every flip.
        push.performClick();
        assertFalse(SettingManager.getPushEnabled(setting));
        assertFalse(PushManager.getInstance().isPushTurnedOn(setting));
        push.performClick();
        assertTrue(SettingManager.getPushEnabled(setting));
        assertTrue(PushManager.getInstance().isPushTurnedOn(setting));
    }

    @Test
    public void clearCacheRemovesTheCachedFiles() throws Exception {
        // The two files are 1024 bytes each, so the screen reports 2048 bytes as "2.0KB".
        File detail = new File(FileUtils.getFileUrl("news_detail", "1001"));
        File image = new File(FileCache.getAppImageCacheDirectory(), "a.png");
        for (File file : new File[]{detail, image}) {
            FileOutputStream out = new FileOutputStream(file);
            out.write(new byte[1024]);
            out.close();
        }
        // The screen is reopened so that it measures the cache after the files exist.
        setting = open();
        final TextView size = (TextView) setting.findViewById(R.id.img_go3);
        waitFor(() -> "2.0KB".equals(size.getText().toString()));

        // The view with id about clears the cache. The size label then drops to "0B" and both
        // files are gone.
        setting.findViewById(R.id.about).performClick();
        waitFor(() -> "0B".equals(size.getText().toString()));
        assertFalse(detail.exists());
        assertFalse(image.exists());
        assertEquals("0B", FileUtils.getAutoCacheSize());
    }

    @Test
    public void updateCheckComparesTheServersVersionWithThisOne() throws Exception {
        // The dialog shown before the click is saved, so assertSame can prove the check opened no
        // new dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        setting.findViewById(R.id.img_go6).performClick();
        // The example data's version is older than this build's, so there is nothing to update.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // With no newer version available, the only response is a toast whose text is
        // R.string.collection.
        assertEquals(setting.getString(R.string.collection), ShadowToast.getTextOfLatestToast());
        assertSame(shown, ShadowDialog.getLatestDialog());
    }
}
