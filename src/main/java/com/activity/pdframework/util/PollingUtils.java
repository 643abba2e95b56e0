/*
 * Schedules and cancels a service run through AlarmManager. start and stop both build their
 * PendingIntent with getPendingIntent, so they match only when given the same class and action;
 * stop also clears the action-less variant and stops a running service.
 */
package com.activity.pdframework.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

/**
 * Polling by alarm: each start asks for one run of the service after the given seconds; a polling
 * service starts the next round itself when it runs.
 */
public class PollingUtils {

    public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getPendingIntent(context, cls, action);
        // ELAPSED_REALTIME_WAKEUP counts from boot, ignores wall-clock changes and wakes the
        // device; seconds * 1000L is computed in long. set replaces an earlier alarm with the same
        // PendingIntent.
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + seconds * 1000L, pendingIntent);
    }

    /**
     * Cancels the pending run, whether it was asked for with this action or with none (as a
     * service renewing itself does), and stops the service.
     */
    public static void stopPollingService(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getPendingIntent(context, cls, action);
        manager.cancel(pendingIntent);
        pendingIntent.cancel();
        // Intents differing in action give different PendingIntents, so the action-less one must
        // be cancelled on its own.
        if (!TextUtils.isEmpty(action)) {
            PendingIntent plain = getPendingIntent(context, cls, "");
            manager.cancel(plain);
            plain.cancel();
        }
        context.stopService(new Intent(context, cls));
    }

    private static PendingIntent getPendingIntent(Context context, Class<?> cls, String action) {
        Intent intent = new Intent(context, cls);
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        // Request code 0 and FLAG_UPDATE_CURRENT make calls with the same class and action return
        // one PendingIntent, which lets stop cancel what start set.
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
