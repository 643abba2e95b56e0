package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for Tencent MTA's StatService: page visits are not recorded.
 */
public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
