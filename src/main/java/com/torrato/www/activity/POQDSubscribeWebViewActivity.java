/*
 * Shows a web page in a WebView and sets up the title bar, the bottom comment, share and collect
 * bar, and the comment button from intent extras. The WebView itself is handed to POQDWebViewInit
 * for loading. onCreate reads the extras, starts the share-data request and picks a layout variant
 * from styleValue, titleName, contype and Visibility. It then adds user parameters to "便民" URLs,
 * installs MyChromeClient and attaches click listeners. State is shared through static
 * POQDConstant fields: login id and name come from getUserInfo, and share title, content, image
 * and link come from getShareData and MyGetTitleNameTaskForExtra. MyChromeClient swaps the WebView
 * for a fullscreen custom view and back, onKeyDown leaves that view first on back, and
 * onActivityResult hands a picked Uri to the stored ValueCallback.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.torrato.www.R;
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

import java.io.IOException;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@SuppressLint("JavascriptInterface")
public class POQDSubscribeWebViewActivity extends POQDBaseActivity implements UploadCallBack{
	
	/**
	 * Root layout with id activityRoot: MyChromeClient swaps the WebView and the fullscreen custom
	 * view inside it, and onCreate measures the same view to detect the soft keyboard.
	 */
	@ViewInject(id = R.id.activityRoot)
	RelativeLayout frameLayout;
	@ViewInject(id=R.id.activity_subscribe_webview_layout_title)
	LinearLayout activity_subscribe_webview_layout_title;
	@ViewInject(id=R.id.activity_subscribe_webview_bottom_layout)
	RelativeLayout activity_subscribe_webview_bottom_layout;
	@ViewInject(id=R.id.activity_subscribe_webview_EditText)
	EditText activity_subscribe_webview_EditText;
	@ViewInject(id=R.id.activity_title_layout_backimg)
	ImageView activity_title_layout_backimg;
	@ViewInject(id=R.id.activity_title_layout_titlename)
	TextView activity_title_layout_titlename;
	@ViewInject(id=R.id.activity_subscribe_webview_Progessbar_Layout)
	RelativeLayout activity_subscribe_webview_Progessbar_Layout;
	@ViewInject(id=R.id.activity_title_layout_more_share)
	ImageView activity_title_layout_more_share;
	@ViewInject(id=R.id.activity_subscribe_webview_share_button)
	ImageView activity_subscribe_webview_share_button;
	@ViewInject(id=R.id.activity_subscribe_webview_send_button)
	Button activity_subscribe_webview_send_button;
	@ViewInject(id=R.id.activity_subscribe_webview_collect_button)
	ImageView activity_subscribe_webview_collect_button;
	@ViewInject(id=R.id.activity_title_layout_comment_imageView)
	Button activity_title_layout_comment_imageView;
	@ViewInject(id=R.id.activity_subscribe_webview_layout_bottom_layout)
	RelativeLayout activity_subscribe_webview_layout_bottom_layout;
	@ViewInject(id=R.id.activity_title_layout_RelativeLayout)
	RelativeLayout activity_title_layout_RelativeLayout;
	
	/**
	 * Replaced in onCreate by the "styleValue" extra, so it may become null; "welcomeAd" and "0"
	 * to "3" select layout variants.
	 */
	String styleValue="";
	/**
	 * Replaced by the "post_id" extra before getShareData sends it as the request parameter.
	 */
	String post_id="";
	

	WebView webView;
	String urlString;
	/**
	 * Set through getValueCallback and consumed exactly once in onActivityResult, which then
	 * clears it.
	 */
	ValueCallback mValueCallback;
	/**
	 * Only the value "1" shows the comment button and input box, and only for pages whose title is
	 * neither "订阅标题" nor "订阅内容".
	 */
	String commentAccessState=POQDConstant.CommentAccess;
	MyCommentTask commentTask;
	MyGetTitleNameTask titleNameTask;
	MyGetTitleNameTaskForExtra getTitleNameTaskForExtra;
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private WebChromeClient chromeClient = null;
	/** 视频全屏参数 */
	private View myView = null;
	/**
	 * Callback paired with myView; onHideCustomView calls it to tell the WebView that the custom
	 * view is gone.
	 */
	private WebChromeClient.CustomViewCallback myCallBack = null;
	private String fromWhere = "";
	
	private Gson gson;
	/**
	 * Decor view kept so setFullScreen can later hide the navigation bar.
	 */
	View decvorView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Zero clears every system UI flag, so the activity starts with the status and navigation
		// bars visible; this runs before super.onCreate and setContentView.
		decvorView=getWindow().getDecorView();
		//原生的状态
		int uiOptions=0;
		decvorView.setSystemUiVisibility(uiOptions);
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_webview_layout);
		// Registers this activity with the ActivityManager singleton.
		ActivityManager.getInstance().addActivity(this);
	
		webView=(WebView)findViewById(R.id.activity_subscribe_webview_layout_WebView);
		
		//获取画面布局的根节点的id
		final View activityRootView = findViewById(R.id.activityRoot);
		// Forced visible here; the same layout is passed on to POQDWebViewInit further down.
		activity_subscribe_webview_layout_title.setVisibility(View.VISIBLE);
		
		//解析新闻分享内容时候使用
		gson = new Gson();
		
		//添加当键盘弹出的时候隐藏按钮的监听
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
			    new ViewTreeObserver.OnGlobalLayoutListener() {
			    		
			        public void onGlobalLayout() {
			        	
			            // The root view's height minus the activity root's height estimates the
			            // space taken by the keyboard, e.g. 1920 - 1100 = 820 > 260, so the
			            // keyboard is treated as open. The listener runs on every layout pass, so
			            // the buttons follow the keyboard state.
			            int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
			            
			            
			            if (heightDiff > 260) { // if more than 260 pixels, its probably a keyboard...
			            	activity_subscribe_webview_share_button.setVisibility(View.GONE);
			            	activity_subscribe_webview_collect_button.setVisibility(View.GONE);
			            	
			            	// While the keyboard is open, the send button replaces the share and
			            	// collect buttons.
			            	activity_subscribe_webview_send_button.setVisibility(View.VISIBLE);
			            	activity_subscribe_webview_send_button.setOnClickListener(new View.OnClickListener() {
								// Text must be longer than 4 characters: "abcd" is rejected with a
								// toast, "abcde" is sent.
								@Override
								public void onClick(View v) {
									//评论内容至少5个字才发送
									if (activity_subscribe_webview_EditText.getText().toString().length()>4) {
										
										// An empty LoginUserID means no stored login; getUserInfo
										// fills it from preferences later in onCreate, before any
										// click can arrive.
										if (POQDConstant.LoginUserID.equals("")) {
											Toast.makeText(POQDSubscribeWebViewActivity.this,"只有登陆才能发送评论",Toast.LENGTH_SHORT).show();
										}else {
											// The GET URL is built by plain concatenation: part
											// one, the percent-encoded text with CR and LF
											// removed, part two, the news id, part three, then the
											// user id.
											POQDHttpUtils.asynGet(POQDSubscribeWebViewActivity.this,POQDSubscribeWebViewActivity.this, 
												POQDConstant.USER_COMMENTONEPART+Uri.encode(activity_subscribe_webview_EditText.getText().toString()
												.replaceAll("\n", "").replaceAll("\r", ""))
												+POQDConstant.USER_COMMENTTWOPART+
												POQDConstant.LoginNewsID+
												POQDConstant.USER_COMMENTHREEPART+
												POQDConstant.LoginUserID);
											
											// The box is cleared as soon as the request is
											// dispatched, without waiting for a response.
											activity_subscribe_webview_EditText.setText(null);
										}
											
									}else {
										Toast.makeText(POQDSubscribeWebViewActivity.this, "评论的内容不能小于5个字", Toast.LENGTH_SHORT).show();
									}
								}
			            		});
			            	
			            } else {
			                // keyboard probably just became hidden
		                	 	activity_subscribe_webview_share_button.setVisibility(View.VISIBLE);
		                	 	// Keyboard closed: share and collect come back and send is hidden.
		                	 	activity_subscribe_webview_send_button.setVisibility(View.GONE);
		                	 	activity_subscribe_webview_collect_button.setVisibility(View.VISIBLE);
			            }
			        }
			});
		
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// The activity expects extras carrying "urlValue"; every later step loads or rewrites this
		// string.
		urlString=bundle.getString("urlValue");
		Log.i("王明", urlString);
		// titleName has equals called on it in most branches below, so callers must supply it
		// unless styleValue is "welcomeAd".
		String titleName=bundle.getString("titleName");
		String Visibility=bundle.getString("Visibility");
		styleValue=bundle.getString("styleValue");
		// Only its presence matters: any non-null "collect" extra shows the collected icon.
		String collect=bundle.getString("collect");
		fromWhere = bundle.getString("fromWhere");
		post_id=bundle.getString("post_id");
		Log.i("王明", "post_id is"+post_id);
		
		// contype "1" or "2" selects the subscription-content variants; getShareData runs next
		// with the post_id read above.
		String contype=bundle.getString("contype");
		
		//获得分享的数据接口
		getShareData();
		
		//按钮收藏
		if (collect!=null) {
			// Marks the page as already collected.
			activity_subscribe_webview_collect_button.setBackgroundResource(R.drawable.collected);
		}
		
		// Welcome-ad variant: only the back icon and title remain, and the WebView fills the
		// parent with no top margin.
		if (styleValue!=null && styleValue.equals("welcomeAd") && !styleValue.equals("")) {
			activity_title_layout_backimg.setVisibility(View.VISIBLE);
			activity_title_layout_titlename.setVisibility(View.VISIBLE);
			activity_title_layout_more_share.setVisibility(View.GONE);
			activity_subscribe_webview_bottom_layout.setVisibility(View.GONE);
			activity_subscribe_webview_layout_bottom_layout.setVisibility(View.GONE);
			activity_title_layout_titlename.setText(titleName);
			activity_title_layout_comment_imageView.setVisibility(View.GONE);	
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			webView.setLayoutParams(lp);	
		}else if (titleName.equals("关于我们")) {
			// "关于我们" page: the bars are hidden and a 150 px top margin keeps the WebView below the
			// title bar.
			activity_title_layout_backimg.setVisibility(View.VISIBLE);
			activity_title_layout_titlename.setVisibility(View.VISIBLE);
			activity_title_layout_more_share.setVisibility(View.GONE);
			activity_subscribe_webview_bottom_layout.setVisibility(View.GONE);
			activity_subscribe_webview_layout_bottom_layout.setVisibility(View.GONE);
			activity_title_layout_titlename.setText("关于我们");
			activity_title_layout_comment_imageView.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.setMargins(0, 150, 0, 0);
			webView.setLayoutParams(lp);
		}else if (Visibility!=null&&styleValue==null) {
			 // Visibility given without styleValue hides the bottom bar and the share icon.
			 activity_subscribe_webview_layout_bottom_layout.setVisibility(View.GONE);
			 activity_title_layout_more_share.setVisibility(View.GONE);
			 activity_title_layout_more_share.setBackgroundResource(R.drawable.share);
		}else if (styleValue==null&&contype==null&&Visibility==null) {
			//如果styleValue等于空, 外部化加载模块
			activity_subscribe_webview_layout_bottom_layout.setVisibility(View.VISIBLE);
			// No styleValue, contype or Visibility: the comment bar and button are shown and the
			// app name becomes the title.
			activity_title_layout_comment_imageView.setVisibility(View.VISIBLE);
			activity_title_layout_more_share.setVisibility(View.GONE);
			
			activity_title_layout_titlename.setText(getResources().getText(R.string.app_name));
		}
		else if (titleName.equals("订阅标题")) {
			 // Subscription title page: comment and share controls are hidden and the title text
			 // stays as laid out.
			 Log.i("王明", "订阅标题");
			 activity_subscribe_webview_layout_bottom_layout.setVisibility(View.GONE);
			 activity_title_layout_comment_imageView.setVisibility(View.GONE);
			 activity_title_layout_more_share.setVisibility(View.GONE);
		}else if (titleName.equals("订阅内容")&&contype.equals("1")) {
				
			 // contype "1": the title starts empty and two Jsoup tasks fetch the same URL. One
			 // writes the page title on screen, the other fills the static share strings.
			 Log.i("王明", "订阅内容&&contype=1");
			 activity_title_layout_titlename.setText("");
			 //执行获得Title标题的异步任务
			 titleNameTask=new MyGetTitleNameTask();
			 //取得外部新闻标题的异步任务
			 getTitleNameTaskForExtra=new MyGetTitleNameTaskForExtra();
			 
			 titleNameTask.execute(urlString);
			 getTitleNameTaskForExtra.execute(urlString);
			   
			 activity_subscribe_webview_layout_bottom_layout.setVisibility(View.GONE);
			 activity_title_layout_more_share.setVisibility(View.VISIBLE);
			 activity_title_layout_comment_imageView.setVisibility(View.GONE);
			 // The share icon gets its click handling from POQDViewSetOnClickListener under the
			 // key "activity_title_layout_more_share".
			 new POQDViewSetOnClickListener(POQDSubscribeWebViewActivity.this, activity_title_layout_more_share,"activity_title_layout_more_share");
		}
			else if (titleName.equals("订阅内容")&&contype.equals("2")) {
				
				 Log.i("王明", "订阅内容&&contype=2");
				 // contype "2": a black background and title bar, a full-size WebView and an empty
				 // title.
				 webView.setBackgroundColor(Color.BLACK);
				 
				 activity_title_layout_backimg.setVisibility(View.VISIBLE);
				 activity_title_layout_comment_imageView.setVisibility(View.GONE);
				 activity_subscribe_webview_layout_bottom_layout.setVisibility(View.GONE);
				 activity_title_layout_comment_imageView.setVisibility(View.GONE);
				 activity_title_layout_more_share.setVisibility(View.VISIBLE);
				 new POQDViewSetOnClickListener(POQDSubscribeWebViewActivity.this, activity_title_layout_backimg,"activity_title_layout_titlename");
				//设置全屏
				 RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				 webView.setLayoutParams(lp);	
				 activity_title_layout_RelativeLayout.setBackgroundColor(Color.BLACK);
				 //设置标题为空
				 activity_title_layout_titlename.setText("");
	
				 new POQDViewSetOnClickListener(POQDSubscribeWebViewActivity.this, activity_title_layout_more_share,"activity_title_layout_more_share");
			}
		
		else if (titleName.equals("订阅标题")) {
			
			
			activity_title_layout_titlename.setText("");
			//执行获得Title标题的异步任务
			 titleNameTask=new MyGetTitleNameTask();
			 titleNameTask.execute(urlString);
			 activity_subscribe_webview_layout_bottom_layout.setVisibility(View.GONE);
			
		}
		else {
			// Fallback: the title text comes straight from the extra.
			activity_title_layout_titlename.setText(titleName);
		}
	
		// Runs after the branch above, so for "0" to "3" these settings win. For example, "3"
		// hides all bars and sets a zero margin, while "0" and "2" keep a 150 px top margin below
		// the title.
		if (styleValue!=null) {
			if (styleValue.equals("0")) {
				activity_title_layout_backimg.setVisibility(View.VISIBLE);
				activity_title_layout_titlename.setVisibility(View.VISIBLE);
				activity_title_layout_more_share.setVisibility(View.GONE);
				activity_subscribe_webview_layout_bottom_layout.setVisibility(View.GONE);
				activity_title_layout_comment_imageView.setVisibility(View.GONE);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				lp.setMargins(0, 150, 0, 0);
				webView.setLayoutParams(lp);
			}else if (styleValue.equals("1")) {
				activity_title_layout_backimg.setVisibility(View.VISIBLE);
				activity_title_layout_titlename.setVisibility(View.VISIBLE);
				activity_title_layout_more_share.setVisibility(View.GONE);
				activity_subscribe_webview_bottom_layout.setVisibility(View.GONE);
				activity_subscribe_webview_layout_bottom_layout.setVisibility(View.GONE);
				activity_title_layout_comment_imageView.setVisibility(View.GONE);
			}else if (styleValue.equals("2")) {
				activity_title_layout_backimg.setVisibility(View.VISIBLE);
				activity_title_layout_titlename.setVisibility(View.GONE);
				activity_title_layout_more_share.setVisibility(View.GONE);
				activity_subscribe_webview_bottom_layout.setVisibility(View.GONE);
				activity_subscribe_webview_layout_bottom_layout.setVisibility(View.GONE);
				activity_title_layout_comment_imageView.setVisibility(View.GONE);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				lp.setMargins(0, 150, 0, 0);
				webView.setLayoutParams(lp);
			}else if (styleValue.equals("3")) {
				activity_title_layout_backimg.setVisibility(View.GONE);
				activity_title_layout_titlename.setVisibility(View.GONE);
				activity_title_layout_more_share.setVisibility(View.GONE);
				activity_subscribe_webview_bottom_layout.setVisibility(View.GONE);
				activity_subscribe_webview_layout_bottom_layout.setVisibility(View.GONE);
				activity_title_layout_comment_imageView.setVisibility(View.GONE);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				lp.setMargins(0, 0, 0, 0);
				webView.setLayoutParams(lp);
			}
		}
		
		// The back icon is made visible for every variant, including "3", which hid it just above.
		activity_title_layout_backimg.setVisibility(View.VISIBLE);
		webView=(WebView)findViewById(R.id.activity_subscribe_webview_layout_WebView);
		Log.i("王明", "1:"+urlString);
		Log.i("wan", "fromWhere is -"+fromWhere);
		
		//获得用户信息
		getUserInfo(this);
		//这里改造URL特定的参数 -----
		if(fromWhere!=null){
			// getUserInfo ran just before, so the login fields are current. A URL ending in
			// "list?" becomes "list?userID=7&userNickName=n", and "list" becomes
			// "list?userID=7&userNickName=n".
			if ((urlString.endsWith("?")) && (fromWhere.equals("便民"))) {
				urlString += "userID="+POQDConstant.LoginUserID+"&userNickName="+POQDConstant.LoginUserName;
			} else if (!(urlString.endsWith("?")) && (fromWhere.equals("便民"))) {
				urlString += "?"+"userID="+POQDConstant.LoginUserID+"&userNickName="+POQDConstant.LoginUserName;
			}
		}
		
		Log.i("wan", "改造过的urlString是--"+urlString);
		
		// The chrome client is installed before POQDWebViewInit receives the rewritten URL and the
		// layouts to manage.
		chromeClient  = new MyChromeClient();
		webView.setWebChromeClient(chromeClient);
		new POQDWebViewInit(webView, activity_subscribe_webview_Progessbar_Layout,urlString,
				activity_subscribe_webview_layout_title,activity_subscribe_webview_bottom_layout,
				activity_subscribe_webview_layout_bottom_layout,POQDSubscribeWebViewActivity.this,
				fromWhere);
		
		// The welcome-ad variant passes an extra argument 1 to the back-click listener.
		if (styleValue!=null&&styleValue.equals("welcomeAd")) {
			new POQDViewSetOnClickListener(POQDSubscribeWebViewActivity.this, webView,
					activity_title_layout_backimg, "activity_title_layout_titlename",1);
		}else {
			new POQDViewSetOnClickListener(POQDSubscribeWebViewActivity.this, webView,
					activity_title_layout_backimg, "activity_title_layout_titlename");
		}
		
			
		
		// The subscription pages keep the comment controls set earlier; for all others,
		// commentAccessState decides.
		if (titleName.equals("订阅标题")||titleName.equals("订阅内容")) {
			//啥都不干
		}else if (commentAccessState.equals("1")) {
			activity_title_layout_comment_imageView.setVisibility(View.VISIBLE);
		
			activity_subscribe_webview_EditText.setVisibility(View.VISIBLE);
		}else {
			activity_title_layout_comment_imageView.setVisibility(View.GONE);	
			activity_subscribe_webview_EditText.setVisibility(View.GONE);
		}
		// The bottom share button reuses the title-bar share key, so both trigger the same action.
		new POQDViewSetOnClickListener(POQDSubscribeWebViewActivity.this, activity_subscribe_webview_share_button,
				"activity_title_layout_more_share");
		new POQDViewSetOnClickListener(POQDSubscribeWebViewActivity.this, activity_subscribe_webview_collect_button,
				"activity_subscribe_webview_collect_button");
		new POQDViewSetOnClickListener(POQDSubscribeWebViewActivity.this, activity_title_layout_comment_imageView,
				"activity_title_layout_comment_imageView");
		
		//恢复WebView的数据
		if (savedInstanceState != null) {
			Log.i("wan", " webview restoreState ");
			webView.restoreState(savedInstanceState);
		}
	}
	
	/**
	 * 保存WebView数据
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("wan", " webview onSaveInstanceState ");
		// Stores the WebView's history so that onCreate can restore it.
		webView.saveState(outState);
	}
	
	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		//屏幕转动改变的时候
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * POSTs post_id to the share API and copies the first entry of the response's data list into
	 * the static share fields. It also writes the comment count as "N评论". Any parse problem, such
	 * as an empty list, is logged and leaves the button text as it was; a failed request writes "0
	 * 评论".
	 */
	public void getShareData(){
		
		
		//使用FinalHttp框架发送基本的请求
		FinalHttp finalHttp=new FinalHttp();
		//添加基本的参数
		AjaxParams ajaxParams=new AjaxParams();
		ajaxParams.put("post_id", post_id);
		finalHttp.post("http://publish.news.example/api/share.ashx", ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				//请求成功之后的事件
				try {
					NewsShareRoot newsRoot=gson.fromJson(t,NewsShareRoot.class);
					// Only element 0 of data is read; an empty list throws and lands in the catch
					// below.
					POQDConstant.ShareTitleString=((NewsShareData) newsRoot.getData().get(0)).getShare_title();
					POQDConstant.ShareContent=((NewsShareData) newsRoot.getData().get(0)).getShare_des();
					POQDConstant.ShareImageUrl=((NewsShareData) newsRoot.getData().get(0)).getShare_img();
					POQDConstant.ShareLinkUrl=((NewsShareData) newsRoot.getData().get(0)).getShare_url();
					Log.i("王明", "评论数是 is"+newsRoot.getComment_count());
					// The count comes from the root object, not from the data entry.
					activity_title_layout_comment_imageView.setText(newsRoot.getComment_count()+"评论");
				} catch (Exception e) {
					Log.i("王明", "解析新闻分享信息出现错误"+e.getMessage());
					e.printStackTrace();
				}
				
				super.onSuccess(t);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				//获取分享内容失败, 设置评论数为0
				super.onFailure(t, errorNo, strMsg);
				activity_title_layout_comment_imageView.setText("0 评论");
			}
		});
	}
	
	/**
	 * 使用FinalHttp框架获取新闻评论数
	 */
	public void getCommentCount(){
		//使用FinalHttp框架发送基本的请求
				FinalHttp finalHttp=new FinalHttp();
				//添加基本的参数
				AjaxParams ajaxParams=new AjaxParams();
				ajaxParams.put("post_id", post_id);
				// Same request shape as getShareData, but only the "data" string of the reply is
				// read and shown as the count.
				finalHttp.post(POQDConstant.NewsCommentCount, ajaxParams, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						JSONObject jsonObject = null;
						//请求成功之后的事件
						try {
							jsonObject = new JSONObject(t);
							Log.i("王明", "评论数是 is"+jsonObject.getString("data"));
							// A missing "data" key throws JSONException, which is only printed, so
							// the text stays unchanged.
							activity_title_layout_comment_imageView.setText(jsonObject.getString("data")+"评论");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						super.onSuccess(t);
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						activity_title_layout_comment_imageView.setText("0 评论");
					}
				});
	}
	
	
	/**
	 * Back and menu return true (consumed); all other keys go to the superclass.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		//如果是按返回键的时候
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	        
			//如果当前屏幕是横屏，那么切换到竖屏
	        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {  
	        	 //切换为竖屏  
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
		        // onHideCustomView does nothing when no custom view is showing, so this only
		        // restores the WebView if a video was fullscreen.
		        chromeClient.onHideCustomView(); 
	        }else {
	            //如果styleValue为welcomeAd，就是欢迎界面广告
	            if ((styleValue!=null&&styleValue.equals("welcomeAd")&&!styleValue.equals("")) && !webView.canGoBack()) {
	            	
	            	Intent intent=new Intent(POQDSubscribeWebViewActivity.this, POQDTabHostActivity.class);	
					startActivity(intent);
				}
	        	// Back first walks the WebView history; only with no history left is the WebView
	        	// destroyed and the activity finished.
	        	if (webView.canGoBack()) { 
	        		  webView.goBack(); // goBack()表示返回WebView的上一页面
				  }else {
					  webView.destroy();
					  finish();// 结束当前页面
				  }
			}
        
	    }else if (keyCode == KeyEvent.KEYCODE_MENU) {
	        //按menu键，拷贝到剪切板上面
	        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	        // Copies the URL as rewritten in onCreate, including any user parameters that were
	        // added.
	        cmb.setText(urlString);
	        Toast.makeText(getApplication(), "已复制到剪切板", Toast.LENGTH_LONG).show();
	    }else {  
		        return super.onKeyDown(keyCode, event);  
	    } 
	    return true; 
	}  


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		// Only request code 1 is handled. A cancelled result or a missing intent delivers null,
		// and the callback is cleared so it fires once.
		if (requestCode==1) {
		
			if (null != mValueCallback) {
			
				Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();		
				mValueCallback.onReceiveValue(result);
				mValueCallback=null;
				return;
			}
			
		}
	}

	/**
	 * 获取评论数的异步任务
	 *
	 */
	class MyCommentTask extends AsyncTask<String, Void, String>{

		String commentWords;
		Document doc;
		
		/**
		 * Fetches the page and keeps the last run of digits in the HTML of the "comments" element.
		 * For example, an element whose markup ends in "12 条评论" gives "12". With no such element
		 * the result is "".
		 */
		@Override
		protected String doInBackground(String... params) {

			String url = params[0];

			try {
				doc = Jsoup.connect(url).get();	
				Element element = doc.getElementById("comments");
	            
				String regex = "\\d+"; 
				Pattern p=null; 		
				p = Pattern.compile(regex); 
				
				if (element!=null) {
					Matcher m = p.matcher(element.toString()); 			
					while (m.find()) {
						// Each find overwrites the earlier match, so only the final number in the
						// markup is kept.
						commentWords=m.group();
					}
					
				}else {
					commentWords="";
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			// If the fetch throws, commentWords keeps its earlier value, which starts as null.
			return commentWords;
		}
		@Override
		protected void onPostExecute(String result) {
			
			
			super.onPostExecute(result);
			
			// Null or empty results leave the button text untouched.
			if (commentWords!=null&&!commentWords.equals("")) {		

				activity_title_layout_comment_imageView.setText(commentWords+" 评论");
			}
			
		}	
	}
	
	
	/**
	 * 获取页面标题的异步任务
	 *
	 */
	class MyGetTitleNameTask extends AsyncTask<String, Void, String>{

		String commentWords;
		Document doc;
		
		/**
		 * Takes the text of the first element with class "mid_title"; no match or an IOException
		 * leaves the result null.
		 */
		@Override
		protected String doInBackground(String... params) {

			String url = params[0];

			try {
				doc = Jsoup.connect(url).get();
				String className="mid_title";
	            Elements element = doc.getElementsByClass(className);
	            
		           //只取第一个标题元素
		           Iterator<Element> iterator = element.iterator();
		           if (iterator.hasNext()) {
		        	   Element link = iterator.next();
		               link.attr("h2");  
		               link.text();
		               commentWords=link.text();
		           }	
				
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		
			return commentWords;
		}
		@Override
		protected void onPostExecute(String result) {
			
			
			super.onPostExecute(result);
			
			// The field and result hold the same value, so the title changes only on a non-empty
			// match.
			if (commentWords!=null&&!commentWords.equals("")) {		

				activity_title_layout_titlename.setText(result);
			}
			
		}	
	}
	
	/**
	 * 获取外部新闻标题作为分享内容的异步任务
	 *
	 */
	class MyGetTitleNameTaskForExtra extends AsyncTask<String, Void, String>{

		String commentWords;
		Document doc;
		
		/**
		 * Writes the trimmed text of element "con_title" into the static share title and content
		 * from the background thread. It returns commentWords, which this task does not set, so
		 * onPostExecute leaves the screen alone.
		 */
		@Override
		protected String doInBackground(String... params) {

			String url = params[0];

			try {
				doc = Jsoup.connect(url).get();
				//参考标签： id="con_title"
		
	            Element element = doc.getElementById("con_title");
	         
	            

	           if (element!=null) {
	        	   Log.i("wan", "外部新闻的标题是"+element.text().trim());
	        	   // These values overwrite whatever getShareData stored, if this task finishes
	        	   // later.
	        	   POQDConstant.ShareTitleString=element.text().trim();
	        	   POQDConstant.ShareContent=element.text().trim();
	        	   
			}

				
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		
			return commentWords;
		}
		@Override
		protected void onPostExecute(String result) {
			
			
			super.onPostExecute(result);
			
			if (commentWords!=null&&!commentWords.equals("")) {		

				activity_title_layout_titlename.setText(result);
			}
			
		}	
	}
	
	
	@Override
	public void getValueCallback(ValueCallback value) {
		// Stored for onActivityResult, which hands it the picked Uri for request code 1.
		this.mValueCallback = value;
	}
	
	  /** 退出全屏 */
	 private void quitFullScreen() {
	  // The assignment replaces every window flag with FLAG_FORCE_NOT_FULLSCREEN before
	  // LAYOUT_NO_LIMITS is cleared.
	  final WindowManager.LayoutParams attrs = getWindow().getAttributes();
	  attrs.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
	  getWindow().setAttributes(attrs);
	  getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	 }

	 /** 设置全屏 */
	 private void setFullScreen() {  
	  
		 // Hides both bars, sets window fullscreen and hides the navigation bar. On its own, that
		 // flag is cleared by the system at the next touch.
		 activity_title_layout_RelativeLayout.setVisibility(View.GONE);
		 activity_subscribe_webview_layout_bottom_layout.setVisibility(View.GONE);
		 
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		 //隐藏导航栏
		 int uiOptions=View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		 decvorView.setSystemUiVisibility(uiOptions);
	}
	
	
	/**
	 * Only delegates to the superclass.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	 /**
	  * Handles fullscreen video by swapping views in frameLayout and switching orientation; it
	  * also logs page console output.
	  */
	 public class MyChromeClient extends WebChromeClient { 

		
		@Override  
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Only one custom view is shown at a time; a second request is dismissed at once
			// through its own callback.
			if (myView != null) {
				
				callback.onCustomViewHidden();
				return;
			}
			
			//切换为横屏 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
			
			//交替显示WebView和VideoView
			
			setFullScreen();
			frameLayout.setBackgroundColor(Color.BLACK);
			// The WebView is removed rather than hidden, so the custom view is the only content of
			// the root.
			frameLayout.removeView(webView);
			frameLayout.addView(view);
			
			// Kept so onHideCustomView and the back key can undo the swap.
			myView = view;
			myCallBack = callback;
	
			
		}
		
		@Override
		public void onHideCustomView() {
			// Does nothing unless a custom view is showing, which makes repeated calls harmless.
			if (myView != null) {   			
				//隐藏VideoView 显示webView
				frameLayout.removeView(myView);
				myView = null;
				// The WebView is added back to the end of the root's children.
				frameLayout.addView(webView);
				
				frameLayout.setBackgroundColor(Color.WHITE);
				
				activity_title_layout_RelativeLayout.setVisibility(View.VISIBLE);
				// The bottom bar is made visible even for variants that hid it in onCreate.
				activity_subscribe_webview_layout_bottom_layout.setVisibility(View.VISIBLE);
				
				// The WebView is told the custom view is gone before orientation and window flags
				// return to normal.
				myCallBack.onCustomViewHidden();
				//切换为竖屏  
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
				//退出全屏状态
				quitFullScreen();
			}
		}
		
		// 输出网页控制台日志
	    @Override
	    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
	        // Each page console message is logged with its source and line.
	        Log.d("ZR", consoleMessage.message() + " at "
	                + consoleMessage.sourceId() + ":"
	                + consoleMessage.lineNumber());
	        return super.onConsoleMessage(consoleMessage);
	    }
		 
		 
	 } 

	/**
	 * 获取用户的信息
	 */
	private void getUserInfo(Context context) {
		// 获取用户名和用户ID
		SharedPreferences sharedata = context.getSharedPreferences(
				"ycfb_userinfo", Context.MODE_PRIVATE);
		// Both default to "", which the send button treats as not logged in.
		POQDConstant.LoginUserName = sharedata.getString("userName", "");
		POQDConstant.LoginUserID = sharedata.getString("userID", "");
		
	}	
  
}
