/*
 * Shows a web page in an X5WebView. The page URL comes from the "articleid" intent extra, and a
 * share button is filled from the other extras. onCreate runs initViews first, because it builds
 * the web view and the handler. getData then reads the extras and loads the page, and
 * bindShareData uses the fields that getData set. When page script calls jsObj.getUserInfo, a
 * message goes through the handler, and the handler pushes the user id back into the page. Back
 * steps through the web history first. Once the history is empty, the activity finishes, and it
 * also opens HomeTabActivity when is_Cover_Page is set.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tencent.smtt.sdk.WebView;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.ShareButton;
import com.torrato.www.activity.widget.x5.SchemeWebViewClient;
import com.torrato.www.activity.widget.x5.X5WebView;
import com.torrato.www.base.App;
import com.torrato.www.manager.JSManager;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadingAdWebActivity extends MActivity implements View.OnClickListener{
	/**
	 * Created in initViews, so it is null until onCreate has run.
	 */
	private Handler handler;
	private ImageView img_back;
	private ImageView img_close;
	private ImageView img_share;
	private ProgressBar progressBar;
	private X5WebView webView;

	private RelativeLayout web_layout;
	private static final String jsObj = "jsObj";
	public static final int DO_GET_USERINFO = 8;
	/**
	 * Intent extra key; when true, finishAct launches HomeTabActivity before closing.
	 */
	public static final String IS_COVER_PAGE = "is_Cover_Page";

	private String shareId = "";
	private String shareTitle = "";
	private String shareLogoUrl = ""; // 分享的图标
	private String shareUrl = ""; // 分享链接
	private boolean isCoverPage;

	/**
	 * Each URL passed to loadUrl is appended before the load is tried.
	 */
	private ArrayList<String> stack = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideBackBtn();
		hideNextBtn();
		hideTitleView();
		initViews();
		gestureDetector = null;
		// getData loads only when webView is non-null, so it must run after initViews;
		// bindShareData must run after getData, which fills the share fields.
		getData();
		bindShareData();
	}

	private void initViews() {
		web_layout = (RelativeLayout) findViewById(R.id.add_by_camera);

		img_back = (ImageView) findViewById(R.id.progress_layout);
		img_close = (ImageView) findViewById(R.id.loading_icon);

		img_share = (ImageView) findViewById(R.id.img_push);

		progressBar = (ProgressBar) findViewById(R.id.web_layout);
		progressBar.setVisibility(View.GONE);

		img_back.setOnClickListener(this);
		img_close.setOnClickListener(this);

		// Only creates the view when none exists yet.
		if (webView == null) {
			webView = new X5WebView(this);
			webView.setBackgroundColor(App.getInstance().getResources().getColor(R.color.history_select_text_color_night));
		}
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		web_layout.addView(webView, lp1);

		String ua = webView.getSettings().getUserAgentString();
		// Appends a suffix to the stock agent, e.g. "X" becomes "X:ycfbdaily".
		webView.getSettings().setUserAgentString(ua + ":ycfbdaily");

		// Page script reaches ForJsMethods under the name "jsObj".
		webView.addJavascriptInterface(new ForJsMethods(), jsObj);
		webView.setLazyLoadImage(true);
		webView.setWebViewClient(new SchemeWebViewClient(){

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Any load error hides the whole web container; INVISIBLE keeps its layout space.
				web_layout.setVisibility(View.INVISIBLE);
			}

		});
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// The no-argument Handler binds to the looper of the thread running onCreate, so
		// handleMessage runs on that thread whatever thread posts the message.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case DO_GET_USERINFO:
						// The user id is sent only when JSManager.isOnOpenedHost accepts the
						// current page against shareUrl.
						if (JSManager.isOnOpenedHost(webView, shareUrl)) {
							JSManager.setUserInfo(webView,
									UserCenterManager
											.getUserId(LoadingAdWebActivity.this));
						}
						break;

					default:
						break;
				}
			}
		};
	}

	@Override
	protected void back() {
		goBack();
	}

	/**
	 * Each call steps back one history entry; with none left it finishes the activity, and a null
	 * webView makes it do nothing.
	 */
	public void goBack() {
		if (webView != null) {
			MLog.i("goBack copyBackForwardList size="
					+ webView.copyBackForwardList().getSize());
			if (webView.canGoBack()) {// 表示当前栈中有用于返回的页面
				webView.goBack();
			} else {
				finshAct();
			}
		}
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.local_news_dialog_night, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void next() {
		finshAct();
	}

	private void finshAct(){
		// The home tab starts before super.back() closes this screen.
		if (isCoverPage) {
			Intent tab = new Intent(this, HomeTabActivity.class);
			startActivity(tab);
		}
		super.back();
	}

	@Override
	public void onBackPressed() {
		this.back();
	}

	@Override
	protected void onDestroy() {
		destroyWebView();
		super.onDestroy();
	}

	public void destroyWebView() {
		if (web_layout != null && webView != null) {
			web_layout.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		}
	}

	private void getData() {
		Intent intent = getIntent();
		// getStringExtra yields null for a missing extra, so these fields can become null despite
		// their "" defaults.
		shareId = intent.getStringExtra("id");
		shareTitle = intent.getStringExtra("title");
		shareLogoUrl = intent.getStringExtra("share_logo");
		shareUrl = intent.getStringExtra("articleid");
		String url = shareUrl;
		isCoverPage = intent.getBooleanExtra(IS_COVER_PAGE, false);
		MLog.s("LoadingAdWebActivity.JUMP_URL:::" + url);
		// A missing or empty URL leaves the web view blank.
		if (webView != null && CheckUtils.isNoEmptyStr(url)) {
			// 加载url
			loadUrl(webView, url);
		}
	}

	private void bindShareData() {

		if (img_share != null) {
			img_share.setImageResource(R.drawable.olympic_bg2);

			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("id", shareId);
			hashMap.put("share_title",
					CheckUtils.isEmptyStr(shareTitle) ? "广告" : shareTitle);
			hashMap.put("share_img_url", shareLogoUrl);
			hashMap.put("shareUrl", shareUrl);
			hashMap.put("SHARE_DESC", "广告");
			ShareButton shareButton = (ShareButton) img_share;
			shareButton.setData(hashMap);
		}
	}

	public X5WebView getWebView() {
		return webView;
	}

	private void loadUrl(X5WebView webView, String url) {
		try {
			// The URL is recorded even when loadUrl then throws, since the exception is only
			// logged.
			stack.add(url);
			webView.loadUrl(url);
		} catch (Exception e) {
			MLog.s("有异常");
			MLog.printStackTrace(e);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.progress_layout:
				back();
				break;
			case R.id.loading_icon:
				next();
				break;
			default:
				break;
		}
	}

	class ForJsMethods {

		@JavascriptInterface
		public void getUserInfo() {
			MLog.s("JSManager ::" + "getUserInfo");
			// The message is queued with what = DO_GET_USERINFO, so handleMessage runs the
			// user-info branch for it.
			Message msg = handler.obtainMessage(DO_GET_USERINFO);
			handler.sendMessage(msg);
		}

	}
}
