/*
 * Sends a url to whatever app handles ACTION_VIEW, optionally through a titled chooser, and
 * swallows the case where none exists.
 */
package com.activity.pdframework.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class IntentUtils {

    /**
     * Opens url in the system browser. A non-empty title shows a chooser with that title. An empty
     * url, or no app to open it, does nothing.
     */
    public static void callSystemBrowser(String url, String title, Context context) {
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!TextUtils.isEmpty(title)) {
            // The chooser wraps the view intent, so the user picks the app each time.
            intent = Intent.createChooser(intent, title);
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context needs a new task, else
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
