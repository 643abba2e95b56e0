/*
 * Turns page file-upload requests into a gallery image pick and plays page video full screen. Each
 * file chooser variant hands the page's ValueCallback to the hosting activity through
 * UploadCallBack and starts the pick with request code 1, so the activity's result handler must
 * answer that callback. onShowCustomView swaps the WebView out of the frame for the video view in
 * landscape full screen, and onHideCustomView reverses this in portrait. Only one custom view is
 * shown at a time.
 */
package com.melnedor.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melnedor.callback.UploadCallBack;

@SuppressLint("NewApi")
public class POQDWebChromeClient extends WebChromeClient
{   
	private View myView = null;   
	private CustomViewCallback myCallBack = null;
	private FrameLayout frameLayout = null;
	private WebView mWebView;
	private Activity mActivity;
	private UploadCallBack callBack;
	ValueCallback valueCallback;
	private RelativeLayout activity_subscribe_webview_Progessbar_Layout;

	/***构造方法*/
	public POQDWebChromeClient(Context context,FrameLayout video,WebView webView
			,RelativeLayout activity_subscribe_webview_Progessbar_Layout
			)
	{   
		// The frame holds the WebView and, during full-screen video, the video view in its place.
		frameLayout = video;   
		frameLayout.setVisibility(View.VISIBLE);   
		mWebView = webView;
		this.activity_subscribe_webview_Progessbar_Layout = activity_subscribe_webview_Progessbar_Layout;

		// The context must be an Activity that also implements UploadCallBack, or these casts
		// throw ClassCastException.
		mActivity = (Activity)context;   
		callBack = (UploadCallBack) context;   
	}  

	public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType,   
			String capture)      {   
		// acceptType and capture are ignored; every variant picks from the external image store.
		Intent i = new Intent(Intent.ACTION_PICK,  
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);   
		callBack.getValueCallback(uploadFile);   
		valueCallback = uploadFile;
		mActivity.startActivityForResult(i,  
				1);   
	}   

	public void openFileChooser(ValueCallback<Uri> uploadMsg)   
	{   
		Intent i = new Intent(Intent.ACTION_PICK,  
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);   
		callBack.getValueCallback(uploadMsg);   
		valueCallback = uploadMsg;
		mActivity.startActivityForResult(i,  
				1);   
	}   

	public void openFileChooser(ValueCallback<Uri> uploadMsg,   
			String acceptType )   
	{   
		Intent i = new Intent(Intent.ACTION_PICK,  
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);   
		callBack.getValueCallback(uploadMsg);   
		valueCallback = uploadMsg;
		mActivity.startActivityForResult(  
				i,  
				1);   
	}   

	/**视频播放相关的方法**/

	@Override   
	public void onShowCustomView(View view, CustomViewCallback callback)   
	{   
		// A second request while a view is shown is refused at once by telling its callback the
		// view is hidden.
		if (myView != null) { 

			callback.onCustomViewHidden();   
			return;   
		}   

		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);   
		setFullScreen();   

		// The WebView is removed so the video view fills the frame; onHideCustomView adds it back.
		frameLayout.removeView(mWebView);   
		frameLayout.addView(view);   
		myView = view;   
		myCallBack = callback;      
		super.onShowCustomView(view, callback);   
	}  

	@Override   
	public void onHideCustomView() {   
		if (myView != null) {   

			frameLayout.removeView(myView);   
			myView = null;   

			frameLayout.addView(mWebView);   

			// myCallBack was set by onShowCustomView, the only path that makes myView non-null.
			myCallBack.onCustomViewHidden();   
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   
			quitFullScreen(); 
		}   
	}   

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage)   
	{   
		Log.d("ZR", consoleMessage.message() + " at " +  
				consoleMessage.sourceId() + ":" +consoleMessage.lineNumber());
		return super.onConsoleMessage(consoleMessage);   
	}  

	private void quitFullScreen() {   
		final WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();   
		// The assignment replaces the whole flags field with FLAG_FORCE_NOT_FULLSCREEN, which also
		// drops the FLAG_FULLSCREEN set by setFullScreen.
		attrs.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;   

		mActivity.getWindow().setAttributes(attrs);   

		mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);   
	}   

	private void setFullScreen() {   

		mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);   
	}   
}
