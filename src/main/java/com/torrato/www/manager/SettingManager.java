/*
 * Reads and writes user settings as preferences, each under a string key with a default used when
 * nothing has been saved. Some setters also copy the value into static App fields so running code
 * sees it at once. getSettingInfoList packs five settings into strings in a fixed order, and
 * saveUserInfo restores them by the same indexes, so the two must stay in step.
 */
package com.torrato.www.manager;

import android.content.Context;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.PreferenceUtils;
import com.torrato.www.base.App;

import java.util.ArrayList;
import java.util.List;

public class SettingManager {
    public final static String KEY_PUSH_ENABLE = "push_enable";
    public final static String KEY_LOCAL_MODE = "local_mode";
    public final static String KEY_NIGHT_MODE = "night_mode";
    public final static String KEY_AUDIOPLAY_STATUS = "audio_play_status";
    public final static String KEY_AUTO_DOWNLOAD_NEWS = "key_auto_download_news";
    public final static String KEY_DOWNLOAD_NEWS_COUNT = "key_download_news_count";
    /**
     * The three download-count choices. NEWS_COUNT_LESS is the default read back when no count is
     * stored. Nothing here limits saved values to these three.
     */
    public final static int NEWS_COUNT_LESS = 20;
    public final static int NEWS_COUNT_MID = 50;
    public final static int NEWS_COUNT_MORE = 100;
    public static boolean getPushEnabled(Context context)
    {
    	// Push is on by default. Local mode and night mode default to off.
    	return PreferenceUtils.getBoolPreference(KEY_PUSH_ENABLE, true, context);
    }
    
    public static void setPushEnabled(boolean enabled,Context context)
    {
    	PreferenceUtils.saveBoolPreference(KEY_PUSH_ENABLE, enabled,context);
    }
    
    public static boolean getLocalMode(Context context)
    {
    	return PreferenceUtils.getBoolPreference(KEY_LOCAL_MODE, false, context);
    }
    
    public static void setLocalMode(boolean enabled,Context context)
    {
    	PreferenceUtils.saveBoolPreference(KEY_LOCAL_MODE, enabled,context);
    }
    
    public static boolean getNightMode(Context context)
    {    	
    	return PreferenceUtils.getBoolPreference(KEY_NIGHT_MODE, false, context);
    }
    
    public static void setNightMode(boolean enabled,Context context)
    {
    	PreferenceUtils.saveBoolPreference(KEY_NIGHT_MODE, enabled,context);
    }
    
    /**
     * 自动下载新闻
     * @param isDownLoad
     * @param context
     */
    public static void setAutoDownloadNews(boolean isDownLoad ,Context context){
    	PreferenceUtils.saveBoolPreference(KEY_AUTO_DOWNLOAD_NEWS, isDownLoad, context);
    }
    
    public static boolean getAutoDownloadNews(Context context){
    	// Auto-download defaults to on.
    	return PreferenceUtils.getBoolPreference(KEY_AUTO_DOWNLOAD_NEWS, true, context);
    }
    
    
public static void setDownloadNewsCount(int count){
	// Uses the application context from App, so no caller context is needed.
	PreferenceUtils.saveIntPreference(KEY_DOWNLOAD_NEWS_COUNT, count, App.getInstance());
}    
    
public static int getDownloadNesCount(Context context){
	return PreferenceUtils.getIntPreference(KEY_DOWNLOAD_NEWS_COUNT, NEWS_COUNT_LESS,context);
       }
    
    
    public final static String FONTSIZE = "fontsize";    
    public final static String WIFIDLIMAGE = "wifidlimage";
    public final static String AUTOADDMORE = "autoaddmore";
    
    public static int getFontSize(Context context)
    {
    	// The default is 3, which getFontText shows as 小 (small).
    	return PreferenceUtils.getIntPreference(FONTSIZE, 3, context);
    }
    
    public static void setFontSize(int fontsize)
    {
    	PreferenceUtils.saveIntPreference(FONTSIZE, fontsize,App.getInstance());
    }    
    
