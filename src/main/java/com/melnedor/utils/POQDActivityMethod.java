/*
 * Static helpers shared by the app's screens: starting activities with named string extras,
 * downloading a bitmap over HTTP, editing the subscription array
 * POQDConstant.QDMSubscribeListMessage, scaling and compressing a chosen image for display and
 * saving, and storing login data in a preferences store. Much of the state lives in static fields
 * of POQDConstant that these methods read or replace, such as cached adapters, the bid bitmap and
 * image view, and the saved image path. Wherever a Context is cast to Activity, callers must pass
 * an Activity.
 */
package com.melnedor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.melnedor.constant.POQDConstant;
import com.melnedor.models.POQDPersonalInforModel;
import com.qdxwModel.preferences.ComplexPreferences;
import com.torrato.www.activity.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class POQDActivityMethod {
	
	public POQDActivityMethod(){
		
	}
	

	public static void welcomeDoActivity(final Activity activity,
			final Class<?> mClass) {

		// Waits 2 seconds on a background thread, then opens mClass and finishes activity. The
		// switch sits in finally, so it still runs after an interrupt; the return in the catch
		// cannot skip it.
		new Thread() {
			public void run() {
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				} finally {
					Intent intent = new Intent();
					intent.setClass(activity, mClass);
					activity.startActivity(intent);
					activity.finish();
				}
			};
		}.start();

	}
	
	/**
	 * Holds the last decode from compressImage(Bitmap); when a decode there runs out of memory,
	 * the earlier value is returned instead.
	 */
	private static Bitmap bitmap;
	public final static Bitmap returnBitMap(String url) {
		// This local shadows the static field, so a download never changes it.
		Bitmap bitmap = null;
		try {
		    // Does blocking network I/O on the calling thread and returns null for a malformed
		    // URL, an I/O error or data BitmapFactory cannot decode.
		    URL myFileUrl = new URL(url);
		    HttpURLConnection conn = (HttpURLConnection) myFileUrl
		            .openConnection();
		    conn.setDoInput(true);
		    conn.connect();
		    InputStream is = conn.getInputStream();
		    bitmap = BitmapFactory.decodeStream(is);
		} catch (MalformedURLException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}
		return bitmap;
    }
	
	public static void doActivity(Context context, Class<?> mClass) {
		Intent intent = new Intent();
		intent.setClass(context, mClass);
		context.startActivity(intent);
	}
	
	/**
	 * context must be an Activity or the cast throws; requestCode is the request code handed back to
	 * onActivityResult.
	 */
	public static void doActivityForResult(Context context, Class<?> mClass,int requestCode) {
		Intent intent = new Intent();
		intent.setClass(context, mClass);
		((Activity) context).startActivityForResult(intent, requestCode);
	}
	
	
	/**
	 * Like doActivityForResult, but overridePendingTransition right after the start swaps in the
	 * two animation resources; it must come after the start call to apply to that transition.
	 */
	public static void doActivityResult(Context context, Class<?> mClass,int requestCode) {
		Intent intent = new Intent();
		intent.setClass(context, mClass);
		((Activity) context).startActivityForResult(intent, requestCode);
		((Activity) context).overridePendingTransition(R.anim.slide_top_to_bottom,
				R.anim.my_alpha_action);
	}
	
	/**
	 * Finishing the caller right after the start keeps it off the back stack; context must be an
	 * Activity.
	 */
	public static void startActivity(Context context,Class<?> mClass) {
		Intent intent = new Intent();
		intent.setClass(context, mClass);
		context.startActivity(intent);
		((Activity) context).finish();
	}
	
	/**
	 * Clears three cached adapters in POQDConstant, stores POQDConstant.SUBIDLIST through
	 * POQDPreferencesMethod and finishes activity; no new activity is started.
	 */
	public static void startActivity(Activity activity){
		

		POQDConstant.EventsListAdapter = null;
		POQDConstant.addSubscribeListAdapter = null;
		POQDConstant.SportsListAdapter = null;

		
		POQDPreferencesMethod.setSubIDMessage(activity,POQDConstant.SUBIDLIST);	
		
		 activity.finish();		
	}
	
	/**
	 * Extra keys such as urlValue, titleName, post_id, collect, Visibility, contype, styleValue
	 * and fromWhere must match the names the target activity reads, so renaming one here breaks
	 * the handoff.
	 */
	public static void  startActivityIntent(Context context,Class<?> mClass,String value){
		Intent intent = new Intent();
		intent.putExtra("urlValue",value);
		intent.setClass(context, mClass);
		context.startActivity(intent);		
	}
	
	public static void startActivityTitle(Context context,Class<?> mClass,String titleName){
		Intent intent = new Intent();
		intent.putExtra("titleName",titleName);
		intent.setClass(context, mClass);
		context.startActivity(intent);	
	}
	
	public static void  startActivityIntent(Context context,Class<?> mClass,String value,String titleName){
		Intent intent = new Intent();
		intent.setClass(context, mClass);
		intent.putExtra("urlValue",value);
		intent.putExtra("titleName", titleName);
		context.startActivity(intent);		
	}
	
	public static void  startActivityIntent(Context context,String post_id,Class<?> mClass,String value,String titleName){
		Intent intent = new Intent();
		intent.setClass(context, mClass);
		intent.putExtra("post_id", post_id);
		intent.putExtra("urlValue",value);
		intent.putExtra("titleName", titleName);
		context.startActivity(intent);		
	}
	
	public static void  startCollectActivityIntent(Context context,Class<?> mClass,String value,String titleName,String collected){
		Intent intent = new Intent();
		intent.setClass(context, mClass);
		intent.putExtra("urlValue",value);
		intent.putExtra("titleName", titleName);
		intent.putExtra("collect", collected);
		context.startActivity(intent);		
	}
	
	public static void  startActivityIntent(Context context,Class<?> mClass,String value,String titleName,String Message){
		Intent intent = new Intent();
		intent.putExtra("urlValue",value);
		intent.putExtra("titleName",titleName);
		intent.putExtra("Visibility", Message);
		intent.setClass(context, mClass);
		context.startActivity(intent);		
	}
	/**
	 * Same as the five-argument startActivityIntent except that the last string is stored under
	 * contype instead of Visibility.
	 */
	public static void  startSubscribeIntent(Context context,Class<?> mClass,String value,String titleName,String Message){
		Intent intent = new Intent();
		intent.putExtra("urlValue",value);
		intent.putExtra("titleName",titleName);
		intent.putExtra("contype", Message);
		intent.setClass(context, mClass);
		context.startActivity(intent);		
	}
	
	public static void  startActivityIntent(Context context,Class<?> mClass,String value,String titleName,String Message,String styleValue){
		Intent intent = new Intent();
		intent.putExtra("urlValue",value);
		intent.putExtra("titleName",titleName);
		intent.putExtra("Visibility", Message);
		intent.putExtra("styleValue", styleValue);
		intent.setClass(context, mClass);
		context.startActivity(intent);		
	}
	
	public static void  startActivityIntent(Context context,Class<?> mClass,String value,String titleName,String Message,String styleValue,String fromWhere){
		Intent intent = new Intent();
		intent.putExtra("urlValue",value);
		intent.putExtra("titleName",titleName);
		intent.putExtra("Visibility", Message);
		intent.putExtra("styleValue", styleValue);
		intent.putExtra("fromWhere", fromWhere);
		intent.setClass(context, mClass);
		context.startActivity(intent);		
	}
	
	/**
	 * Removes only the first entry equal to str, or nothing if it is absent. toArray with a
	 * one-slot array means an emptied list still gives a one-element array holding null, so the
	 * array never shrinks to length 0 here.
	 */
	public static void deleteArrayElement(String str){
		List<String> list = new ArrayList<String>();
		for(int i = 0;i< POQDConstant.QDMSubscribeListMessage.length;i++){
			list.add(POQDConstant.QDMSubscribeListMessage[i]);
		}
		list.remove(str);
		POQDConstant. QDMSubscribeListMessage = (String[])list.toArray(new String[1]);	
	}
	
	/**
	 * Appends with no duplicate check; containsElements can be used first to keep entries unique.
	 */
	public static void addArrayElement(String str){
		List<String> list = new ArrayList<String>();
		for(int i = 0;i< POQDConstant.QDMSubscribeListMessage.length;i++){
			list.add(POQDConstant.QDMSubscribeListMessage[i]);
		}
		list.add(str);
		POQDConstant. QDMSubscribeListMessage = (String[])list.toArray(new String[1]);	
	
	}
	
	
	/**
	 * Returns the strings yes or no rather than a boolean; str must not be null because equals is
	 * called on it.
	 */
	public static String  containsElements(String str){
		String Value = "no";
		for(int i = 0;i< POQDConstant.QDMSubscribeListMessage.length;i++){
			
				if(str.equals(POQDConstant.QDMSubscribeListMessage[i])){
					Value = "yes";
					break;
				}

		}
			
		return Value;
		
	}
	
	

	
	/**
	 * Scales and compresses the image at valuePath through getimage, which also shows it in
	 * POQDConstant.BidImageView. It then writes the image as PNG and records savePath in
	 * POQDConstant.IMG_URl only when no I/O exception occurred. PNG ignores the quality argument,
	 * so the 20 KB JPEG target shapes the pixel detail but not this file's size.
	 */
	public static void saveBitmap(String valuePath,String savePath){

		File f = new File(savePath);//保存路径            
		if(f.exists()){f.delete();}
		try {
			   FileOutputStream out = new FileOutputStream(f);
			   // getimage updates a View, so this method must run on the UI thread.
			   POQDConstant.BidBitmap = getimage(valuePath);
			   try {
					POQDConstant.BidBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				   } catch (Exception e) {
				        
				   }										
			   out.flush();
			   out.close();
			   POQDConstant.IMG_URl =  savePath;
		}catch(FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}	    	

	}
	
	private static Bitmap getimage(String srcPath) {
		
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		
		BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		
		// Subsamples so the longer side lands near 280 px: 1400x1000 gives be = 1400/280 = 5,
		// decoded at about 280x200, though the decoder may round the factor down to a power of
		// two.
		float hh = 280;// 这里设置高度为280f
		float ww = 280;// 这里设置宽度为280f
		int be = 1;// be=1表示不缩放
		if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} 
		else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Images whose longer side is at most 280 keep be at 1.
		if (be <= 0)	{
			be = 1;
		}
		newOpts.inSampleSize = be;// 设置缩放比例
		
		Bitmap	bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		
		// Each compressImage call encodes and decodes anew, so the view and the returned value are
		// separate bitmaps, unless the second decode runs out of memory and the static field still
		// holds the first.
		POQDConstant.BidImageView.setImageBitmap(compressImage(bitmap));
		POQDConstant.BidImageView.setVisibility(View.VISIBLE);
		return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
		}
	
	
	private static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				image.compress(Bitmap.CompressFormat.JPEG, 100,baos);// 质量压缩方法
			} catch (Exception e) {
		
			}
			
		// A source at 20 KB or less at quality 100 skips the loop, so the first pass is what gets
		// decoded; otherwise the first loop pass repeats quality 100.
		int options = 100;
		
		// Starts at 100 and drops by 10 per pass until the JPEG is 20 KB or less or quality 0 has
		// been tried; each pass recompresses the source bitmap.
		while (baos.toByteArray().length / 1024 > 20 && options >= 0) { // 循环判断如果压缩后图片是否大于20kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream stream = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		try {
			bitmap = BitmapFactory.decodeStream(stream, null, null);// 把ByteArrayInputStream数据生成图片
		} catch (OutOfMemoryError e) {
			
		}
		return bitmap;
	}
	
	/**
	 * Writes two objects into the PersonalInfor store: under userId a model whose name is the
	 * string true, and under person the login id, name, POQDConstant.Integral via setJf and head
	 * image URL. Nothing is persisted until commit, and context must be an Activity for the cast.
	 */
	public static void savePersonalInfoPreferences(Context context) {
		POQDPersonalInforModel pm = new POQDPersonalInforModel();
		pm.setName("true");
		POQDPersonalInforModel userId = new POQDPersonalInforModel();
		userId.setId(POQDConstant.LoginUserID);
		userId.setName(POQDConstant.LoginUserName);
		userId.setJf(POQDConstant.Integral);	
		userId.setHeadImageUrl(POQDConstant.LoginHeadUrl);

		ComplexPreferences complexPreferences = ComplexPreferences
				.getComplexPreferences(((Activity) context).getBaseContext(),
						"PersonalInfor", 0);
		
		complexPreferences
				.putObject("userId", pm);// 用户id信息保存
		complexPreferences
		      .putObject("person", userId);

		complexPreferences.commit();
	}

}
