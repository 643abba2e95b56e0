/*
 * Routes clicks from many screens through one handler. Each constructor stores the widgets and
 * strings one screen needs and registers this object on one or more views. onClick then picks its
 * action by the viewMessage tag given at construction: finishing or launching activities, toggling
 * a subscription in preferences and the shared POQDConstant.SUBIDLIST, showing or dismissing the
 * popup kept in POQDConstant.popuwindows, validating form fields before HTTP calls, or moving a
 * WebView back, forward or reloading it. Fields the chosen constructor leaves unset stay null, so
 * a tag works only with a constructor that supplies the fields its branch reads.
 */
package com.melnedor.listeners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melnedor.constant.POQDConstant;
import com.melnedor.logical.POQDUmengSocializationLogical;
import com.melnedor.utils.POQDActivityMethod;
import com.melnedor.utils.POQDHttpUtils;
import com.melnedor.utils.POQDPreferencesMethod;
import com.melnedor.views.POQDAlertDialogInit;
import com.qdxwModel.zxing.client.android.CaptureActivity;
import com.torrato.www.activity.LiveActivity;
import com.torrato.www.activity.LoginActivity;
import com.torrato.www.activity.POQDAddSubscribeActivity;
import com.torrato.www.activity.POQDBidActivity;
import com.torrato.www.activity.POQDBindingPhoneActivity;
import com.torrato.www.activity.POQDChannelActivity;
import com.torrato.www.activity.POQDNewCommentListActivity;
import com.torrato.www.activity.POQDRecommendedActivity;
import com.torrato.www.activity.POQDShareAPPActivity;
import com.torrato.www.activity.POQDSubscribeWebViewActivity;
import com.torrato.www.activity.POQDTabHostActivity;
import com.torrato.www.activity.R;

import java.io.File;

public class POQDViewSetOnClickListener implements View.OnClickListener {
	private Context context;
	private ImageView addSusubscribeActivity_ImageView;
	/**
	 * Subscription state of one row for the listview_addsubscription_item_head_img tag: true means
	 * subscribed, and each click flips it.
	 */
	private Boolean anbotton = false;
	/**
	 * Tag that selects which branches of onClick run; it is compared by reference, not by content.
	 */
	private String viewMessage;
	private String subscribeName;
	private String subscribeID;
	private String urlString;
	private String wapTypeValue;
	private String titleName;
	private WebView webView;
	private Button webView_back_bt, webView_next_bt, webView_refresh_bt;
	private EditText editContent,editTel,activity_baoliao_contact_name;
	EditText phoneNum, verificationNum;
	private View view;
	private TimeCount time;
	private Button button,view_button;
    private String phoneNumber;
    PopupWindow popu;
    /**
     * Set only by the five-argument WebView constructor; 1 makes the title click open
     * POQDTabHostActivity, any other value uses POQDActivityMethod.startActivity.
     */
    private int flag = 0;
    private RelativeLayout RelativeLayout;
    /**
     * Image URLs handed to the bid upload; they stay empty strings unless the ten-argument
     * constructor sets them.
     */
    private String pic1url = "";
    private String pic2url = "";
    private String pic3url = "";
    private String pic4url = "";
    /**
     * Passed through to the web view activity; empty unless the seven-argument constructor sets
     * it.
     */
    private String fromWhere = "";
	public POQDViewSetOnClickListener(Context context,
			WebView webView,
			ImageView addSusubscribeActivity_ImageView,
			String viewMessage, int flag) {
		this.context = context;
		this.webView =webView;
		this.addSusubscribeActivity_ImageView = addSusubscribeActivity_ImageView;
		this.viewMessage = viewMessage;
		this.addSusubscribeActivity_ImageView.setOnClickListener(this);
		this.flag = flag;
	}
	
