/*
 * Checks the server for a newer app version and, when one is offered, leads the user through
 * downloading and installing it. getData posts a version request, and the listener stores the
 * response's description and download URL in fields that the update dialog and its confirm button
 * read later. Confirming opens a progress dialog and downloads the APK on a background thread. The
 * file must carry this app's package name and signing certificates before the system installer is
 * launched, and the outcome toast is posted back to the UI thread. Each step records a download
 * statistic code.
 */
package com.torrato.www.activity.controller;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.torrato.www.action.web.GetVersionByWeb;
import com.torrato.www.activity.R;
import com.torrato.www.activity.ui.BaseActivity;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Version;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

public class CheckUpdateController {

	/** 更新提示的Dialog **/
	private Dialog settingDialog;

	/** 下载的Dialog **/
	private ProgressDialog dialog;

	private Activity context ;

	private String description;

	/**
	 * Set by getData; the value "unauto" turns on the toasts for the no-update and failure cases,
	 * while any other value keeps those cases silent.
	 */
	private String type;

	private String downLoadUrl;

	private RelativeLayout progress;
	
	public CheckUpdateController(BaseActivity activity, RelativeLayout progress){
		this.context = activity;
		this.progress = progress;
	}

	public void getData(String type){
		this.type = type;
		GetVersionResultListener resultListener = new GetVersionResultListener();
		ActionController.postWeb(context, GetVersionByWeb.class, null, resultListener);
	}



	class GetVersionResultListener implements IResultListener{

		@Override public void onStart() {
			if(progress != null) progress.setVisibility(View.VISIBLE);
		}

