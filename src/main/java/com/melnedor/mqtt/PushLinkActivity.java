/*
 * Shows a web page in a WebView. When the user leaves through the title button or the back key, it
 * finishes and opens the welcome activity of the package named in resources. onCreate takes the
 * address from a static pending value in POQDConstant if one is set, otherwise from the launching
 * intent, and adds a scheme when none is given. initData then configures the WebView and loadUrl
 * starts loading. onPause and onResume pause and resume WebView timers, and onPause blanks the
 * page when the activity is finishing.
 */
package com.melnedor.mqtt;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.melnedor.constant.POQDConstant;
import com.torrato.www.activity.R;

public class PushLinkActivity extends Activity {
	private WebView webView;
	private ImageButton leftBtn;
	private WebSettings settings;
	private String url;
	public static final String MSG_TITLE = "title";
	public static final String MSG_URL = "url";
	public static final int SHOW_PROGRESSBAR = 1;
	public static final int HIDEN_PROGRESSBAR = 0;
	private String packageName;
	private String TAG = "Zhang";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs);
		webView = (WebView) findViewById(R.id.webView_bbs);
		leftBtn = (ImageButton) findViewById(R.id.title_leftBtn);
		packageName = getResources().getString(R.string.package_name);
		
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				startAnotherApp(packageName);
			}
		});
		Intent intent =getIntent();
		intent.getStringExtra(MSG_TITLE);
		// A non-empty static value wins over the intent extra and is reset to empty after it is
		// read, so it is used for one launch only.
		if(POQDConstant.UmengPushValue.equals("")) {
			url = intent.getStringExtra(MSG_URL);
		}else {
			url = POQDConstant.UmengPushValue;
			POQDConstant.UmengPushValue = "";
		}
		// An address without an http or https scheme gets http prepended; an https address is kept
		// as is.
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}

		initData();
	}

	private void initData() {
		// The view stays hidden until onPageFinished fires, so the screen is blank rather than
		// half-drawn while the first page loads.
		webView.setVisibility(View.GONE);
		webView.clearHistory();
		webView.clearFormData();
		settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		if (webView != null) {
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					webView.setVisibility(View.VISIBLE);
				}
			});
			loadUrl(url);

		}

	}

	public void loadUrl(String url) {
		if (webView != null) {
			WebSettings wSet = webView.getSettings();
			wSet.setJavaScriptEnabled(true);
			webView.loadUrl(url);
			webView.reload();
			webView.getSettings().setDomStorageEnabled(true);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// pauseTimers acts on all WebViews in the process, not just this one; onResume undoes it
		// with resumeTimers.
		webView.pauseTimers();

		if (isFinishing()) {
			// Only when finishing, the page is replaced by a blank one and the WebView is detached
			// by swapping in an empty layout.
			webView.loadUrl("about:blank");
			setContentView(new FrameLayout(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.resumeTimers();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			startAnotherApp(packageName);
		}
		// Returns false for every key, so the event is not marked handled even after the back key
		// has finished this activity.
		return false;
	}

	private void startAnotherApp(String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent. That is
			// caught and only printed, so no activity starts.
			PackageInfo pi = getPackageManager().getPackageInfo(packageName, 0);
			if (pi != null) {
				ComponentName componentName = new ComponentName(packageName,
						getResources().getString(R.string.package_name)
								+ ".POQDWelcomeActivity");
				Intent intent = new Intent();
				intent.setComponent(componentName);
				intent.setAction(Intent.ACTION_VIEW);
				this.startActivity(intent);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}
}
