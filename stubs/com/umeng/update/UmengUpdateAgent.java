package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng's update checker: no update service is asked, so no update is offered.
 */
public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
