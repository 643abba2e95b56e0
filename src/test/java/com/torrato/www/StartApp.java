/*
 * Starts the app under Robolectric the way a user would, or opens one named screen, and prints the
 * visible text of what ends up on screen. It starts the shared server and grants every permission
 * the manifest requests. It then builds the first intent from system properties and follows up to
 * five activity starts in a row. Each hop goes through launch, which runs the main looper and real
 * time before the next started activity is read. The screen reached last is printed through print
 * and collect, which walk the window's view tree depth first.
 */
package com.torrato.www;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app from the manifest's launcher with the server stand-in
 * running, lets it move on by itself, and prints what the screen shows. With
 * -Dstart.screen=CLASS [-Dstart.extras=key=value;key=value] it opens that screen instead, with
 * those extras, and prints it the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS);
        // Every permission the manifest requests is granted before any screen exists, so runtime
        // permission checks take their granted path.
        shadowOf(app).grantPermissions(info.requestedPermissions);

        String screen = System.getProperty("start.screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
            // When several activities match the launcher intent, only the first one returned by
            // the query is used.
            assertFalse("no launcher in the manifest", launchers.isEmpty());
            intent = main.setClassName(app, launchers.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(app, screen);
            // Pairs split at the first '=', so "a=b=c" gives key "a" and value "b=c". Pairs with
            // no '=' or a leading '=' are skipped, and so is the single empty string an unset
            // property yields. Every extra is a String.
            for (String pair : System.getProperty("start.extras", "").split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }

        Activity shown = null;
        // In launcher mode the loop follows whatever each screen starts until none is started or
        // five hops are done. In named-screen mode it stops after the first screen unless that
        // screen is a tab host with nothing started.
        for (int step = 0; step < 5 && intent != null; step++) {
            shown = launch(intent);
            Intent next = shadowOf(shown).getNextStartedActivity();
            TabHost tabs = (TabHost) shown.findViewById(android.R.id.tabhost);
            // The tab host itself is printed before its current tab's content intent is followed,
            // so both screens appear in the output.
            if (next == null && tabs != null) {
                // A tab host shows the screen its current tab starts.
                print(shown);
                next = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
            } else if (!screen.isEmpty()) {
                break;
            }
            intent = next;
        }
        // shown is never null here, because intent is non-null on the first pass and the loop
        // always launches at least once.
        print(shown);
        assertTrue(shown.getWindow().getDecorView().isShown());
    }

    /**
     * Builds the activity through setup, which runs create, start, resume and visible. Then 60
     * rounds each advance 100 ms of looper time and sleep 50 ms, about 6 s simulated and 3 s real.
     * The real sleep gives background threads time to post back, and the final idle runs whatever
     * is due.
     */
    private static Activity launch(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(cls, intent).setup();
        // Let its own timers, threads and requests run, as the app does by itself.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void print(Activity activity) {
        List<String> lines = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lines, "");
        System.out.println("== screen: " + activity.getClass().getName());
        for (String line : lines) {
            System.out.println(line);
        }
    }

    /**
     * Views that are not VISIBLE end the walk for their whole subtree. Text is trimmed, newlines
     * become spaces and blank text is skipped. An AdapterView or RecyclerView adds "[list]" and
     * indents its children by "  - ", and nested lists add up. Example: a ListView holding a
     * TextView "Hi\nthere" prints "[list]" and then "  - Hi there".
     */
    private static void collect(View view, List<String> lines, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                lines.add(indent + text.toString().trim().replace('\n', ' '));
            }
        }
        boolean list = view instanceof AdapterView || view instanceof RecyclerView;
        if (list) {
            lines.add(indent + "[list]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lines, list ? indent + "  - " : indent);
            }
        }
    }
}
