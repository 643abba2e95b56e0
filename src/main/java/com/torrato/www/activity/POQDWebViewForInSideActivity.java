/*
 * Shows a web page inside the app and arranges the title bar and the two bottom bars according to
 * the intent extras it is started with. onCreate reads the extras, starts the share-data request,
 * loads the login from SharedPreferences, adds login parameters to some URLs, and then passes the
 * WebView and the bars to POQDWebViewInit. While that runs, a layout listener swaps the share and
 * collect buttons for a send-comment button whenever the keyboard is open. MyChromeClient shows
 * page-requested custom views full screen by swapping them into the root layout in place of the
 * WebView and forcing landscape, and onKeyDown treats landscape as the signal to undo that on
 * back. File picking is split in two: getValueCallback stores the pending callback, and
 * onActivityResult hands it the picked Uri exactly once.
 */
package com.torrato.www.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.callback.UploadCallBack;
import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.models.NewsShareData;
import com.melnedor.models.NewsShareRoot;
import com.melnedor.utils.ActivityManager;
import com.melnedor.utils.POQDHttpUtils;
import com.melnedor.views.POQDWebViewInit;
import com.qdxwModel.afinal.annotation.view.ViewInject;
import com.qdxwModel.afinal.http.FinalHttp;
import com.qdxwModel.afinal.http.core.AjaxCallBack;
import com.qdxwModel.afinal.http.core.AjaxParams;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/*
 * 功能:webView内容跳转的页面
 *
 * @对应布局（layout）
 * activity_subscribe_webview_layout.xml
 */
