/*
 * Runs a NetTask created with 13 and passes each of its three outcomes unchanged to the caller's
 * callback.
 */
package com.torrato.www.manager;

import android.content.Context;

import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTask;

public class LifeServiceUtils {
    public static void getData(final Context mContext, final int tag, final NetCallBack callBack) {
        // Each outcome passes on the tag that NetTask reports. A null callBack throws when the
        // first outcome arrives.
        new NetTask(13, mContext, new NetCallBack() {
            @Override
            public void onSuccess(int tag, Object data, Result result) {
                callBack.onSuccess(tag, data, result);
            }

            @Override
            public void onNetworkUnavailable(int tag) {
                callBack.onNetworkUnavailable(tag);
            }

            @Override
            public void onFailure(int tag, Throwable error, Result result) {
                callBack.onFailure(tag, error, result);
            }

        }).execute("");
    }
}