		@Override public void onFinish(Map<String, Object> result) {
			if(progress != null) progress.setVisibility(View.GONE);
			// A missing or null Version leaves flag empty, so the response is handled as having no
			// update.
			Version version = (Version)result.get("news_list_by_web");
			MLog.i("GGG onFinish version=" + version);
			String flag = "";
			if(version != null){
				flag = version.getType();
				description = version.getDescription();
				downLoadUrl = version.getDownload_url();
			}
			try {
				//判断是否有更新
				if("1".equals(flag)){
					// Only a type of "1" counts as an available update; description and
					// downLoadUrl were stored just above so the dialog and its confirm button can
					// read them.
					showUpdateDialog();
					StatisticUtils.setDownloadDb("1", StatisticsConstants.getPublicParams());
				}else if("unauto".equals(type)){
					Toast.makeText(context, R.string.collection, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override public void onFail(int state) {
			MLog.i("GGG onFail version=");
			if(progress != null) progress.setVisibility(View.GONE);
			try {
				if("unauto".equals(type)){
					// A state of 2000 selects a separate message from every other failure code.
					if(2000 == state){
						Toast.makeText(context, R.string.evaluate_dissatify, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, R.string.collection, Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}
		@Override public void isHasMoreData(boolean isHasMoreData) {
			
		}

	}

	/**
	 * Confirm handler: the prompt is cancelled and statistic "2" recorded before the progress
	 * dialog opens, and the download uses the URL kept from the last version response.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// 根据Url进行更新
			if(settingDialog != null) settingDialog.cancel();
			StatisticUtils.setDownloadDb("2", StatisticsConstants.getPublicParams());
			showDownloadDialog();
			downLoadTheFile(downLoadUrl);
		}
		
	};

	/**
	 * 发现新的版本时，Dialog提示
	 * */
	protected void showUpdateDialog() {

		// A new Dialog is built on each call; both dismiss views cancel it and record statistic
		// "3", and any exception, such as a missing view id, is swallowed so no dialog appears.
		try {
			settingDialog = new Dialog(context, R.style.dm_alert_dialog);

			//设置对话框的显示内容
			settingDialog.getWindow().setContentView(R.layout.user_password_layout);

			TextView descriptionTv = (TextView) settingDialog.findViewById(R.id.top_bar);
			settingDialog.findViewById(R.id.img_go6).setOnClickListener(mClickListener);
			settingDialog.findViewById(R.id.user_email_layout_name_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					if(settingDialog != null) settingDialog.cancel();
					StatisticUtils.setDownloadDb("3", StatisticsConstants.getPublicParams());
				}
			});
			settingDialog.findViewById(R.id.user_gender).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					if(settingDialog != null) settingDialog.cancel();
					StatisticUtils.setDownloadDb("3", StatisticsConstants.getPublicParams());
				}
			});
			descriptionTv.setText(description);

			//显示Dialog
			if(settingDialog != null) settingDialog.show();
		} catch (Exception e) {
		
		}
	}

	/***
	 * 显示下载中的Dialog
	 */
	protected void showDownloadDialog() {
		dialog = new ProgressDialog(context);
		dialog.setMessage("正在更新，请稍候...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	/***
	 * 开启线程下载文件
	 */
	private void downLoadTheFile(final String path) {

		// A path that is not an http or https URL, including null, gets a toast, and no download
		// thread is started.
		if(!URLUtil.isNetworkUrl(path)){
			Toast.makeText(context, "服务器地址错误！", Toast.LENGTH_SHORT).show();
		}else{
			new Thread(new Runnable() {
				public void run() {
					boolean result = downloadFile(path);
					if(!result){
						// Toast and dialog calls must run on the main thread, so the worker posts
						// them through the Activity's runOnUiThread.
						context.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(context, "对不起，下载失败", Toast.LENGTH_SHORT).show();
								StatisticUtils.setDownloadDb("5", StatisticsConstants.getPublicParams());
								if(dialog!=null) dialog.dismiss();
							}
						});

					}else{
						context.runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
								StatisticUtils.setDownloadDb("4", StatisticsConstants.getPublicParams());
								if(dialog!=null) dialog.dismiss();
							}
						});
					}

				}
			}).start();
		}

	}

	/***
	 * 负责下载的方法
	 */
	private boolean downloadFile(String path) {
		boolean downResult = false;
		InputStream is = null;
		try {
			String fileNa = path.substring(path.lastIndexOf("/") + 1,path.lastIndexOf("."));
			URL myURL = new URL(path);
			URLConnection conn = NBSInstrumentation.openConnection(myURL.openConnection());
			conn.connect();
			is = conn.getInputStream();
			if (is == null) {
				throw new RuntimeException("stream is null");
			}
			File myTempFile = FileUtils.getApkSDUrl(fileNa);
			FileOutputStream fos = new FileOutputStream(myTempFile);
			byte buf[] = new byte[128];

			do {

				int numread = is.read(buf);
				if (numread <= 0) {
					break;
				}
				fos.write(buf, 0, numread);
			} while (true);
			fos.close();

			// A file whose package name or certificate set differs from the installed app is
			// deleted, and the thrown exception makes the method return false, so the file never
			// reaches the installer.
			if (!isSignedAsThisApp(context, myTempFile)) {
				myTempFile.delete();
				throw new RuntimeException("package mismatch");
			}
			
			// 下载成功后  直接安装应用
			installAPK(myTempFile);
			
			downResult = true;
		} catch (Exception ex) {
			downResult = false;
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return downResult;
	}

	/**
	 * Returns true only when the archive parses, has the running app's package name and exactly
	 * the same set of signatures; comparing HashSets ignores certificate order. Any parse or
	 * lookup failure returns false.
	 */
	public static boolean isSignedAsThisApp(Context context, File apk) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * apk下载完毕后，调用系统的安装方法
	 */
	private void installAPK(File apk) {
		Intent intent = new Intent();
		// setFlags replaces all flags set so far, so FLAG_ACTIVITY_MULTIPLE_TASK is dropped.
		intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		// The content URI comes from the FileProvider registered under the package name plus
		// ".fileprovider"; getUriForFile throws if the file lies outside that provider's
		// configured paths, which downloadFile reports as a failed download. The read grant lets
		// the installer open the URI.
		intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk), type);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

}
