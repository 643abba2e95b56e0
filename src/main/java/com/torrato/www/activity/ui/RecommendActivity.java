/*
 * Hosts an X5 web view in the center layout and hands page loading to RecommendController, which
 * is given this activity and can reach the web view and error view through the public getters.
 * onCreate builds the views before calling getData, so the web view exists when the controller
 * starts. A page load error hides the web container and shows the error text view, and downloads
 * are passed on as an ACTION_VIEW intent. onDestroy detaches and destroys the web view before the
 * superclass teardown.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.torrato.www.activity.R;
import com.torrato.www.activity.controller.RecommendController;
import com.torrato.www.activity.widget.x5.SchemeWebViewClient;
import com.torrato.www.activity.widget.x5.X5WebView;
import com.torrato.www.base.App;
import com.torrato.www.manager.StyleManager;

public class RecommendActivity extends MActivity {

	private RelativeLayout web_layout;
	private X5WebView webView;
	//获取H5页面时发生错误的View
	private TextView nullView;
	private RecommendController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initViews();
		getData();
	}

	private void initViews() {
		hideNextBtn();
		nullView = (TextView) findViewById(R.id.register_phone_lay);
		web_layout = (RelativeLayout) findViewById(R.id.add_by_camera);
		// A web view is built only when the field is null; destroyWebView resets it to null.
		if (webView == null) {
			webView = new X5WebView(this);
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		web_layout.addView(webView, lp);
		webView.setBackgroundColor(App.getInstance().getResources().getColor(R.color.gov_txt_rtb));
		webView.setHorizontalScrollBarEnabled(true);
		// Drops these named script bridges so that jsObj, added below, is the object this code
		// exposes to pages.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.addJavascriptInterface(new ForJsMethods(), "jsObj");

		webView.setWebViewClient(new SchemeWebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The container and the error view swap visibility, so only one of them shows
				// after an error.
				web_layout.setVisibility(View.GONE);
				nullView.setVisibility(View.VISIBLE);
			}
		});
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				// The download URL goes to whatever app handles ACTION_VIEW for it, and nothing is
				// downloaded here.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
	}

	class ForJsMethods {
		@JavascriptInterface
		public void sendStatistics(String appName, String appId) {
		}
	}

	@Override
	protected View getCenterView() {
		return StyleManager.getInstance().isNightMode()?inflater.inflate(R.layout.release_rules_for_questions_night, null):inflater.inflate(R.layout.release_rules_for_questions, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void next() {

	}

	@Override
	protected void onDestroy() {
		destroyWebView();
		super.onDestroy();
	}

	public void destroyWebView() {
		// The guard makes a second call, or a call before initViews, do nothing; the view is
		// removed from the layout before destroy is called, and the field is then cleared.
		if (webView != null && web_layout != null) {
			web_layout.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

	private void getData() {
		if (controller == null) {
			controller = new RecommendController(this);
		}
		controller.getData();
	}

	public X5WebView getWebView() {
		return webView;
	}

	public TextView getNullView() {
		return nullView;
	}
	
}
