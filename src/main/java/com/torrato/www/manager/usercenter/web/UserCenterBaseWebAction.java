/*
 * Gates every web action on network state before running its onExecute, so onExecute runs only
 * when UserCenterUtils reports a connection.
 */
package com.torrato.www.manager.usercenter.web;

import android.content.Context;

import com.torrato.www.manager.usercenter.Utils.UserCenterUtils;
import com.torrato.www.manager.usercenter.controller.UserCenterBaseAction;
import com.torrato.www.manager.usercenter.controller.UserCenterResultListener;

import java.util.Map;

/**
 * 此类作用：用户管理基类，执行所有用户中心的请求操作
 *
 */
public abstract class UserCenterBaseWebAction extends UserCenterBaseAction{

    @Override
    public void executePrivate(Context context,Map<String, Object> map, UserCenterResultListener listener) {
        try{
            if(UserCenterUtils.isNetworkConnected()){
                onExecute(context, map, listener);
            }else{
                // Offline failures from here use request code 0, not the subclass's own code.
                listener.onRequestFail(0,2000);
            }
        }catch (Exception e){
            // Only exceptions thrown on the calling thread land here; exceptions in threads that
            // onExecute starts do not.
            e.printStackTrace();
        }
    }

}
