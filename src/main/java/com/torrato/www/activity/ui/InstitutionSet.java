/*
 * Shows one institution passed in the "institution" intent extra: its names, subscription count
 * and description, plus a QR code of its wap_url with the institution logo in the middle. onCreate
 * calls initView, which binds the views and calls setData; setData copies the institution into
 * fields and starts the logo download. sendLoadedMessage then hands the loaded logo to the
 * handler, which shows it and builds the QR bitmap. The buttons subscribe or unsubscribe through
 * SubscribeManager and NetTask3, save the QR image to storage, open the share dialog, or add a
 * launcher shortcut. Each button relies on the fields that setData filled.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.ShareDialog;
import com.torrato.www.entry.Institution2;
import com.torrato.www.entry.NewsDetail;
import com.torrato.www.entry.Subscription;
import com.torrato.www.http.IBindData3;
import com.torrato.www.http.NetTask3;
import com.torrato.www.imageloader.ImageLoader;
import com.torrato.www.imageloader.ImageLoaderCallback;
import com.torrato.www.manager.SubscribeManager;
import com.torrato.www.utils.BitmapUtil;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 机构界面
 */
public class InstitutionSet extends MActivity implements IBindData3,
		View.OnClickListener, ImageLoaderCallback {
	/**
	 * Institution from the intent; setData replaces a null one with an empty Institution2.
	 */
	private Institution2 about;
	private ShareDialog shareDialog;
	/** logo bitmap */
	private Bitmap logobitmap;
	/** 二维码bitmap */
	private Bitmap qrbitmap;
	/** 显示二维码 */
	private ImageView img_code;
	/** 生产二维码logo */
	private ImageView img_logo;
	/** 生产二维码 */
	private ImageView img_download;
	/** 机构简称 */
	private TextView tv_name;
	/** 机构全称 */
	private TextView tv_fullname;
	/** 机构订阅量 */
	private TextView tv_likes;
	/** 机构订阅下载 */
	private TextView tv_download;
	/** 机构订阅推送 */
	private TextView tv_push;
	/** 机构订阅分享 */
	private TextView tv_share;
	/** 机构订阅快捷 */
	private TextView tv_shortcuts;
	// 机构简介
	private TextView tv_des;

	/**
	 * Refreshed from SubscribeManager before each subscribe toggle and on each subscription icon
	 * refresh, so it follows the stored state rather than the last tap.
	 */
	private boolean isSubscribed;

	private String id;
	private String name;
	private String likes;
	private String push_status;
	private String logo;
	private String full_name, description;
	private String wap_url;
	// 页面矩形背景
	private View bgLay;

	private ImageView img_back, img_push, img_share, img_shortcuts, img_sub;

	private View title_lay, bottom_lay;

	private String style;

	private LinearLayout push_lay;

	private View lay_logo;

	private ImageView img_triangle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		about = (Institution2) getIntent().getSerializableExtra("institution");
		hideTitleView();
		MLog.s("========InstitutionSet" + about);
		initView();
	}

	public final String nodata = "暂无机构数据";
	/**
	 * False when no institution came with the intent; download, share and createShortCut then only
	 * show a no-data toast.
	 */
	private boolean isData = true;
	/** logo加载完成后显示logo并生成二维码 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 == 1 is the only case that does work, and it is the value sendLoadedMessage
			// sends. The logo must be in place before loadQR, because the QR code embeds
			// logobitmap.
			switch (msg.arg1) {
			case 0:
				break;

			case 1:
				img_logo.setImageBitmap(logobitmap);
				loadQR(wap_url);
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checked on every resume, so a subscription changed on another screen shows the right
		// icon on return.
		checkSubscribed();
	}

	@Override
	protected void onDestroy() {
		ImageUtils.releaseImage(img_logo);
		ImageUtils.releaseImage(img_code);
		ImageUtils.releaseImage(img_back);
		ImageUtils.releaseImage(img_download);
		ImageUtils.releaseImage(img_push);
		ImageUtils.releaseImage(img_share);
		ImageUtils.releaseImage(img_shortcuts);
		ImageUtils.releaseImage(img_sub);
		// The bitmaps are recycled after their ImageViews have been released, so no view still
		// draws them when they are freed.
		if (logobitmap != null) {
			logobitmap.recycle();
		}
		if (qrbitmap != null) {
			qrbitmap.recycle();
		}

		super.onDestroy();
	}

	/** 初始化机构数据 */
	private void setData() {
		// An empty Institution2 keeps the getter calls below from failing on a null object, and
		// isData records that no real data exists.
		if (about == null) {
			about = new Institution2();
			isData = false;
		} else {
			isData = true;
		}
		id = about.getId();
		name = about.getName();
		full_name = about.getFull_name();
		description = about.getDescription();
		push_status = about.getPush_status();
		logo = about.getLogo();
		wap_url = about.getWap_url();
		likes = about.getLikes();
		style = about.getStyle();
		tv_name.setText(name);
		tv_likes.setText("订阅量：" + likes);
		// Caps the full name at 42 characters and breaks it into lines of 14. For example, a
		// 30-character name becomes 14 + newline + 14 + newline + 2, and a 20-character name
		// becomes 14 + newline + 6.
		if (full_name.length() > 42) {
			full_name = full_name.substring(0, 42);
		}
		if (full_name.length() > 14) {
			if (full_name.length() <= 28) {
				full_name = full_name.substring(0, 14) + "\n"
						+ full_name.substring(14, full_name.length());
			} else {
				full_name = full_name.substring(0, 14) + "\n"
						+ full_name.substring(14, 28) + "\n"
						+ full_name.substring(28, full_name.length());
			}
		}
		tv_fullname.setText(full_name);
		tv_des.setText(description.trim());
		// The logo loads asynchronously; the result arrives in sendLoadedMessage and is used for
		// the QR code.
		ImageLoader.start(logo, this);
	}

	private void showBg() {
		// Maps style "0" through "9" to ten background drawables; null or any other value falls
		// back to bg_all_s.
		if ("0".equals(style)) {
			bgLay.setBackgroundResource(R.drawable.bg_all_s);
		} else if ("1".equals(style)) {
			bgLay.setBackgroundResource(R.drawable.bg_all_s_night);
		} else if ("2".equals(style)) {
			bgLay.setBackgroundResource(R.drawable.bg_ask_discuss_all_comments);
		} else if ("3".equals(style)) {
			bgLay.setBackgroundResource(R.drawable.bg_ask_discuss_all_comments_night);
		} else if ("4".equals(style)) {
			bgLay.setBackgroundResource(R.drawable.bg_ask_discuss_left);
		} else if ("5".equals(style)) {
			bgLay.setBackgroundResource(R.drawable.bg_ask_discuss_left_night);
		} else if ("6".equals(style)) {
			bgLay.setBackgroundResource(R.drawable.bg_ask_discuss_right);
		} else if ("7".equals(style)) {
			bgLay.setBackgroundResource(R.drawable.bg_ask_discuss_right_night);
		} else if ("8".equals(style)) {
			bgLay.setBackgroundResource(R.drawable.bg_ask_list_header_support);
		} else if ("9".equals(style)) {
			bgLay.setBackgroundResource(R.drawable.bg_ask_list_header_supported);
		} else {
			bgLay.setBackgroundResource(R.drawable.bg_all_s);
		}
	}

	private void loadQR(String url) {
		// If QR creation fails, qrbitmap points at the logo itself, so download would save the
		// logo instead of a QR code.
		qrbitmap = createQRImage(url, logobitmap);
		if (qrbitmap != null) {
			// 生成图像成功
			img_code.setImageBitmap(qrbitmap);
		} else {
			// 生产图像失败
			qrbitmap = logobitmap;
		}
	}

	/**
	 * 生成简单二维码
	 * 
	 * @param url
	 *            二维码内容
	 * @param logoBitmap
	 *            二维码中心的Logo图标
	 * @return 生成的二维码，失败时为null
	 */
	private Bitmap createQRImage(String url, Bitmap logoBitmap) {
		Bitmap bitmap = null;
		try {
			// A WriterException from the encoder is only printed, and the method returns null,
			// which loadQR treats as failure.
			bitmap = BitmapUtil.createZxingBitmap(url, logoBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void initView() {
		// Default logo, so the QR centre and the shortcut icon have a bitmap before the network
		// logo arrives.
		logobitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_write_sth);
		shareDialog = new ShareDialog(this, R.style.share_dialog);
		// 生产
		img_code = (ImageView) findViewById(R.id.img_logo);
		// 生产
		img_download = (ImageView) findViewById(R.id.img_triangle);

		// The id passed to findViewById differs from the field name for most of these views;
		// onClick switches on these same ids.
		img_push = (ImageView) findViewById(R.id.tv_fullname);
		img_share = (ImageView) findViewById(R.id.img_push);
		img_shortcuts = (ImageView) findViewById(R.id.img_download);
		img_back = (ImageView) findViewById(R.id.progress_layout);
		// 生产
		img_logo = (ImageView) findViewById(R.id.progress_msg);
		// 订阅加躁
		img_sub = (ImageView) findViewById(R.id.lay_logo);
		bgLay = findViewById(R.id.lay1);
		// 机构
		tv_des = (TextView) findViewById(R.id.my_l);
		// 滚动条
		tv_des.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_name = (TextView) findViewById(R.id.lay_photo);
		// 机构订阅量
		tv_likes = (TextView) findViewById(R.id.img_photo);
		tv_download = (TextView) findViewById(R.id.push_lay);
		tv_push = (TextView) findViewById(R.id.tv_des);
		tv_share = (TextView) findViewById(R.id.tv_push);
		tv_shortcuts = (TextView) findViewById(R.id.tv_download);
		// 机构长名字
		tv_fullname = (TextView) findViewById(R.id.img_about);
		// 分享区域
		push_lay = (LinearLayout) findViewById(R.id.img_code);
		title_lay = findViewById(R.id.lv2);
		bottom_lay = findViewById(R.id.lay2);

		img_triangle = (ImageView) findViewById(R.id.img_sub);
		lay_logo = findViewById(R.id.progress_loading);
		img_download.setOnClickListener(this);
		img_push.setOnClickListener(this);
		img_share.setOnClickListener(this);
		img_shortcuts.setOnClickListener(this);
		img_back.setOnClickListener(this);
		img_sub.setOnClickListener(this);
		img_logo.setImageResource(R.drawable.icon_write_sth);
		img_code.setImageResource(R.drawable.searchbox_press);
		// setData must run after the views above are bound, because it writes straight into
		// tv_name, tv_fullname and the other text views.
		setData();
	}

	/**
	 * 订阅或取消订阅
	 */
	@Override
	protected void next() {
		// If about is null, no request is sent.
		showProgress();
		if (about != null) {
			Subscription temp = new Subscription(about);
			// is_del "1" asks the server to remove the subscription and "0" to add it. The choice
			// comes from the state stored at the moment of the tap.
			isSubscribed = SubscribeManager.getInstance().query(id);
			if (isSubscribed) {
				temp.setIs_del("1");
			} else {
				temp.setIs_del("0");
			}
			/**
			 * 已订阅则解除订阅，否则订阅
			 */
			new NetTask3(this, 9).execute(temp);
		}
	}

	@Override
	protected View getCenterView() {
		// The centre layout is chosen by night mode, and initView looks up its view ids in
		// whichever layout is inflated.
		return isNightMode ? inflater.inflate(R.layout.item_ask_discuss_list_left, null) : inflater.inflate(R.layout.interview_room_fragment, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	public void bindData(int tag, Object object) {
		// For tag 9, the subscribe request, the returned object is ignored and the icon is
		// refreshed from SubscribeManager instead.
		hideProgress();
		switch (tag) {
		case 9:
			/**
			 * 机构订阅
			 */
			checkSubscribed();
			break;

		default:
			break;
		}
	}

	/**
	 * 检查机构是否被订阅
	 */
	public void checkSubscribed() {
		// Four icons, chosen by subscribed state and night mode.
		isSubscribed = SubscribeManager.getInstance().query(id);
		if (isSubscribed) {
			if (isNightMode) {
				img_sub.setImageResource(R.drawable.listen_list_play_download);
			} else {
				img_sub.setImageResource(R.drawable.listen_list_play);
			}
		} else {
			if (isNightMode) {
				img_sub.setImageResource(R.drawable.icon_unlock_night);
			} else {
				img_sub.setImageResource(R.drawable.icon_unlock);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Cases use the layout ids that initView bound. For example, the view stored in img_push
		// has id tv_fullname and only shows a toast.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.progress_layout:
			back();
			break;
		case R.id.lay_logo:
			next();
			break;
		case R.id.tv_fullname:
			// 推送
			toast("该功能为开放");
			break;
		case R.id.img_triangle:
			// 生产
			download();
			
			break;
		case R.id.img_push:
			/**
			 * 分享
			 */
			share();
			break;
		case R.id.img_download:
			// 快捷
			createShortCut(id, name, wap_url, logo, likes);

			break;
		}

	}

	/** 保存二维码图片到本地 其中full_name为二维码图片名字 */
	private void download() {
		// Needs a QR bitmap, which loadQR always sets, even if only to the logo.
		if (isData && qrbitmap != null) {
			// 保存之前先检查SD状态
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				FileOutputStream fos = null;
				try {
					// The file name is the wrapped full name with its line breaks removed, saved
					// under DCIM/Camera.
					File file = new File(Environment
							.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_DCIM).toString()
							+ "/Camera", full_name.replace("\n", "") + ".png");
					file.getParentFile().mkdirs();
					// 检测文件是否存在
					if (file.exists() && file.length() > 0 && file.isFile()) {
						// 存在则不保存了
						toast("二维码已经存在" + file.toString());
					} else {
						// An existing non-empty file is never overwritten; only a missing or empty
						// file gets written.
						fos = new FileOutputStream(file);
						qrbitmap.compress(
								Bitmap.CompressFormat.PNG, 100, fos);
						// The media-scan broadcast makes the new PNG appear in gallery apps.
						Intent intent = new Intent(
								"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
						// 获取二维码bitmap的Uri
						Uri uri = Uri.fromFile(file);
						intent.setData(uri);
						mContext.sendBroadcast(intent);
						MLog.s("=======file" + file.length());
						// 提示
						toast("二维码已经生成" + file.toString());
					}
				} catch (Exception e) {
					try {
						// On any failure in the first attempt, writing is retried under /Camera at
						// the external storage root, with the same exists check.
						File file = new File(Environment
								.getExternalStorageDirectory()
								+ "/Camera", full_name.replace("\n", "") + ".png");
						file.getParentFile().mkdirs();
						// 检测文件是否存在
						if (file.exists() && file.length() > 0
								&& file.isFile()) {
							// 存在则不保存了
							toast("二维码已经存在" + file.toString());
						} else {
							fos = new FileOutputStream(file);
							qrbitmap.compress(
									Bitmap.CompressFormat.PNG, 100, fos);
							Intent intent = new Intent(
									"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
							// 获取二维码bitmap的Uri
							Uri uri = Uri.fromFile(file);
							intent.setData(uri);
							mContext.sendBroadcast(intent);
							MLog.s("=======file2" + file.length());
							// 提示
							toast("二维码已经生成" + file.toString());
							e.printStackTrace();
							MLog.s("=========" + e.toString());
						}
					} catch (Exception e2) {
						// 写入失败
						if (!Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							// The no-card message appears only if storage has been unmounted since
							// the first check; other failures are only printed.
							toast("生成失败,请插入存储卡");
						}
						e2.printStackTrace();
					}
				} finally {
					// Only the stream held in fos at this point is closed here.
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				toast("请插入存储卡");
			}
		} else {
			toast("暂无机构数据");
		}
	}

	/** 分享 */
	private void share() {
		// Sharing requires real data and non-empty full_name, wap_url and id.
		if (isData && !"".equals(full_name) && !"".equals(wap_url) && !"".equals(id)) {
			MLog.s("===share_name" + full_name);
			MLog.s("===share_logo" + logo);
			MLog.s("===share_description" + description);
			MLog.s("===share_wap_url" + wap_url);
			MLog.s("===share_id" + id);
			NewsDetail nd = new NewsDetail();
			nd.setShare_slogan(description);
			nd.setId(id);
			nd.setCover(logo);
			nd.setShare_url(wap_url);
			nd.setTitle(full_name);
			nd.setCategory_id(id);
			// Showing only when the dialog is not already up prevents the dialog from being opened
			// twice.
			if (nd != null && !shareDialog.isShowing()) {
				shareDialog.setInstitutionData(id, full_name, description,
						wap_url, logo);
				shareDialog.show();
			}
		} else {
			toast("暂无机构数据");
		}
	}

	/** 创建机构快捷方式 */
	private void createShortCut(String id, String full_name, String wap_url,
			String logo, String likes) {
		// The full_name parameter shadows the field; onClick passes the short name, so the
		// shortcut is labelled with the short name.
		if (isData && !"".equals(id) && !"".equals(full_name) && !"".equals(wap_url)) {
			Intent shortcutIntent = new Intent(getApplicationContext(),
					InstitutionDetailActivity.class);
			shortcutIntent.setAction(Intent.ACTION_MAIN);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// The shortcut opens InstitutionDetailActivity with the id, name and url as extras and
			// type "0".
			shortcutIntent.putExtra("institution_id", id);
			shortcutIntent.putExtra("institution_name", full_name);
			shortcutIntent.putExtra("institution_url", wap_url);
			shortcutIntent.putExtra("type", "0");
			Intent addShortCutIntent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, full_name);
			addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, logobitmap);
			// "duplicate" false asks the launcher not to add a second shortcut with the same name.
			addShortCutIntent.putExtra("duplicate", false);
			addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
					shortcutIntent);
			sendBroadcast(addShortCutIntent);
			toast(full_name + "快捷方式已添加");
		} else {
			toast("暂无机构数据");
		}
	}

	@Override
	public boolean handleImageLoaded(Bitmap bm) {
		// Returns false for every bitmap and does not use it.
		return false;
	}

	@Override
	public void sendLoadedMessage(Bitmap bm) {
		// Stores the logo and posts arg1 = 1, so the view update and QR creation run on the thread
		// that created the handler.
		logobitmap = bm;
		Message msg = new Message();
		msg.arg1 = 1;
		handler.sendMessage(msg);
	}
}
