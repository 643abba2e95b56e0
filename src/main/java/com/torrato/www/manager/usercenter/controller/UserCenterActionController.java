/*
 * Runs a user center action by its class. The first call for a class creates one instance and
 * keeps it in a static map keyed by the class name; every later call with that class reuses that
 * object and calls its execute.
 */
package com.torrato.www.manager.usercenter.controller;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 此类作用：用户中心action控制器
 */
public class UserCenterActionController {
    /**
     * Lives as long as the process, so any state an action holds is shared by all later calls for
     * that class.
     */
    private static Map<String,UserCenterBaseAction> actionNetMap = new HashMap<String,UserCenterBaseAction>();


    public static UserCenterBaseAction postWeb(Context context,Class<? extends UserCenterBaseAction> claz,
                                               Map<String,Object> map,UserCenterResultListener listener) {
        UserCenterBaseAction action = null;
        String classPath = claz.getName() ;
        action = actionNetMap.get(classPath);
        if(action == null){
            try {
                action = claz.newInstance();
            } catch (IllegalAccessException e) {

            } catch (InstantiationException e) {

            }
            actionNetMap.put(classPath,action);
        }
        action.execute(context, map,listener);
        return action;
    }
}