	public POQDViewSetOnClickListener(Context context,
			WebView webView,
			ImageView addSusubscribeActivity_ImageView,
			String viewMessage) {
		this.context = context;
		this.webView =webView;
		this.addSusubscribeActivity_ImageView = addSusubscribeActivity_ImageView;
		this.viewMessage = viewMessage;
		this.addSusubscribeActivity_ImageView.setOnClickListener(this);
	}
	public POQDViewSetOnClickListener(Context context, Button view_button) {
		this.context = context;
		this.view_button = view_button;
		this.view_button.setOnClickListener(this);
	}
	/**
	 * All three buttons share this listener, so onClick tells them apart by comparing the clicked
	 * view with each stored button; viewMessage is expected to be webView.
	 */
	public POQDViewSetOnClickListener(Context context, Button webView_back_bt,
			Button webView_next_bt, Button webView_refresh_bt, WebView webview, String viewMessage) {
		this.context = context;
		this.webView_back_bt = webView_back_bt;
		this.webView = webview;
		this.webView_next_bt = webView_next_bt;
		this.webView_refresh_bt = webView_refresh_bt;
		this.viewMessage = viewMessage;
		this.webView_back_bt.setOnClickListener(this);
		this.webView_next_bt.setOnClickListener(this);
		this.webView_refresh_bt.setOnClickListener(this);
	}

	/**
	 * Binding-phone screen: the phone field is read on both send and save, and the code field only
	 * on save.
	 */
	public POQDViewSetOnClickListener(Context context, Button bt,
			EditText phoneNum, EditText verificationNum, String viewMessage) {
		this.context = context;
		this.button = bt;
		this.phoneNum = phoneNum;
		this.verificationNum = verificationNum;
		this.viewMessage = viewMessage;
		
		this.button.setOnClickListener(this);
	}

	public POQDViewSetOnClickListener(Context context, Button bt,
			EditText phoneNum, String viewMessage) {
		this.context = context;
		this.button = bt;
		this.phoneNum = phoneNum;
		this.viewMessage = viewMessage;
		this.button.setOnClickListener(this);
	}

	public POQDViewSetOnClickListener(Context context, Button bt,
			String viewMessage) {
		this.context = context;
		this.button = bt;
		this.viewMessage = viewMessage;
		this.button.setOnClickListener(this);
	}

	public POQDViewSetOnClickListener(Context context, Button bt,
			String viewMessage, View view) {
		this.context = context;
		this.button = bt;
		this.viewMessage = viewMessage;
		this.view = view;
		this.button.setOnClickListener(this);
	}

	public POQDViewSetOnClickListener(Context context,
			Button bt,
			String viewMessage,
			EditText editContent,
			EditText editTel,
			EditText activity_baoliao_contact_name) {
		this.context = context;
		this.button = bt;
		this.viewMessage = viewMessage;
		this.editContent = editContent;
		this.editTel = editTel;
		this.activity_baoliao_contact_name = activity_baoliao_contact_name;
		this.button.setOnClickListener(this);
	}
	
	/**
	 * Also stores the popup in the static POQDConstant.popuwindows, which the dismiss, album and
	 * camera branches read from whichever instance handles their click.
	 */
	public POQDViewSetOnClickListener(Context context, Button bt,
			String viewMessage, PopupWindow popu, View view) {
		this.context = context;
		this.button = bt;
		this.viewMessage = viewMessage;
		this.view = view;
		this.popu = popu;
		POQDConstant.popuwindows = this.popu;
		this.button.setOnClickListener(this);
	}
	
	/**
	 * phoneNumber is passed unchanged to the confirmation dialog next to the number typed into the
	 * edit field.
	 */
	public POQDViewSetOnClickListener(Context context, Button bt,
			String phoneNumber, String viewMessage, EditText fragment_promotion_layout_editText) {
		this.context = context;
		this.button = bt;
		this.viewMessage = viewMessage;
		this.phoneNumber = phoneNumber;
		this.phoneNum = fragment_promotion_layout_editText;
		this.button.setOnClickListener(this);
	}
	
