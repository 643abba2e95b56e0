/*
 * Calls registerFake on a background thread and reports to the listener with request code 14: the
 * result on success, error 4000 when the result is null, and error 2000 at once when offline.
 */
package com.torrato.www.manager.usercenter.web;

import android.content.Context;

import com.torrato.www.manager.usercenter.Utils.UserCenterUtils;
import com.torrato.www.manager.usercenter.controller.UserCenterResultListener;
import com.torrato.www.manager.usercenter.entry.UserCenterResult;
import com.torrato.www.manager.usercenter.http.UserCenterHttpRequest;

import java.util.Map;

/**
 * 此类作用：游客注册
 *
 */
public class RegisterByFakeByWeb extends UserCenterBaseWebAction {
    /**
     * One request object per action; because the controller reuses a cached action, every thread
     * this action starts uses this same object.
     */
    private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();

    public RegisterByFakeByWeb() {
    }

    @Override
    public void onExecute(Context context, Map<String, Object> map, final UserCenterResultListener resultListener) {
        if (UserCenterUtils.isNetworkConnected()) {
            new Thread() {
                public void run() {
                    UserCenterResult result = httpRequest.registerFake();
                    if (result != null) {
                        resultListener.onRequestFinish(14, result);
                    } else {
                        resultListener.onRequestFail(14, 4000);
                    }
                }
            }.start();
        } else {
            resultListener.onRequestFail(14, 2000);
        }
    }
}
