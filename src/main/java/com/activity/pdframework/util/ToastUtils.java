/*
 * Short toast helpers for text and string resources; showNoWeb shows its fixed no-network message
 * through the text variant.
 */
package com.activity.pdframework.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 无网络提示
     */
    public static void showNoWeb(Context context) {
        show(context, "无网络连接");
    }
}