	/**
	 * Bid form that carries up to four already uploaded image URLs through to the upload on
	 * submit.
	 */
	public POQDViewSetOnClickListener(Context context, Button bt,
			String viewMessage,
			String pic1url,
			String pic2url,
			String pic3url,
			String pic4url,
			EditText editContent,EditText editTel,
			EditText activity_baoliao_contact_name) {
		this.context = context;
		this.button = bt;
		this.viewMessage = viewMessage;
		this.editContent = editContent;
		this.editTel = editTel;
		this.activity_baoliao_contact_name = activity_baoliao_contact_name;
		Log.i("wan", "POQDViewSetOnClickListener 中 pic1str"+pic1url+"pic2str"+pic2url
				+"pic3str"+pic3url+"pic4str"+pic4url);
		this.pic1url = pic1url;
		this.pic2url = pic2url;
		this.pic3url = pic3url;
		this.pic4url = pic4url;
		this.button.setOnClickListener(this);
	}

	public POQDViewSetOnClickListener(Context context,
			ImageView addSusubscribeActivity_ImageView, String viewMessage) {
		this.context = context;
		this.addSusubscribeActivity_ImageView = addSusubscribeActivity_ImageView;
		this.viewMessage = viewMessage;
		this.addSusubscribeActivity_ImageView.setOnClickListener(this);
	}

	public POQDViewSetOnClickListener(Context context,
			ImageView addSusubscribeActivity_ImageView, String viewMessage,
			String urlString) {
		this.context = context;
		this.addSusubscribeActivity_ImageView = addSusubscribeActivity_ImageView;
		this.viewMessage = viewMessage;
		this.urlString = urlString;
		this.addSusubscribeActivity_ImageView.setOnClickListener(this);
	}

	/**
	 * One instance per subscription row; anbotton gives the row's starting state, which this
	 * instance then tracks on its own.
	 */
	public POQDViewSetOnClickListener(Context context,
			ImageView addSusubscribeItem_ImageView, String subscribeName,
			String subscribeID, String viewMessage, Boolean anbotton) {
		this.context = context;
		this.addSusubscribeActivity_ImageView = addSusubscribeItem_ImageView;
		this.subscribeName = subscribeName;
		this.subscribeID = subscribeID;
		this.viewMessage = viewMessage;
		this.addSusubscribeActivity_ImageView.setOnClickListener(this);
		this.anbotton = anbotton;
	}

	public POQDViewSetOnClickListener(Context context,
			ImageView addSusubscribeActivity_ImageView, String viewMessage,
			String urlString, String wapTypeValue, String titleName) {
		this.context = context;
		this.addSusubscribeActivity_ImageView = addSusubscribeActivity_ImageView;
		this.viewMessage = viewMessage;
		this.urlString = urlString;
		this.wapTypeValue = wapTypeValue;
		this.titleName = titleName;
		this.addSusubscribeActivity_ImageView.setOnClickListener(this);
	}
	
	public POQDViewSetOnClickListener(Context context,
			ImageView addSusubscribeActivity_ImageView, String viewMessage,
			String urlString, String wapTypeValue, String titleName, String fromWhere) {
		this.context = context;
		this.addSusubscribeActivity_ImageView = addSusubscribeActivity_ImageView;
		this.viewMessage = viewMessage;
		this.urlString = urlString;
		this.wapTypeValue = wapTypeValue;
		this.titleName = titleName;
		this.fromWhere = fromWhere;
		this.addSusubscribeActivity_ImageView.setOnClickListener(this);
	}
	
	public POQDViewSetOnClickListener(Context context,
			RelativeLayout RelativeLayout,
			String viewMessage) {
		this.context = context;
		this.RelativeLayout = RelativeLayout;
		this.viewMessage = viewMessage;
		this.RelativeLayout.setOnClickListener(this);
	}

