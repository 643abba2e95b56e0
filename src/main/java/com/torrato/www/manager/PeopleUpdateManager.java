/*
 * Schedules an automatic app-update check 5 seconds after HomeActivity asks for it. checkAppUpdate
 * forwards to the singleton's synchronized checkUpdate. That method checks connectivity, then
 * posts a delayed task that creates or reuses a CheckUpdateController and calls getData("auto").
 */
package com.torrato.www.manager;

import android.os.Handler;

import com.activity.pdframework.util.CommonUtils;
import com.torrato.www.activity.controller.CheckUpdateController;
import com.torrato.www.activity.ui.HomeActivity;
import com.torrato.www.base.App;

public class PeopleUpdateManager {
	
	 /** 检查更新前的延迟，毫秒 */
	 public static final int DELAY_LOAD_TIME = 5000;
	
	 private CheckUpdateController updateController;
	 private HomeActivity updateContext;

	 private static PeopleUpdateManager instance = null;
	 private Handler mHandler;
		
	public static PeopleUpdateManager getInstance(){
		// Creates the instance on the first call and returns that same one afterwards.
		return instance = instance == null ? new PeopleUpdateManager() : instance;
	}

	
	/**
	 * 检测更新业务
	 * 1.首先看网络是否为可用状态
	 */
	private synchronized void checkUpdate(final HomeActivity context){
		// Connectivity is checked only when the task is scheduled, not when it runs 5 seconds
		// later.
		if(CommonUtils.isNetworkConnected(App.getInstance())){
			if(mHandler == null){
				// A no-argument Handler binds to the calling thread's Looper, so the first call
				// must come from a thread that has one. Later tasks also run there.
				mHandler = new Handler();
			}
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The controller is reused only for the same HomeActivity instance. A
					// different instance gets a new controller built around it.
					if(updateController == null || updateContext != context){
						updateController = new CheckUpdateController(context, null);
						updateContext = context;
					}
					updateController.getData("auto");
				}
			}, DELAY_LOAD_TIME);
		}
		
	
	}
	
	/**
	 * 检查应用是否有新版本
	 */
	public void checkAppUpdate(HomeActivity context){
		// Goes through getInstance so that the shared handler and controller are used even if this
		// method is called on another instance.
		getInstance().checkUpdate(context);
	}
}
