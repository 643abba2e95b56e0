package com.torrato.www.activity.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.x5.SchemeWebViewClient;
import com.torrato.www.activity.widget.x5.X5WebView;
import com.torrato.www.base.App;

import java.util.ArrayList;

/**
 * 生活服务网页
 */
public class LifeServiceActivity extends MActivity {
	public static final String TYPE_URL = "type_url";
	public static final String TITLE = "title";
	public static final String ISSHOW = "ishow";
	private ProgressBar mProgressBar;
	private String url;
	private String title = "";
	private X5WebView webView;
	private LinearLayout mWeb_lay;

	private ArrayList<String> history = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNextBtn_gone();
		// The page URL is read from the "articleid" extra; if it is null or empty, jumpTo loads
		// nothing.
		url = getIntent().getStringExtra("articleid");
		title = getIntent().getStringExtra("title");
		bindViews();
		if (CheckUtils.isNoEmptyStr(title)) {
			setTitle(title);
		}
		jumpTo();
	}

	private void bindViews() {
		mWeb_lay = (LinearLayout) findViewById(R.id.img_read);
		mProgressBar = (ProgressBar) findViewById(R.id.rl_cover_container);
		mProgressBar.setVisibility(View.GONE);
		initWebView();
		// The right-hand text acts as a close button: next() calls super.back(), which skips the
		// web history that back() walks through.
		tv_right.setVisibility(View.VISIBLE);
		if (isNightMode) {
			tv_right.setTextColor(getResources().getColor(R.color.night_row_title_text_color));
		}else{
			tv_right.setTextColor(getResources().getColor(R.color.history_select_text_color_night));
		}
		tv_right.setText("关闭");
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				next();

			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initWebView() {
		// The view is created only once, and a fresh one gets the background colour before it is
		// attached.
		if (webView == null) {
			webView = new X5WebView(this);
			webView.setBackgroundColor(App.getInstance().getResources().getColor(R.color.history_select_text_color_night));
		}

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mWeb_lay.addView(webView, lp1);
		// The sync manager instance is created before cookies are enabled on the shared
		// CookieManager.
		CookieSyncManager.createInstance(webView.getContext());
		CookieManager.getInstance().setAcceptCookie(true);
		webView.setWebViewClient(new SchemeWebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("intent://")) {
					try {
						Intent intent = Intent.getIntent(url);
						// 只允许打开可从浏览器启动的外部页面
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		/******
		 * 下载时交给系统浏览器打开下载地址
		 */
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
								 String contentDisposition, String mimetype,
								 long contentLength) {
				// The parameter url shadows the field, so the download address is read from the
				// parameter.
				Uri uri = Uri.parse(url);
				// Downloads are not handled in the app; an ACTION_VIEW intent hands the address to
				// another app.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	}

	private void jumpTo() {
		if (CheckUtils.isNoEmptyStr(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		destroyWebView();
		super.onDestroy();
	}
	private void destroyWebView(){
		// The view is detached from mWeb_lay before destroy, so the layout no longer holds the
		// destroyed view.
		if(mWeb_lay!=null&&webView!=null){
			mWeb_lay.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		}
	}
	@Override
	protected void back() {
		// Walks back through the web history until none is left, then leaves the screen; the
		// hardware back button uses this same path.
		if (webView !=null && webView.canGoBack()) {
			webView.goBack();
		} else
			super.back();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void next() {
		// Leaves the screen at once, bypassing the history walk in back().
		super.back();
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.list_item_questions_night, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}



}