	/**
	 * The tag checks are separate if blocks, not else-if, so each one is tested on every click.
	 * Tags arrive as literals or as entries of POQDConstant.QDMBidMessage and QDMBidPopupwindow
	 * and are compared with ==, so the caller must pass the very same String instance the branch
	 * names.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Hands result code 1 with the model extra back to the caller and clears the shared
		// adapter before finishing.
		if (viewMessage == "POQDAddSubscribeActivity") {
			Intent intent = new Intent();
			intent.putExtra("model", "刷新");
			((Activity) context).setResult(1, intent);

			POQDConstant.addSubscribeListAdapter = null;
			((Activity) context).finish();
		}
		// Pauses any live player and destroys the WebView before navigating away from the screen.
		if (viewMessage == "activity_title_layout_titlename") {
			if(LiveActivity.player != null){
				LiveActivity.player.pause();
			}
			if(webView != null){
				webView.destroy();
			}
			if (flag == 1) {
				Intent goToHome = new Intent(context, POQDTabHostActivity.class);
				context.startActivity(goToHome);
			} else {
				POQDActivityMethod.startActivity((Activity) context);
			}
		}
		if (viewMessage == "activity_main_layout_imageView_more") {
			POQDActivityMethod.doActivityResult(context,
					POQDChannelActivity.class, POQDConstant.CHANNELREQUEST);
		}
		// POQDSUBCHANGE is set to 1 on both paths. A subscribed row switches to the add image,
		// clears its name from preferences and drops its ID from SUBIDLIST; an unsubscribed row
		// does the reverse.
		if (viewMessage == "listview_addsubscription_item_head_img") {
			POQDConstant.POQDSUBCHANGE = "1";
			if (anbotton) {
				addSusubscribeActivity_ImageView
						.setBackgroundResource(R.drawable.listview_addsubscription_item_addsubscriptionimg);
				POQDPreferencesMethod.clearUserData(context, subscribeName);
				for (int i = 0; i < POQDConstant.SUBIDLIST.size(); i++) {
					if (POQDConstant.SUBIDLIST.get(i).equals(subscribeID)) {
						POQDConstant.SUBIDLIST.remove(i);
					}
				}
				anbotton = false;
			} else if (!anbotton) {
				addSusubscribeActivity_ImageView
						.setBackgroundResource(R.drawable.listview_addsubscription_item_cancelsubscriptionimg);
				POQDPreferencesMethod.setUserData(context, subscribeName);
				// Appends the ID even if it is already in the list.
				POQDConstant.SUBIDLIST.add(subscribeID);
				anbotton = true;
			}

		}

		if (viewMessage == "activity_subscribe_layout_add_subscribe_image") {
			POQDActivityMethod.doActivityForResult(context,
					POQDAddSubscribeActivity.class, 0);
		}
		if (viewMessage == "activity_title_layout_more_share") {
			new POQDUmengSocializationLogical(context);
		}
		if (viewMessage == "activity_title_layout_comment_imageView") {
			POQDActivityMethod.doActivity(context,
					POQDNewCommentListActivity.class);
		}
		if (viewMessage == "gridview_app_item_image") {
			POQDActivityMethod.startActivityIntent(context,
					POQDSubscribeWebViewActivity.class, this.urlString,
					this.titleName, "false", wapTypeValue,fromWhere);
		}
		if (viewMessage == "QRCode") {
			POQDActivityMethod.doActivity(context, CaptureActivity.class);
		}
		
		// Checks run in order: content, contact, name, then content length, and only the first
		// failure shows a toast. Example: 10 characters of content with the other fields filled
		// gives the under-15 toast; 15 or more reaches the upload.
		if(viewMessage == POQDConstant.QDMBidMessage[0]){
			if(editContent.getText().toString().equals("")){
				Toast.makeText(context, "爆料内容不能为空！", Toast.LENGTH_SHORT).show();
			}else if(editTel.getText().toString().equals("")){
				Toast.makeText(context, "联系方式不能为空！", Toast.LENGTH_SHORT).show();
			}else if(activity_baoliao_contact_name.getText().toString().equals("")){
				Toast.makeText(context, "姓名不能为空！", Toast.LENGTH_SHORT).show();
            }else if(editContent.getText().toString().length() < 15){
            	Toast.makeText(context, "爆料内容不能小于15个字！", Toast.LENGTH_SHORT).show();
            }else {
            	Log.i("wan", "onClick 中 pic1str"+pic1url+"pic2str"+pic2url
        				+"pic3str"+pic3url+"pic4str"+pic4url);
            	POQDHttpUtils.HttpUpLoad(context, 
            			editContent, 
            			editTel,
            			pic1url,
            			pic2url,
            			pic3url,
            			pic4url,
            			activity_baoliao_contact_name);
            }
		}
		
		if(viewMessage == POQDConstant.QDMBidMessage[1]){
			if(popu != null){
				// Shows the popup at x 0 and y POQDConstant.ScreenHeight relative to the window
				// holding view, with no gravity.
				popu.showAtLocation(view, Gravity.NO_GRAVITY, 0, POQDConstant.ScreenHeight);
			}
		}
		if (viewMessage == POQDConstant.QDMBidPopupwindow[2]) {
			// Relies on POQDConstant.popuwindows having been set by the popup constructor.
			POQDConstant.popuwindows.dismiss();
		}
		if (viewMessage == "activity_share_layout_button") {
			new POQDUmengSocializationLogical(context);
		}
		// Album pick runs only while the shared popup is showing. It closes the popup, then asks
		// for any image with request code 1, versus 0 for the camera branch below.
		if(viewMessage == POQDConstant.QDMBidPopupwindow[0]
				&&POQDConstant.popuwindows.isShowing()){
			POQDConstant.popuwindows.dismiss(); 
			Intent openAlbumIntent = new Intent(
					Intent.ACTION_GET_CONTENT);
			openAlbumIntent.setType("image/*");
			((Activity) context).startActivityForResult(openAlbumIntent, 1);
		}
		if(viewMessage == "fragment_mypromotion_layout_textView_edit_telephone_button"){
			POQDActivityMethod.doActivityForResult(context,
					POQDBindingPhoneActivity.class, 0);
		}
		if(viewMessage == POQDConstant.QDMBidPopupwindow[1]
				&&POQDConstant.popuwindows.isShowing()){
			POQDConstant.popuwindows.dismiss();
			
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its full-size picture to image.jpg at the external storage root,
			// passed through EXTRA_OUTPUT.
			Uri imageUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "image.jpg"));				
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					imageUri);
			((Activity) context).startActivityForResult(
					openCameraIntent, 0);
		}

		if(viewMessage == POQDConstant.QDMBidPopupwindow[3]){
			POQDAlertDialogInit.DeleteBidImageViewDialog(context);
		}
		
		// The two length checks together require exactly 11 characters, so a 10- or 12-character
		// entry gets the toast. Spaces become %20 and line breaks are removed before the number
		// reaches the dialog.
		if(viewMessage == "fragment_promotion_layout_save_button"){
			if (phoneNum.getText().toString().length() >= 11
					&& phoneNum.getText().toString().length() <= 11) {

				POQDAlertDialogInit.DisplayDialog(context, 
						phoneNum.getText().toString().replaceAll(" ", "%20")
						.replaceAll("\n", "").replaceAll("\r", "")
						,phoneNumber);
			} else {
				Toast.makeText(context, "请输入正确的联系方式!", Toast.LENGTH_SHORT).show();

			}
		}
		if (viewMessage == "POQDBidActivity") {
			POQDActivityMethod.startActivityTitle(context, POQDBidActivity.class, "爆料");
		}
		if (viewMessage == "activity_feedback_layout_submit_button") {
			// The GET URL is built from the two constant parts with the contact and the content
			// spliced in; only spaces, carriage returns and newlines are rewritten, and other
			// characters pass through as typed.
			String urlStr = POQDConstant.POQDFeedBackUrlStringOnePart
					+ editTel.getText().toString().replaceAll(" ", "%20")
					.replaceAll("\n", "").replaceAll("\r", "")
					+ POQDConstant.POQDFeedBackUrlStringTwoPart
					+ editContent.getText().toString().replaceAll(" ", "%20")
					.replaceAll("\n", "").replaceAll("\r", "");
			POQDHttpUtils.asynGet(context, urlStr);
		}
		if (viewMessage == "activity_user_layout_sign_bg_ImageVIew") {
			// Login state is held as the string true; any other value sends the user to
			// LoginActivity for a result instead of signing in.
			if (POQDConstant.LoginBoolean.equals("true")) {
				POQDHttpUtils.asynGet(context, POQDConstant.POQDSignUrlString
						+ POQDConstant.LoginUserID,
						"activity_user_layout_sign_bg_ImageVIew");
			} else {
				POQDActivityMethod.doActivityForResult(context,
						LoginActivity.class, 0);
			}
		}
		if (viewMessage == "activity_user_layout_referee_bg_ImageVIew") {
			POQDActivityMethod.doActivity(context,
					POQDRecommendedActivity.class);
		}
		if (viewMessage == "fragment_mypromotion_layout_share_RelativeLayout") {
			POQDActivityMethod.doActivity(context, POQDShareAPPActivity.class);
		}
		// The three webView blocks each compare the clicked view with one stored button, so only
		// the matching button's action runs.
		if (viewMessage == "webView") {
			if (v == webView_back_bt) {
				webView.goBack();
			}
		}

		if (viewMessage == "webView") {
			if (v == webView_next_bt) {
				webView.goForward();
			}
		}
		if (viewMessage == "webView") {
			if (v == webView_refresh_bt) {
				webView.reload();
			}
		}

		if (viewMessage == "activity_binding_phone_layout_button") {
			// Exactly 11 characters starts a 60-second countdown that ticks every second and then
			// requests a code for the number.
			if (phoneNum.getText().toString().length() >= 11
					&& phoneNum.getText().toString().length() <= 11) {
				time = new TimeCount(60000, 1000);
				time.start();
				POQDHttpUtils.asynGet(context, phoneNum);
			} else {
				Toast.makeText(context, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();

			}
		}
		if (viewMessage == "activity_binding_phone_layout_save_button") {
			if (phoneNum.getText().toString().length() >= 11
					&& phoneNum.getText().toString().length() <= 11) {
				// Both checks on the code require exactly 4 characters; the phone must still be
				// exactly 11.
				if (verificationNum.getText().toString().length() <= 4
						&& verificationNum.getText().toString().length() >= 4) {
					POQDHttpUtils.asynGet(context, phoneNum, verificationNum);
				} else {
					Toast.makeText(context, "请输入正确的验证号码！",
							Toast.LENGTH_SHORT).show();

				}
			} else {
				Toast.makeText(context, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();

			}
		}

		if (viewMessage == "activity_subscribe_webview_collect_button") {
			// An empty user ID opens LoginActivity; otherwise the collect request is sent together
			// with the image view.
			if (POQDConstant.LoginUserID.equals("")) {
				POQDActivityMethod.doActivity(context, LoginActivity.class);
			} else if (!POQDConstant.LoginUserID.equals("")) {
				POQDHttpUtils.asynGet(context,
						addSusubscribeActivity_ImageView,
						"activity_subscribe_webview_collect_button");
			}
		}
	}

	/**
	 * Reads the outer button field, so it works only with an instance whose constructor set
	 * button.
	 */
	class TimeCount extends CountDownTimer { // 倒计时
	
