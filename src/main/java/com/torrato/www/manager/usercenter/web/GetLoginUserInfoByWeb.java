/*
 * Fetches the logged-in user's info on a new background thread and reports to the listener with
 * request code 10: the result on success, error 4000 on a null result or an exception, and error
 * 2000 at once when offline.
 */
package com.torrato.www.manager.usercenter.web;

import android.content.Context;

import com.torrato.www.manager.usercenter.Utils.UserCenterUtils;
import com.torrato.www.manager.usercenter.controller.UserCenterResultListener;
import com.torrato.www.manager.usercenter.entry.UserCenterResult;
import com.torrato.www.manager.usercenter.http.UserCenterHttpRequest;

import java.util.Map;

public class GetLoginUserInfoByWeb extends UserCenterBaseWebAction {

    @Override
    public void onExecute(final Context context,Map<String, Object> map,final UserCenterResultListener resultListener) {
        if(UserCenterUtils.isNetworkConnected()){
            // Each call starts its own thread, so the listener methods run off the main thread and
            // must hand any UI work back to it.
            new Thread(){
                public void run(){
                    try{
                        UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();
                        UserCenterResult result = httpRequest.getUserLoginUser(context);
                        if(result!=null){
                            resultListener.onRequestFinish(10,result);
                        }else{
                            resultListener.onRequestFail(10,4000);
                        }
                    }catch (Exception e){
                        resultListener.onRequestFail(10,4000);
                    }

                }
            }.start();
        }else{
            resultListener.onRequestFail(10,2000);
        }
    }
}
