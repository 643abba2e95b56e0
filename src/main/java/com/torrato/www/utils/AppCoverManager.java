/*
 * Runs the app's startup data setup once the permissions it needs are settled, and tells a
 * listener when that is done. One shared instance is used: init stores the cover activity and
 * listener, then initPermission checks two permission groups. If neither group is missing, setup
 * runs at once. Otherwise the missing group or groups are requested under code 3000. The activity
 * must pass its permission result to onRequestPermissionsResult, which runs the same setup with
 * the stored activity and listener.
 */
package com.torrato.www.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.activity.pdframework.util.PreferenceNoClearUtils;
import com.torrato.www.activity.ui.CoverPageActivity;
import com.torrato.www.activity.widget.TipWindow;
import com.torrato.www.base.App;
import com.torrato.www.manager.SystemManager;

import zenmero.premission.PermissionsUtils;

/**
 * @Description: (数据中间层)
 */
public class AppCoverManager {
	public static AppCoverManager collectManager = null;
	private TipWindow tipWindow;
	private boolean isPrompted = false;
	private CoverPageActivity activity;
	private AppCoverManager() {}

	public interface AppInfoListener{
		public void onAppInfoFinish();
	}
	private AppInfoListener appInfoListener;
	/**
	 * Creates the instance on the first call and returns that same one afterwards, so the activity
	 * and listener from the last init stay until init is called again.
	 */
	public static AppCoverManager getInstance() {
		if (collectManager == null)
			collectManager = new AppCoverManager();
		return collectManager;
	}


	public void init(CoverPageActivity activity,View mCoverView, AppInfoListener appInfoListener) {
		this.appInfoListener=appInfoListener;
		// The activity and listener are kept in fields because the permission result arrives later
		// through onRequestPermissionsResult, which has no other way to reach them.
		this.activity=activity;
		initPermission(activity, appInfoListener);
	}


	/**
	 * Only code 3000 is handled, matching the code used in initPermission. grantResults is not
	 * read, so setup and the listener run whether or not the user granted the permissions.
	 */
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
		switch (requestCode) {
            case 3000:
				App.getInstance().initAppNoNetData();
				App.getInstance().initAppNetData(activity);
				// The listener may be null; setup still runs, but nobody is notified.
				if(appInfoListener!=null){
					appInfoListener.onAppInfoFinish();
				}
            	break;
            default:
            	break;
		}
	}

	/**
	 * 初始化权限
	 * 
	 * @param activity
	 * @param appInfoListener
	 */
	private void initPermission(Activity activity, AppInfoListener appInfoListener) {
		PreferenceNoClearUtils.getStringPreference(
				"device_id", "", activity);

		boolean isRequestIMEI=false;
		boolean isRequestFileSave=false;
		if(!PermissionsUtils.checkPermission(activity, PermissionsUtils.GetIMEINeedPermissions)){
			isRequestIMEI=true;
		}
		if(!PermissionsUtils.checkPermission(activity, PermissionsUtils.FileSaveNeedPermissions)){
			isRequestFileSave=true;
		}
		// Picks the request set from the two checks. With both groups missing, the combined set is
		// used; with only the IMEI group missing, that group is used; with only file saving
		// missing, that group is used. With neither missing, the value stays null.
		String[] requestPermissions=null;
		if(isRequestIMEI){
			if(isRequestFileSave){
				requestPermissions=PermissionsUtils.FileAndIMEINeedPermissions;
			}else{
				requestPermissions=PermissionsUtils.GetIMEINeedPermissions;
			}
		}else{
			if(isRequestFileSave){
				requestPermissions=PermissionsUtils.FileSaveNeedPermissions;
			}
		}
		// With nothing missing, setup runs here in the same order as in the result callback. The
		// return keeps requestPermissions from being called with the null array.
		if(!isRequestFileSave&&!isRequestIMEI){
			App.getInstance().initAppNoNetData();
			App.getInstance().initAppNetData(activity);
			if(appInfoListener!=null){
				appInfoListener.onAppInfoFinish();
			}
			return;
		}
		// The code 3000 must stay equal to the case in onRequestPermissionsResult, or setup and
		// the listener never run after a request.
		ActivityCompat.requestPermissions(activity,requestPermissions,
                3000);
	}

	/**
	 * 是否进入引导页
	 * 
	 * @return boolean
	 */
	private boolean isGoGuide() {
		return SystemManager.isGoGuide();
	}

}
