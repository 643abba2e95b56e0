/*
 * Fills the shared static state in POQDConstant that later screens read, with one helper per group
 * of values. The helpers are separate calls for the welcome screen to make, but their order
 * matters. The advert address embeds ScreenHeight and ScreenWidth, so getDisplay_2 must run before
 * initWelcomeImageUrlParameters. initCache must run before anything displays pictures through
 * POQDConstant.finalBitmap, as the list adapters do. cachePreferences sets the CONTEXT that
 * POQDImageUtil writes through.
 */
package com.melnedor.activity.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.melnedor.constant.POQDConstant;
import com.melnedor.utils.POQDPreferencesMethod;
import com.qdxwModel.afinal.bitmap.FinalBitmap;

import java.io.File;

/**
 * Base of the welcome screen: it fills the shared state in POQDConstant that the regional part
 * reads later (screen size, device and version, the welcome advert's address, the saved
 * subscriptions, the cache folder and the signed-in user).
 */
public class POQDWelcomeBaseActivity extends POQDBaseActivity {

	/**
	 * Screen size in pixels into ScreenWidth and ScreenHeight.
	 */
	public void getDisplay_2() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		POQDConstant.ScreenWidth = metrics.widthPixels;
		POQDConstant.ScreenHeight = metrics.heightPixels;
	}

	/**
	 * Device id and version code, then the welcome advert's address: WelcomeImageUrl with the
	 * picture size ("height_width"), phone number, device id, Android version and app version,
	 * under the names of WelcomeImageUrlLabel.
	 */
	public void initWelcomeImageUrlParameters() {
		// ANDROID_ID can come back null, and it is then replaced by an empty string. This keeps
		// the address from containing the word null and lets later code call methods on DEVICE_ID.
		POQDConstant.DEVICE_ID = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (POQDConstant.DEVICE_ID == null) {
			POQDConstant.DEVICE_ID = "";
		}
		try {
			// If the package lookup fails, the exception is only printed and VERSION keeps
			// whatever value it held before.
			POQDConstant.VERSION = String.valueOf(getPackageManager()
					.getPackageInfo(getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String phoneNo = "";
		// The phone number stays empty when there is no telephony service, no number or no
		// permission to read it. The address is still built in every one of these cases.
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null && tm.getLine1Number() != null) {
				phoneNo = tm.getLine1Number();
			}
		} catch (SecurityException e) {
			// 没有读取号码的权限
		}
		String[] label = POQDConstant.WelcomeImageUrlLabel;
		// The address reads label values in the order 0 to 4. For example, ScreenHeight 1920 and
		// ScreenWidth 1080 give label[0] followed by "1920_1080", then label[1] followed by the
		// phone number, and so on.
		POQDConstant.WelcomelInterfaceUrl = POQDConstant.WelcomeImageUrl + "?"
				+ label[0] + POQDConstant.ScreenHeight + "_" + POQDConstant.ScreenWidth
				+ label[1] + phoneNo + label[2] + POQDConstant.DEVICE_ID
				+ label[3] + Build.VERSION.RELEASE + label[4] + POQDConstant.Version;
	}

	/**
	 * The application context for code without one, and the saved subscription ids.
	 */
	public void cachePreferences() {
		POQDConstant.CONTEXT = getApplicationContext();
		POQDConstant.SUBIDLIST = POQDPreferencesMethod.getSubIDMessage(this);
	}

	/**
	 * The folder for saved files (SaveFile), and the shared picture loader that caches there.
	 */
	public void initCache() {
		// The folder sits under the app's private cache directory, so the system may clear it. It
		// is created on each call if absent.
		File dir = new File(getCacheDir(), "qdqss");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		POQDConstant.SaveFile = dir.getAbsolutePath();
		POQDConstant.finalBitmap = FinalBitmap.create(getApplicationContext());
		// The loader is created on the application context, not this activity, because it outlives
		// the welcome screen; its disk cache goes into the same folder as SaveFile.
		POQDConstant.finalBitmap.configDiskCachePath(POQDConstant.SaveFile);
	}

	/**
	 * The signed-in user kept in USER_INFO; signed in when an id is kept.
	 */
	public void getUserData() {
		SharedPreferences sp = getSharedPreferences(POQDConstant.USER_INFO, Context.MODE_PRIVATE);
		POQDConstant.LoginUserName = sp.getString("userName", "");
		POQDConstant.LoginUserID = sp.getString("userID", "");
		// LoginBoolean is kept as the string "true" or "false", not as a boolean. An empty or
		// absent userID means signed out, even when a userName is stored.
		POQDConstant.LoginBoolean = POQDConstant.LoginUserID.length() > 0 ? "true" : "false";
	}
}