    /**
     * 1, 2 and 3 map to 大, 中 and 小 (large, medium, small). Any other value gives an empty string;
     * for example, 5 gives "".
     */
    public static String getFontText(int fontSize)
    {
    	String ret = "";
    	switch(fontSize)
    	{
    	case 1:
    		ret = "大";
    		break;
    	case 2:
    		ret = "中";
    		break;
    	case 3:
    		ret = "小";
    		break;
    	}    	
    	return ret;
    }  
    
    public static void setWifiDownloadImage(boolean flag,Context context)
    {
    	PreferenceUtils.saveBoolPreference(WIFIDLIMAGE, flag,context);
    	// Both image-loading flags in App follow this one setting.
    	App.isOnlyWifiForList = flag;
    	App.isOnlyWifiForDetail = flag;
    }
    
    public static boolean getWifiDownloadImage(Context context)
    {    	
    	// Wi-Fi-only image loading defaults to off.
    	return PreferenceUtils.getBoolPreference(WIFIDLIMAGE, false, context);
    }
    
    
    public static boolean getAudioPlayStatus(Context context){
    	return PreferenceUtils.getBoolPreference(KEY_AUDIOPLAY_STATUS, true, context);
    }
    public static void setAudioPlayStatus(boolean flag,Context context){
    	  PreferenceUtils.saveBoolPreference(KEY_AUDIOPLAY_STATUS,flag,context);
	       // Keeps App.isContinousPlay in step with the stored value.
	       App.isContinousPlay=flag;
       }
    public static void setAutoAddMore(boolean flag,Context context)
    {
    	PreferenceUtils.saveBoolPreference(AUTOADDMORE, flag,context);
    }
    
    public static boolean getAutoAddMore(Context context)
    {
    	// Auto-add-more defaults to on.
    	return PreferenceUtils.getBoolPreference(AUTOADDMORE, true, context);
    }

    public static List<String> getSettingInfoList(Context context){
    	// The order is push, night, Wi-Fi images, font size, audio play, with booleans as "1" or
    	// "0". For example, push on, night off, Wi-Fi off, font 2 and play on give
    	// ["1","0","0","2","1"].
    	List <String> userInfo = new  ArrayList<String>();
    	
    	boolean isPush = SettingManager.getPushEnabled(context);
    	boolean isNight = SettingManager.getNightMode(context);
    	boolean isWoFi = SettingManager.getWifiDownloadImage(context);
    	boolean isPlay = SettingManager.getAudioPlayStatus(context);
    	int fontSize = SettingManager.getFontSize(context);
    	
    	userInfo.add(isPush ? "1" : "0");
    	userInfo.add(isNight ? "1" : "0");
    	userInfo.add(isWoFi ? "1" : "0");
    	userInfo.add(fontSize+"");
    	userInfo.add(isPlay ? "1" : "0");
    	
    	return userInfo;
    }
    
    public static void saveUserInfo(List<String> userInfo,Context context){
    	try {
    		// A null or empty list changes nothing.
    		if(! CheckUtils.isNoEmptyList(userInfo)){
    			return ;
    		}
    		
        	// Any value other than "0" counts as true, including null or unexpected text.
        	SettingManager.setPushEnabled( ! "0".equals(userInfo.get(0)),context);
        	SettingManager.setNightMode( ! "0".equals(userInfo.get(1)),context);
        	SettingManager.setWifiDownloadImage( ! "0".equals(userInfo.get(2)),context);
        	// A value that is not a number, or a list shorter than five, throws here or at the
        	// next get. The exception is swallowed, so settings before that index stay saved and
        	// later ones do not. For example, a three-entry list saves push, night and Wi-Fi, then
        	// stops at index 3.
        	SettingManager.setFontSize(Integer.parseInt(userInfo.get(3)));
        	SettingManager.setAudioPlayStatus(!"0".equals(userInfo.get(4)), context);
        	
        	
		} catch (Exception e) {
		}
    }
}