	        public TimeCount(long millisInFuture, long countDownInterval) {
	  
	                super(millisInFuture, countDownInterval); 
	  
	        }
	  
	        @Override
	        public void onFinish() { // 计时完毕时触发
	  
	                button.setText("获取验证码");
	                button.setTextColor(0xFF197FEE);
	        		button.setPadding(5, 2, 5, 2);
	        		button.setBackgroundResource(R.drawable.shape_bule_line);
	                button.setClickable(true);
	        }
	  
	        @Override
	  
	        public void onTick(long millisUntilFinished) { // 计时过程显示
	  
	                button.setClickable(false);
	                button.setBackgroundColor(0xFF333333);
	                button.setTextColor(0xFFFFFFFF);
	                button.setText(millisUntilFinished / 1000 + "秒"+"重新获取");
	  
	        }
	  
	}
	
	/**
	 * Saves the ID under key userID in the preferences file user_info_webview; mode 0 is
	 * MODE_PRIVATE, and commit writes synchronously.
	 */
	public void setUserData(String userID,Context context) {
		SharedPreferences userInfo = context.getSharedPreferences(
				"user_info_webview", 0);
		userInfo.edit().putString("userID", userID).commit();
	}
	/**
	 * Returns an empty string when no ID has been saved.
	 */
	public String getUserData(Context context) {
		SharedPreferences userInfo = context.getSharedPreferences(
				"user_info_webview", 0);
		String userID = userInfo.getString("userID", "");
		return userID;
	}
}
