/*
 * Drives the user profile screen: on creation it reads the stored login from the "user_info"
 * preferences, fills the header with weather data, and picks a logged-in or logged-out list
 * adapter. A non-empty stored user id counts as logged in and starts a background avatar load.
 * Tapping the header image either opens LoginActivity or offers a gallery/camera chooser, and the
 * chosen picture is resized and uploaded by upHead. onActivityResult joins these paths: result
 * code 10 stores a fresh login, while request codes 0 and 1 handle picked or captured photos. The
 * fields, the static alertDialog and the POQDConstant globals LoginBoolean and LoginUserID are the
 * shared state, and logout resets all of them.
 */
package com.torrato.www.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.activity.cache.POQDImageUtil;
import com.melnedor.adapters.POQDMyMessageListAdapter;
import com.melnedor.adapters.POQDMyMessageListAdapterForLogin;
import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDListViewSetOnItemClickListener;
import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.utils.ActivityManager;
import com.melnedor.utils.ImageUtil;
import com.melnedor.utils.POQDActivityMethod;
import com.melnedor.utils.POQDHttpUtils;
import com.qdxwModel.afinal.annotation.view.ViewInject;
import com.qdxwModel.afinal.bitmap.FinalBitmap;
import com.qdxwModel.afinal.http.FinalHttp;
import com.qdxwModel.afinal.http.core.AjaxCallBack;
import com.qdxwModel.afinal.http.core.AjaxParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class POQDUserActivity extends POQDBaseActivity {
	@ViewInject(id = R.id.activity_user_layout_image_bg_ImageVIew)
	ImageView activity_user_layout_image_bg_ImageVIew;// 背景图形
	@ViewInject(id = R.id.activity_user_layout_login_bg_ImageVIew)
	ImageView activity_user_layout_login_bg_ImageVIew;// 头像
	@ViewInject(id = R.id.activity_user_layout_weather_bg)
	ImageView activity_user_layout_weather_bg;// 天气图标
	@ViewInject(id = R.id.activity_user_layout_weather_message_textView)
	TextView activity_user_layout_weather_message_textView;// 天气信息
	@ViewInject(id = R.id.activity_user_layout_weather_temperature_textView)
	TextView activity_user_layout_weather_temperature_textView;// 天气信息
	@ViewInject(id = R.id.activity_user_layout_weather_pm25_textView)
	TextView activity_user_layout_weather_pm25_textView;// 天气信息
	@ViewInject(id = R.id.activity_user_layout_listview)
	ListView activity_user_layout_listview;
	@ViewInject(id = R.id.activity_user_layout_sign_bg_ImageVIew)
	ImageView activity_user_layout_sign_bg_ImageVIew;
	@ViewInject(id = R.id.activity_user_layout_referee_bg_ImageVIew)
	ImageView activity_user_layout_referee_bg_ImageVIew;

	/**
	 * Only one of these two adapters is attached at a time; showLogin and showNoLogin each replace
	 * the ListView adapter with a new instance.
	 */
	POQDMyMessageListAdapter myMessageListAdapter;
	POQDMyMessageListAdapterForLogin adapterForLogin;
	FinalBitmap finalBitmap;
	String userName;
	String userHeadUrl;
	/**
	 * An empty string means "not logged in" everywhere in this class; onCreate and onRestart
	 * compare against "" and logout writes "" back.
	 */
	String userID = "";
	private ImageUtil imageUtil;
	/**
	 * Static, so one loading dialog is shared: showSubmit_select_dialog overwrites it and the
	 * upload callbacks dismiss whichever dialog was stored last.
	 */
	static AlertDialog alertDialog;
	/**
	 * Holds the resized picture for upHead; it is assigned in onActivityResult right before upHead
	 * runs, and while it is null only user_id is posted.
	 */
	File faceFile;

	private View view = null;
	private Button btn_chose_pic_gallary = null;
	private Button btn_chose_pic_camera = null;
	private Button btn_chose_pic_cancel = null;
	/**
	 * Set by camera() before the capture intent starts and read back in onActivityResult for
	 * request code 1, so the capture result depends on this value surviving until then.
	 */
	private String picFileFromCamera = "";
	private Dialog dialog_photo = null;

	public FinalHttp fh;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_layout);

		finalBitmap = FinalBitmap.create(POQDUserActivity.this);
		fh = new FinalHttp();

		ActivityManager.getInstance().addActivity(this);

		// On API levels above 9 the thread policy is replaced with one that permits every
		// operation, so disk or network work on the main thread of this screen is not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}

		// Must run before the userID check below, because it loads userID, userName and
		// userHeadUrl from "user_info".
		getUserData();

		// The weather request does not depend on login state, so it is sent on both branches
		// below.
		POQDHttpUtils.asynGet(POQDUserActivity.this,
				POQDConstant.POQDWeatherUrlString,
				activity_user_layout_weather_bg,
				activity_user_layout_weather_message_textView,
				activity_user_layout_weather_temperature_textView,
				activity_user_layout_weather_pm25_textView,
				activity_user_layout_image_bg_ImageVIew);

		// A stored id means a previous login: the logged-in list is shown, the id is published to
		// the global, and headImgAsyncTask loads the avatar and sets LoginBoolean to "true".
		if (!userID.equals("")) {
			showLogin();

			POQDConstant.LoginUserID = userID;
			new headImgAsyncTask().execute();
		} else {
			showNoLogin();
		}

		// The header tap decides between photo chooser and login screen by LoginBoolean, not by
		// userID.
		activity_user_layout_image_bg_ImageVIew
				.setOnClickListener(new UserFaceClickListener());

		new POQDViewSetOnClickListener(POQDUserActivity.this,
				activity_user_layout_sign_bg_ImageVIew,
				"activity_user_layout_sign_bg_ImageVIew");
		new POQDViewSetOnClickListener(POQDUserActivity.this,
				activity_user_layout_referee_bg_ImageVIew,
				"activity_user_layout_referee_bg_ImageVIew");

	}

	/**
	 * Registers item clicks without a logout listener, so this list cannot trigger the logout
	 * dialog.
	 */
	public void showNoLogin() {
		myMessageListAdapter = new POQDMyMessageListAdapter(
				POQDUserActivity.this);
		activity_user_layout_listview.setAdapter(myMessageListAdapter);
		new POQDListViewSetOnItemClickListener(POQDUserActivity.this,
				activity_user_layout_listview, "activity_user_layout_listview");
	}

	/**
	 * Passes mLoginOutListener to the click helper, so a hasLoginOut(true) call from it opens
	 * DisplayLoginViewDialog.
	 */
	public void showLogin() {
		adapterForLogin = new POQDMyMessageListAdapterForLogin(
				POQDUserActivity.this);
		activity_user_layout_listview.setAdapter(adapterForLogin);
		new POQDListViewSetOnItemClickListener(POQDUserActivity.this,
				activity_user_layout_listview, "activity_user_layout_listview",
				mLoginOutListener);
	}

	/**
	 * Every key is written through its own editor and commit, so the three values are saved one
	 * after another.
	 */
	private void setUserData(String userName, String userHeadUrl, String userId) {
		SharedPreferences userInfo = getSharedPreferences("user_info", 0);
		userInfo.edit().clear();
		userInfo.edit().putString("userName", userName).commit();
		userInfo.edit().putString("userHeadUrl", userHeadUrl).commit();
		userInfo.edit().putString("userID", userId).commit();
	}

	/**
	 * Missing keys come back as "", which the callers treat as logged out.
	 */
	private void getUserData() {
		SharedPreferences userInfo = getSharedPreferences("user_info", 0);
		userName = userInfo.getString("userName", "");
		userHeadUrl = userInfo.getString("userHeadUrl", "");
		userID = userInfo.getString("userID", "");

	}

	/**
	 * Mirrors the same three values into "USERPASS" under different key names ("UrlString",
	 * "UseName", "UserID"); getUserMessage and both logout routines rely on exactly these names.
	 */
	public void setUserMessage() {
		SharedPreferences.Editor spf = getSharedPreferences("USERPASS",
				Context.MODE_PRIVATE).edit();
		spf.putString("UrlString", userHeadUrl);
		spf.putString("UseName", userName);
		spf.putString("UserID", userID);

		spf.commit();

	}

	/**
	 * Reads the "USERPASS" keys that setUserMessage writes back into the fields, with "" for
	 * anything missing.
	 */
	public void getUserMessage() {

		SharedPreferences sp = getSharedPreferences("USERPASS", 0);
		userName = sp.getString("UseName", "");
		userHeadUrl = sp.getString("UrlString", "");
		userID = sp.getString("UserID", "");
	}

	/**
	 * Refreshes the fields and the avatar when the activity comes back, but does not switch the
	 * list adapter; that happens only in onCreate, onActivityResult or logout.
	 */
	@Override
	protected void onRestart() {
		getUserData();

		if (!userID.equals("")) {
			POQDConstant.LoginUserID = userID;
			new headImgAsyncTask().execute();
		}
		super.onRestart();
	}

	/*
	 * 自定义监听事件
	 */
	public interface LoginOut {
		public void hasLoginOut(boolean isLoginOut);
	}

	private LoginOut mLoginOutListener = new LoginOut() {

		@Override
		public void hasLoginOut(boolean isLoginOut) {
			if (isLoginOut) {
				DisplayLoginViewDialog(POQDUserActivity.this,
						activity_user_layout_login_bg_ImageVIew);

			}
		}
	};

	/**
	 * Resets both preference files, both globals and the avatar view (display is given ""), but
	 * unlike the logout dialog it leaves the list adapter unchanged.
	 */
	public void clearUserMessage(Context context) {
		POQDConstant.LoginBoolean = "false";
		SharedPreferences userInfo = context.getSharedPreferences("user_info",
				0);
		userInfo.edit().putString("userName", "").commit();
		userInfo.edit().putString("userHeadUrl", "").commit();
		userInfo.edit().putString("userID", "").commit();

		SharedPreferences.Editor spf = context.getSharedPreferences("USERPASS",
				Context.MODE_PRIVATE).edit();
		spf.putString("UrlString", "");
		spf.putString("UseName", "");
		spf.putString("UserID", "");

		spf.commit();

		POQDConstant.LoginUserID = "";
		finalBitmap.display(activity_user_layout_login_bg_ImageVIew, "");
	}

	/**
	 * When logged out, LoginActivity is started with request code 0; a successful login comes back
	 * with result code 10, which onActivityResult checks before looking at the request code.
	 */
	class UserFaceClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			if (POQDConstant.LoginBoolean.equals("true")) {
				// Gallery picks use request code 0 and camera captures use 1, matching the two
				// branches in onActivityResult.
				showPicChoseDialog(0, 1);
			} else {
				POQDActivityMethod.doActivityForResult(POQDUserActivity.this,
						LoginActivity.class, 0);
			}

		}
	}

	@SuppressLint("ResourceAsColor")
	class headImgAsyncTask extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Downloads the avatar from userHeadUrl and marks the session logged in even when the
		 * download returns null.
		 */
		@Override
		protected Bitmap doInBackground(Void... params) {

			Bitmap bitmap = POQDActivityMethod.returnBitMap(userHeadUrl);
			POQDConstant.LoginBoolean = "true";
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null bitmap falls back to default_png as the view background; otherwise the bitmap
			// is passed to toRoundCorner with 100 before being shown.
			if (result != null) {

				activity_user_layout_login_bg_ImageVIew
						.setImageBitmap(POQDImageUtil.toRoundCorner(result,
								100));
			} else {
				activity_user_layout_login_bg_ImageVIew
						.setBackgroundResource(R.drawable.default_png);
			}

		}

	}

	/**
	 * A new dialog and button set are built on every call, replacing the view and dialog_photo
	 * fields each time.
	 */
	private void showPicChoseDialog(final int position, final int cameraRequestCode) {
		view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		dialog_photo = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog_photo.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog_photo.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// 设置显示位置
		window.setAttributes(wl);
		btn_chose_pic_gallary = (Button) view
				.findViewById(R.id.btn_chose_pic_gallary);
		btn_chose_pic_camera = (Button) view
				.findViewById(R.id.btn_chose_pic_camera);
		btn_chose_pic_cancel = (Button) view
				.findViewById(R.id.btn_chose_pic_cancel);
		// Touching outside does not close the dialog, so only the three buttons dismiss it.
		dialog_photo.setCanceledOnTouchOutside(false);
		dialog_photo.show();
		btn_chose_pic_gallary.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// The gallery result arrives with the request code passed in as position (0 from
				// the header tap).
				startActivityForResult(intent, position);
				dialog_photo.dismiss();
			}
		});
		btn_chose_pic_camera.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				camera(cameraRequestCode);
				dialog_photo.dismiss();
			}
		});
		btn_chose_pic_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog_photo.dismiss();
			}
		});
	}

	/**
	 * Creates DCIM/camera under external storage if needed and names the capture after the current
	 * time in milliseconds, e.g. "<millis>.jpg"; EXTRA_OUTPUT makes the camera write to that file,
	 * whose path is kept in picFileFromCamera.
	 */
	public void camera(final int position) {
		if (hasSdcard()) {
			final Intent intent = new Intent();
			intent.setAction("android.media.action.IMAGE_CAPTURE");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			final String pathString = Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "DCIM" + File.separator + "camera";
			File dir = new File(pathString);
			if (!dir.exists()) {// 如果目录不存在
				dir.mkdirs();
			}

			String uploadFileName = System.currentTimeMillis() + ".jpg";
			File tmpFile = new File(pathString, uploadFileName);
			picFileFromCamera = pathString + "/" + uploadFileName;
			Log.i("wan", "UploadPicFromCamera 中filePath=camera="
					+ picFileFromCamera);
			Uri uri = Uri.fromFile(tmpFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, position);

		} else {

			// Without mounted storage the user gets a toast and the whole activity is finished,
			// not just the dialog.
			Toast.makeText(this, "未检测到存储卡,拍照不可用", Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}

	// 判断是否有sd卡

	private boolean hasSdcard() {
		boolean content = false;
		String state = android.os.Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as present, so a read-only or unmounted card returns false.
		if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			System.out.println("存在sd卡");
			content = true;
		} else {
			System.out.println("不存在sd卡");
			content = false;
		}
		return content;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("wan", "onActivityResult requestCode is" + requestCode
				+ "resultcode" + resultCode);

		// Result code 10 is checked before any request code, so any activity returning 10 is
		// treated as a login; if data is null only the adapter switches. Otherwise the global id
		// and both preference files are updated before the avatar task, which reads the
		// userHeadUrl field.
		if (resultCode == 10) {
			showLogin();

			if (data != null) {
				userHeadUrl = data.getStringExtra("UrlString");
				userName = data.getStringExtra("UseName");
				userID = data.getStringExtra("UserID");

				POQDConstant.LoginUserID = userID;

				setUserData(userName, userHeadUrl, userID);
				setUserMessage();

				new headImgAsyncTask().execute();
			}

		} else {
			// The capture at picFileFromCamera is resized with 480 and 800 into a new file in the
			// storage root named "<millis>save_from_camera.jpg", shown immediately, then uploaded.
			if (requestCode == 1 && resultCode == RESULT_OK) {
				Log.i("wan", "进入了相机的回调");
				String savePath = Environment.getExternalStorageDirectory()
						+ "/" + System.currentTimeMillis() + "save_from_camera"
						+ ".jpg";
				ImageUtil.resizeImage(picFileFromCamera, savePath, 480, 800);

				// 弄一个准备上传的文件
				faceFile = new File(savePath);
				finalBitmap.display(activity_user_layout_login_bg_ImageVIew,
						savePath);
				upHead();
			}
			if (requestCode == 0 && resultCode == RESULT_OK) {

				// Only the first row of the picked URI is read; every column is printed, and the
				// "_data" column supplies the file path that is resized, shown and uploaded like a
				// camera capture.
				Uri uri = data.getData();
				Cursor cursor = this.getContentResolver().query(uri, null,
						null, null, null);
				cursor.moveToFirst();
				for (int i1 = 0; i1 < cursor.getColumnCount(); i1++) {

					System.out.println(i1 + "-" + cursor.getColumnName(i1)
							+ "-" + cursor.getString(i1));
					if (cursor.getColumnName(i1).equals("_data")) {
						String picUrl = cursor.getString(i1);// 获得用户选择的照片的路径
						Log.i("wan", "picurl in return album is--->" + picUrl);
						String savePath = Environment
								.getExternalStorageDirectory()
								+ "/"
								+ System.currentTimeMillis() + "save" + ".jpg";
						ImageUtil.resizeImage(picUrl, savePath, 480, 800);
						// 弄一个准备上传的文件
						faceFile = new File(savePath);
						finalBitmap.display(
								activity_user_layout_login_bg_ImageVIew,
								savePath);
						upHead();
					}

				}

			}

		}
	}

	/**
	 * If adding the file throws, a toast is shown but the post still goes out with only user_id.
	 */
	public void upHead() {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("user_id", userID);
		if (faceFile != null) {
			try {
				ajaxParams.put("img", faceFile);
			} catch (FileNotFoundException e) {
				Toast.makeText(POQDUserActivity.this, "文件不存在，请重新获取文件上传",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}

		fh.post("http://publish.example/api/login.ashx?action=uphead",
				ajaxParams, new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						// The loading dialog opens when the request starts, and both onSuccess and
						// onFailure dismiss it through the static field.
						POQDUserActivity.showSubmit_select_dialog(
								POQDUserActivity.this, "正在上传");
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						alertDialog.dismiss();
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(t);
							// The reply must contain both "error" and "data"; if either is missing
							// a JSONException is logged and no toast appears. An error of "0"
							// means success, and data is the new head URL.
							String resultCode = jsonObject.getString("error");
							String resultData = jsonObject.getString("data");
							if (resultCode.equals("0")) {
								Toast.makeText(POQDUserActivity.this, "上传成功",
										Toast.LENGTH_SHORT).show();
								changeUserFace(resultData);
							} else {
								Toast.makeText(POQDUserActivity.this,
										"很抱歉，上传失败, 请稍后再试！", Toast.LENGTH_SHORT)
										.show();
							}

						} catch (JSONException e) {
							Log.i("wan", "上传头像json解析错误" + e.getMessage());
							e.printStackTrace();
						}
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						alertDialog.dismiss();
						Toast.makeText(POQDUserActivity.this, "很抱歉，上传失败, 请稍后再试！",
								Toast.LENGTH_SHORT).show();
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	/**
	 * Static, so any Context can show it; the layout is set on the window after show(), and the
	 * dialog is kept in alertDialog for the upload callbacks to dismiss.
	 */
	public static void showSubmit_select_dialog(final Context context,
			String showTitle) {
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.loading_dialog, null);
		TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		tv_title.setText(showTitle);
		window.setContentView(contentView);
	}

	/**
	 * Updates only "userHeadUrl" in "user_info"; the userHeadUrl field and the "USERPASS" copy
	 * keep their old value.
	 */
	public void changeUserFace(String userHeadUrl) {
		SharedPreferences userInfo = getSharedPreferences("user_info", 0);
		userInfo.edit().putString("userHeadUrl", userHeadUrl).commit();
	}

	/**
	 * Confirming logout clears the avatar view back to its login background, resets LoginBoolean,
	 * LoginUserID and both preference files, and switches the list to the logged-out adapter;
	 * cancel only closes the dialog.
	 */
	public void DisplayLoginViewDialog(final Context context,
			final ImageView imageView) {

		final android.app.AlertDialog dlg;
		dlg = new AlertDialog.Builder(context).create();
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();

		Window window = dlg.getWindow();

		window.setContentView(R.layout.dialog_login_layout);

		TextView view = (TextView) window
				.findViewById(R.id.dialog_title_texview);

		Button ok = (Button) window.findViewById(R.id.dialog_btn_ok);
		ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
				imageView.setImageBitmap(null);
				imageView
						.setBackgroundResource(R.drawable.activity_user_layout_login_bg);

				POQDConstant.LoginBoolean = "false";

				SharedPreferences userInfo = context.getSharedPreferences(
						"user_info", 0);
				userInfo.edit().putString("userName", "").commit();
				userInfo.edit().putString("userHeadUrl", "").commit();
				userInfo.edit().putString("userID", "").commit();

				SharedPreferences.Editor spf = context.getSharedPreferences(
						"USERPASS", Context.MODE_PRIVATE).edit();
				spf.putString("UrlString", "");
				spf.putString("UseName", "");
				spf.putString("UserID", "");

				spf.commit();

				POQDConstant.LoginUserID = "";

				showNoLogin();
			}
		});
		Button cancel = (Button) window.findViewById(R.id.dialog_btn_cancel);
		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.cancel();
			}
		});
	}
}