@SuppressLint("JavascriptInterface")
public class POQDWebViewForInSideActivity extends POQDBaseActivity implements
		UploadCallBack {
	@ViewInject(id = R.id.activity_title_layout_backimg)
	ImageView activity_title_layout_backimg;
	// 标题栏整体布局
	@ViewInject(id = R.id.activity_title_layout_RelativeLayout)
	RelativeLayout activity_title_layout_RelativeLayout;
	// 普通标题
	@ViewInject(id = R.id.activity_title_layout_titlename)
	TextView activity_title_layout_titlename;
	@ViewInject(id = R.id.activity_subscribe_webview_layout_title)
	LinearLayout activity_subscribe_webview_layout_title;
	@ViewInject(id = R.id.activity_title_layout_more_share)
	ImageView activity_title_layout_more_share;
	// Relativelayout整体布局
	@ViewInject(id = R.id.activity_subscribe_webview_layout_bottom_layout)
	RelativeLayout activity_subscribe_webview_layout_bottom_layout;
	// 进度条
	@ViewInject(id = R.id.activity_subscribe_webview_Progessbar_Layout)
	RelativeLayout activity_subscribe_webview_Progessbar_Layout;
	@ViewInject(id = R.id.activity_subscribe_webview_share_button)
	ImageView activity_subscribe_webview_share_button;
	// 收藏按钮
	@ViewInject(id = R.id.activity_subscribe_webview_collect_button)
	ImageView activity_subscribe_webview_collect_button;

	@ViewInject(id = R.id.activity_subscribe_webview_bottom_layout)
	RelativeLayout activity_subscribe_webview_bottom_layout;
	// 发送评论按钮
	@ViewInject(id = R.id.activity_subscribe_webview_send_button)
	Button activity_subscribe_webview_send_button;
	// 输入评论的文本框
	@ViewInject(id = R.id.activity_subscribe_webview_EditText)
	EditText activity_subscribe_webview_EditText;
	@ViewInject(id = R.id.activity_title_layout_comment_imageView)
	Button activity_title_layout_comment_imageView;

	// 获取网页链接地址
	String urlString;
	/**
	 * Layout mode set by the caller; "welcomeAd" and "0" to "3" select title and bar arrangements.
	 * It is overwritten from the extras, so it may be null, and onKeyDown reads it again.
	 */
	String styleValue = "";
	/**
	 * Sent as the only parameter of the share request, so it must be read from the extras before
	 * getShareData runs.
	 */
	String post_id = "";
	// 获取webView
	WebView webView;
	String commentAccessState = POQDConstant.CommentAccess;
	// 根布局
	@ViewInject(id = R.id.activityRoot)
	RelativeLayout frameLayout;
	UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Created in onCreate before getShareData is called, because the request callback parses the
	 * response with it.
	 */
	private Gson gson;

	private WebChromeClient chromeClient = null;
	/**
	 * Custom view currently shown full screen; non-null means full screen is active, and both
	 * MyChromeClient methods use it as their guard.
	 */
	private View myView = null;
	/**
	 * Callback delivered together with myView; onHideCustomView invokes it to tell the page that
	 * full screen has ended.
	 */
	private WebChromeClient.CustomViewCallback myCallBack = null;
	/**
	 * When this equals "便民", the user ID and nickname are appended to the URL before loading.
	 */
	private String fromWhere = "";

	/**
	 * Captured at the start of onCreate so that setFullScreen can later hide the navigation keys
	 * on the same view.
	 */
	View decorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 清除系统UI标志
		decorView = getWindow().getDecorView();
		// Zero sets no system UI flags, so any hidden bars are shown again; setFullScreen later
		// replaces this with the hide-navigation flag.
		int uiOptions = 0;
		decorView.setSystemUiVisibility(uiOptions);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_webview_layout);
		ActivityManager.getInstance().addActivity(this);

		// Looked up by hand because the WebView has no injected field.
		webView = (WebView) findViewById(R.id.activity_subscribe_webview_layout_WebView);
		final View activityRootView = findViewById(R.id.activityRoot);
		activity_subscribe_webview_layout_title.setVisibility(View.VISIBLE);
		gson = new Gson();
		// 监听输入法弹出和隐藏
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					// Runs on every layout pass of the root view, so the buttons follow the
					// keyboard as it opens and closes.
					@Override
					public void onGlobalLayout() {
						// 根视图与内容的高度差较大时视为键盘已弹出
						if (activityRootView.getRootView().getHeight()
								- activityRootView.getHeight() > 260) {
							// Example: a root view of 1920 with content of 1200 gives a difference
							// of 720, which is over 260, so the keyboard is treated as open and
							// the send button replaces share and collect.
							activity_subscribe_webview_share_button
									.setVisibility(View.GONE);
							activity_subscribe_webview_collect_button
									.setVisibility(View.GONE);
							activity_subscribe_webview_send_button
									.setVisibility(View.VISIBLE);
							// The click listener is set again on each pass, replacing the previous
							// one, so only one handler is ever attached.
							activity_subscribe_webview_send_button
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// More than 4 characters means at least 5, matching
											// the toast; "好文章" has 3 characters and is rejected.
											if (activity_subscribe_webview_EditText
													.getText().toString().length() > 4) {
												// An empty ID means no login; getUserInfo fills this
												// value later in onCreate, before the user can type.
												if (POQDConstant.LoginUserID.equals("")) {
													Toast.makeText(
															POQDWebViewForInSideActivity.this,
															"只有登陆才能发送评论",
															Toast.LENGTH_SHORT).show();
												} else {
													// Line breaks are removed and the text is
													// percent-encoded so it can be placed between the
													// fixed URL parts, followed by the news ID and the
													// user ID.
													POQDHttpUtils.asynGet(
															POQDWebViewForInSideActivity.this,
															POQDWebViewForInSideActivity.this,
															POQDConstant.USER_COMMENTONEPART
																	+ Uri.encode(activity_subscribe_webview_EditText
																			.getText().toString()
																			.replaceAll("\n", "")
																			.replaceAll("\r", ""))
																	+ POQDConstant.USER_COMMENTTWOPART
																	+ POQDConstant.LoginNewsID
																	+ POQDConstant.USER_COMMENTHREEPART
																	+ POQDConstant.LoginUserID);
													// Cleared as soon as the request is started, without
													// waiting for its result.
													activity_subscribe_webview_EditText
															.setText(null);
												}
											} else {
												Toast.makeText(
														POQDWebViewForInSideActivity.this,
														"评论的内容不能小于5个字",
														Toast.LENGTH_SHORT).show();
											}
										}
									});
						} else {
							activity_subscribe_webview_share_button
									.setVisibility(View.VISIBLE);
							activity_subscribe_webview_send_button
									.setVisibility(View.GONE);
							activity_subscribe_webview_collect_button
									.setVisibility(View.VISIBLE);
						}
					}
				});
		// 接受数据
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Page to load; it may be extended with login parameters further down.
		urlString = bundle.getString("urlValue");
		Log.i("李华",urlString);
		String titleName = bundle.getString("titleName");
		String visibility = bundle.getString("Visibility");
		// Null when the extra is missing; the branches below depend on that null.
		styleValue = bundle.getString("styleValue");
		String collect = bundle.getString("collect");
		fromWhere = bundle.getString("fromWhere");
		post_id = bundle.getString("post_id");
		Log.i("李华", "post_id is" + post_id);
		String contype = bundle.getString("contype");
		// Placed after post_id is read, because the request sends post_id.
		getShareData();
		// Any non-null value, including an empty string, shows the collected icon.
		if (collect != null) {
			activity_subscribe_webview_collect_button
					.setBackgroundResource(R.drawable.collected);
		}

		// Welcome-ad mode shows only the back image and the title, hides both bottom bars, and
		// lets the WebView fill the parent with no top margin. Only the first branch of this chain
		// that matches applies.
		if (styleValue != null && styleValue.equals("welcomeAd")
				&& !styleValue.equals("")) {

			activity_title_layout_backimg.setVisibility(View.VISIBLE);
			activity_title_layout_titlename.setVisibility(View.VISIBLE);
			activity_title_layout_more_share.setVisibility(View.GONE);
			activity_subscribe_webview_bottom_layout
					.setVisibility(View.GONE);
			activity_subscribe_webview_layout_bottom_layout
					.setVisibility(View.GONE);
			activity_title_layout_titlename.setText(titleName);
			activity_title_layout_comment_imageView.setVisibility(View.GONE);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			webView.setLayoutParams(lp);
		} else if (titleName.equals("关于我们")) {

			activity_title_layout_backimg.setVisibility(View.VISIBLE);
			activity_title_layout_titlename.setVisibility(View.VISIBLE);
			activity_title_layout_more_share.setVisibility(View.GONE);
			activity_subscribe_webview_bottom_layout
					.setVisibility(View.GONE);
			activity_subscribe_webview_layout_bottom_layout
					.setVisibility(View.GONE);
			activity_title_layout_titlename.setText("关于我们");
			activity_title_layout_comment_imageView.setVisibility(View.GONE);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			// A 150-pixel top margin keeps the page below the visible title bar.
			lp.setMargins(0, 150, 0, 0);
			webView.setLayoutParams(lp);

		} else if (visibility != null && styleValue == null) {
			activity_subscribe_webview_layout_bottom_layout
					.setVisibility(View.GONE);
			activity_title_layout_more_share
					.setVisibility(View.GONE);
			activity_title_layout_more_share
					.setBackgroundResource(R.drawable.share);
		} else if (styleValue == null && contype == null
				&& visibility == null) {
			// No style, content type or visibility extra: a full article view with the bottom bar
			// and the comment-count button, titled with the app name.
			activity_subscribe_webview_layout_bottom_layout
					.setVisibility(View.VISIBLE);
			activity_title_layout_comment_imageView
					.setVisibility(View.VISIBLE);
			activity_title_layout_more_share
					.setVisibility(View.GONE);
			activity_title_layout_titlename.setText(getResources().getText(
					R.string.app_name));

		} else if (titleName.equals("订阅标题")) {
			Log.i("李华", "订阅标题");
			activity_subscribe_webview_layout_bottom_layout
					.setVisibility(View.GONE);
			activity_title_layout_comment_imageView.setVisibility(View.GONE);
			activity_title_layout_more_share
					.setVisibility(View.GONE);
		} else if (titleName.equals("订阅内容") && contype.equals("1")) {
			// Content type "1" clears the title and shows the share icon in the title bar.
			Log.i("李华", "订阅内容&&contype=1");
			activity_title_layout_titlename.setText("");
			activity_subscribe_webview_layout_bottom_layout
					.setVisibility(View.GONE);
			activity_title_layout_more_share
					.setVisibility(View.VISIBLE);
			activity_title_layout_comment_imageView.setVisibility(View.GONE);
			new POQDViewSetOnClickListener(POQDWebViewForInSideActivity.this,
					activity_title_layout_more_share,
					"activity_title_layout_more_share");
		} else if (titleName.equals("订阅内容") && contype.equals("2")) {
			Log.i("李华", "订阅内容&&contype=2");
			// Content type "2" makes the WebView and title bar black, lets the page fill the
			// parent, and registers the back image and the share icon.
			webView.setBackgroundColor(0xff000000);
			activity_title_layout_backimg.setVisibility(View.VISIBLE);
			activity_title_layout_comment_imageView.setVisibility(View.GONE);
			activity_subscribe_webview_layout_bottom_layout
					.setVisibility(View.GONE);
			activity_title_layout_comment_imageView.setVisibility(View.GONE);
			activity_title_layout_more_share
					.setVisibility(View.VISIBLE);
			new POQDViewSetOnClickListener(
					POQDWebViewForInSideActivity.this,
					activity_title_layout_backimg,
					"activity_title_layout_titlename");
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			webView.setLayoutParams(lp);

			activity_title_layout_RelativeLayout.setBackgroundColor(0xff000000);
			activity_title_layout_titlename.setText("");

			new POQDViewSetOnClickListener(POQDWebViewForInSideActivity.this,
					activity_title_layout_more_share,
					"activity_title_layout_more_share");
		} else if (titleName.equals("订阅标题")) {
			activity_title_layout_titlename.setText("");
			activity_subscribe_webview_layout_bottom_layout
					.setVisibility(View.GONE);
		} else {
			activity_title_layout_titlename.setText(titleName);
		}
		// This second pass runs after the chain above, so any of these styles overrides what the
		// chain set; "welcomeAd" matches none of them.
		if (styleValue != null) {
			if (styleValue.equals("0")) {

				activity_title_layout_backimg.setVisibility(View.VISIBLE);
				activity_title_layout_titlename.setVisibility(View.VISIBLE);
				activity_title_layout_more_share.setVisibility(View.GONE);
				activity_subscribe_webview_layout_bottom_layout
						.setVisibility(View.GONE);
				activity_title_layout_comment_imageView.setVisibility(View.GONE);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				// Styles "0" and "2" keep a 150-pixel top margin for the title bar; style "1"
				// keeps whatever layout parameters it already had.
				lp.setMargins(0, 150, 0, 0);
				webView.setLayoutParams(lp);

			} else if (styleValue.equals("1")) {

				activity_title_layout_backimg.setVisibility(View.VISIBLE);
				activity_title_layout_titlename.setVisibility(View.VISIBLE);
				activity_title_layout_more_share.setVisibility(View.GONE);
				activity_subscribe_webview_bottom_layout
						.setVisibility(View.GONE);
				activity_subscribe_webview_layout_bottom_layout
						.setVisibility(View.GONE);
				activity_title_layout_comment_imageView.setVisibility(View.GONE);

			} else if (styleValue.equals("2")) {

				activity_title_layout_backimg.setVisibility(View.VISIBLE);
				activity_title_layout_titlename.setVisibility(View.GONE);
				activity_title_layout_more_share.setVisibility(View.GONE);
				activity_subscribe_webview_bottom_layout
						.setVisibility(View.GONE);
				activity_subscribe_webview_layout_bottom_layout
						.setVisibility(View.GONE);
				activity_title_layout_comment_imageView.setVisibility(View.GONE);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				lp.setMargins(0, 150, 0, 0);
				webView.setLayoutParams(lp);

			} else if (styleValue.equals("3")) {

				activity_title_layout_backimg.setVisibility(View.GONE);
				activity_title_layout_titlename.setVisibility(View.GONE);
				activity_title_layout_more_share.setVisibility(View.GONE);
				activity_subscribe_webview_bottom_layout
						.setVisibility(View.GONE);
				activity_subscribe_webview_layout_bottom_layout
						.setVisibility(View.GONE);
				activity_title_layout_comment_imageView.setVisibility(View.GONE);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				// Style "3" hides the whole title area, so the margin is zero and the page starts
				// at the top edge.
				lp.setMargins(0, 0, 0, 0);
				webView.setLayoutParams(lp);
			}
		}
		// Forced visible after every branch, so even style "3", which hides it above, ends with
		// the back image showing.
		activity_title_layout_backimg.setVisibility(View.VISIBLE);

		webView = (WebView) findViewById(R.id.activity_subscribe_webview_layout_WebView);
		Log.i("李华", "1:" + urlString);
		Log.i("wan", "fromWhere is -" + fromWhere);
		// Loads the login into POQDConstant before the URL is rewritten, so the appended ID and
		// name are the stored ones.
		getUserInfo(this);
		if (fromWhere != null) {
			// Example with ID 7 and name N: "list?" becomes "list?userID=7&userNickName=N", and
			// "list" first gains the "?".
			if (urlString.endsWith("?") && fromWhere.equals("便民")) {
				urlString += ("userID=" + POQDConstant.LoginUserID
						+ "&userNickName=" + POQDConstant.LoginUserName);
			} else if (!urlString.endsWith("?") && fromWhere.equals("便民")) {
				urlString += ("?" + "userID=" + POQDConstant.LoginUserID
						+ "&userNickName=" + POQDConstant.LoginUserName);
			}
		}
		Log.i("wan", "改造过的urlString是--" + urlString);
		// Kept in a field so that onKeyDown can call onHideCustomView directly.
		chromeClient = new MyChromeClient();
		webView.setWebChromeClient(chromeClient);
		new POQDWebViewInit(webView,
				activity_subscribe_webview_Progessbar_Layout, urlString,
				activity_subscribe_webview_layout_title,
				activity_subscribe_webview_bottom_layout,
				activity_subscribe_webview_layout_bottom_layout,
				POQDWebViewForInSideActivity.this);
		new POQDViewSetOnClickListener(POQDWebViewForInSideActivity.this,
				webView, activity_title_layout_backimg,
				"activity_title_layout_titlename");
		// The bottom share button is registered with the same key as the title share icon.
		new POQDViewSetOnClickListener(POQDWebViewForInSideActivity.this,
				activity_subscribe_webview_share_button,
				"activity_title_layout_more_share");
		new POQDViewSetOnClickListener(POQDWebViewForInSideActivity.this,
				activity_subscribe_webview_collect_button,
				"activity_subscribe_webview_collect_button");
		new POQDViewSetOnClickListener(POQDWebViewForInSideActivity.this,
				activity_title_layout_comment_imageView,
				"activity_title_layout_comment_imageView");

		// On recreation, puts back the WebView state written by onSaveInstanceState.
		if (savedInstanceState != null) {
			Log.i("wan", " webview restoreState ");
			webView.restoreState(savedInstanceState);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("wan", " webview onSaveInstanceState ");
		// Stores the WebView's state in the bundle that onCreate later passes to restoreState.
		webView.saveState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Posts post_id to the share endpoint. On success it copies the first data entry's title,
	 * description, image and link into the static POQDConstant share fields and shows the comment
	 * count; on failure it shows "0 评论".
	 */
	public void getShareData() {

		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("post_id", post_id);

		finalHttp.post("http://news.example/api/share.ashx", ajaxParams,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {

						try {
							NewsShareRoot shareRoot = gson.fromJson(t,
									NewsShareRoot.class);
							// Only the first entry is used; an empty list or malformed JSON
							// throws, the exception is caught below, and the earlier POQDConstant
							// values and the label stay as they were.
							POQDConstant.ShareTitleString = ((NewsShareData) shareRoot.getData()
									.get(0)).getShare_title();
							POQDConstant.ShareContent = ((NewsShareData) shareRoot.getData()
									.get(0)).getShare_des();
							POQDConstant.ShareImageUrl = ((NewsShareData) shareRoot.getData()
									.get(0)).getShare_img();
							POQDConstant.ShareLinkUrl = ((NewsShareData) shareRoot.getData()
									.get(0)).getShare_url();
							Log.i("李华",
									"评论数是 is" + shareRoot.getComment_count());
							// Example: a count of 12 shows "12评论" with no space, while the failure
							// text below has one.
							activity_title_layout_comment_imageView
									.setText(shareRoot.getComment_count()
											+ "评论");
						} catch (Exception e) {
							Log.i("李华",
									"解析新闻分享信息出现错误" + e.getMessage());
							e.printStackTrace();
						}

						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						activity_title_layout_comment_imageView.setText("0 评论");
					}

				});
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Landscape is only requested by onShowCustomView, so back first leaves full screen
		// instead of navigating.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				chromeClient.onHideCustomView();
			}
			else 
			{
				// A welcome ad with no page history opens POQDTabHostActivity; the same missing
				// history then sends this activity to finish below.
				if (styleValue != null
						&& styleValue.equals("welcomeAd")
						&& !styleValue.equals("") && !webView.canGoBack()) {
					Intent intent = new Intent(
							POQDWebViewForInSideActivity.this,
							POQDTabHostActivity.class);
					startActivity(intent);

				}
				// Back steps through the WebView history first; with none left, the WebView is
				// destroyed and the activity closes.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					webView.destroy();
					finish();
				}
			}

		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 复制网址内容

			ClipboardManager cmb = (ClipboardManager) this
					.getSystemService(CLIPBOARD_SERVICE);
			// Copies the URL as loaded, including any login parameters added in onCreate.
			cmb.setText(urlString);
			Toast.makeText(getApplication(), "已复制到剪切板", Toast.LENGTH_LONG)
					.show();

		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Back and menu are both consumed here; every other key goes to the base class.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Stays null on cancel or empty data, and the callback still receives that null so the
		// pending file request is completed.
		Uri uri = null;
		// Only request code 1 is handled here; other codes leave the stored callback untouched.
		if (requestCode == 1) {
			if (null != mValueCallback) {
				if (intent != null && resultCode == RESULT_OK) {
					uri = intent.getData();
				}
				mValueCallback.onReceiveValue(uri);
				// Cleared after use so that a later result can't be delivered to the same callback
				// twice.
				mValueCallback = null;
			}
		}

	}

	/**
	 * Pending file-chooser callback set through getValueCallback and consumed once in
	 * onActivityResult.
	 */
	ValueCallback mValueCallback;

	@Override
	public void getValueCallback(ValueCallback mValueCallback) {
		this.mValueCallback = mValueCallback;
	}

	/**
	 * Chrome client that swaps page-requested custom views in and out of the root layout and logs
	 * console messages.
	 */
	public class MyChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// While one view is already shown, a second request is refused at once by telling its
			// callback that it was hidden.
			if (myView != null) {
				callback.onCustomViewHidden();
				return;
			}
			// Landscape is also the signal onKeyDown checks to leave full screen.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			// 设置全屏
			setFullScreen();

			// 设置背景色为黑色
			frameLayout.setBackgroundColor(Color.BLACK);

			// 隐藏主页面的内容
			frameLayout.removeView(webView);

			// 加入全屏要显示的视频布局
			frameLayout.addView(view);

			// Both the view and its callback are kept so that onHideCustomView can remove the view
			// and notify the page.
			myView = view;

			myCallBack = callback;			
		}

		/**
		 * Does nothing when no custom view is shown, so the extra call from onKeyDown has no
		 * effect in that case.
		 */
		@Override
		public void onHideCustomView() {
			// 显示主页面内容
			if (myView != null) {

				// 非全屏显示时候，显示内容
				frameLayout.removeView(myView);
				// Cleared before the WebView is re-added, so that a new onShowCustomView is
				// accepted again.
				myView = null;
				frameLayout.addView(webView);
				frameLayout.setBackgroundColor(Color.WHITE);

				// Restores the title and bottom bars that setFullScreen hid.
				activity_title_layout_RelativeLayout.setVisibility(View.VISIBLE);
				activity_subscribe_webview_layout_bottom_layout
						.setVisibility(View.VISIBLE);
				// 通知主程序退出全屏
				myCallBack.onCustomViewHidden();

				// 设置竖屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				// 退出full sreen模式
				quitFullScreen();
			}
		}

		/**
		 * Logs each page console message with its source and line, then falls back to the default
		 * handling.
		 */
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			Log.d("ZR", consoleMessage.message() + " at "
					+ consoleMessage.sourceId() + ":"
					+ consoleMessage.lineNumber());
			return super.onConsoleMessage(consoleMessage);
		}
	}

	/** 退出全屏 **/
	private void quitFullScreen() {
		// Assigning flags replaces every window flag with FLAG_FORCE_NOT_FULLSCREEN, which also
		// drops the FLAG_FULLSCREEN set by setFullScreen.
		final WindowManager.LayoutParams attrs = getWindow()
				.getAttributes();
		attrs.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/** 全屏播放 **/
	private void setFullScreen() {
		//除去标题栏
		activity_title_layout_RelativeLayout.setVisibility(View.GONE);
		// The bars are hidden before the window flags change, so only the custom view remains in
		// the root layout.
		activity_subscribe_webview_layout_bottom_layout.setVisibility(View.GONE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 隐藏虚拟按键
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		// Relies on decorView having been set at the start of onCreate.
		decorView.setSystemUiVisibility(uiOptions);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Mode 0 is private to the app; missing keys yield "", which the send button treats as not
	 * logged in.
	 */
	private void getUserInfo(Context context) {
		SharedPreferences sharedata = context.getSharedPreferences(
				"ycfb_userinfo", 0);
		POQDConstant.LoginUserName = sharedata.getString("userName", "");
		POQDConstant.LoginUserID = sharedata.getString("userID", "");
	}
}
