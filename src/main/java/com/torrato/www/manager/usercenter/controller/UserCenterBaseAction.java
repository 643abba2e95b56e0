/*
 * Base for user center actions: execute hands its arguments straight to executePrivate, and
 * subclasses such as the web base run onExecute from there.
 */
package com.torrato.www.manager.usercenter.controller;

import android.content.Context;

import java.util.Map;

/**
 * 此类作用：用户中心控制器层基类
 *
 */
public abstract class   UserCenterBaseAction {


    /**
     * 此方法作用：执行绑定的控制类
     *
     */
    public void execute(Context context,Map<String,Object> map,UserCenterResultListener listener){
        // No work happens here, so any checks belong in executePrivate.
        executePrivate(context,map,listener);
    }


    /**
     * 此方法作用：实际执行动作
     *
     */
    public abstract void executePrivate(Context context,Map<String,Object> map,UserCenterResultListener listener);


    /**
     * 此方法作用：执行这个特定的逻辑
     *
     */
    public abstract void onExecute(Context context,Map<String,Object> map,UserCenterResultListener listener);

}
