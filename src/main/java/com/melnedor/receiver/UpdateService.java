/*
 * Downloads an update package in the background and reports its progress in a status-bar
 * notification. onStart checks that external storage is mounted and resets a stored update
 * counter. It then calls downFile, which runs down_file on a new thread. down_file streams the URL
 * into a fixed file on external storage and posts coded messages to the handler. The handler turns
 * those codes into notifications, toasts and a completion broadcast. The worker writes fileSize
 * before its first message, and addNotification reads it as the progress-bar maximum.
 */
package com.melnedor.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.melnedor.utils.FileUtils;
import com.qdxwView.R;
import com.torrato.www.activity.POQDWelcomeActivity;
import com.torrato.www.activity.controller.CheckUpdateController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpdateService extends Service {
	private NotificationManager m_notificationManager = null;
	private Intent m_intent = null;
	private PendingIntent m_pendingIntent = null;
	private Notification m_notification = null;
	/**
	 * Every notify call uses this id, so each update replaces the previous notification instead of
	 * adding another.
	 */
	private static final int NOTIFICATION_ID = 101;
	private String downloadPath;
	private int downLoadFileSize;
	/**
	 * Taken from the response's Content-Length and used as the progress bar's maximum.
	 */
	private int fileSize;

	/**
	 * Created when the service is constructed, so messages posted from the download thread are
	 * handled on that thread's looper. For codes 1 and 2, arg1 is the percent and arg2 is the byte
	 * count.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					// Code 0 comes from sendMsg, so both arguments are zero and the bar starts
					// empty at 0%.
					addNotification("2131361792更新服务", 0, 0, false);
					addNotification("2131361792更新服务", msg.arg2, msg.arg1, false);
					break;
				case 1:
					addNotification("2131361792更新服务", msg.arg2, msg.arg1, false);
					break;
				case 2:
					// Only this call passes true, making the final notification auto-cancel with
					// sound and vibration.
					addNotification("下载完成,点击安装!", msg.arg2, msg.arg1, true);
					Intent mIntent = new Intent("com.melnedor.receiver.updateend");
					sendBroadcast(mIntent);
					break;
				case -1:
					// Set by downFile's catch block from the exception message.
					String error = msg.getData().getString("error");
					Toast.makeText(UpdateService.this, error, 1).show();
					break;
				case 22:
					// obj is the storage-state string that onStart read. Each known state gets its
					// own toast, and any other value gets the general one.
					String ext = msg.obj.toString();
					if(ext.equalsIgnoreCase("mounted_ro")){
						Toast.makeText(UpdateService.this,"虽然SD存在，但是为只读状态", 1).show();
					}else if(ext.equalsIgnoreCase("removed")){
						Toast.makeText(UpdateService.this,"SD不存在", 1).show();
					}else if(ext.equalsIgnoreCase("shared")){
						Toast.makeText(UpdateService.this,"虽然SD卡存在，但是正与PC等相连接", 1).show();
					}else if(ext.equalsIgnoreCase("bad_removal")){
						Toast.makeText(UpdateService.this,"SD卡在挂载状态下被错误取出", 1).show();
					}else if(ext.equalsIgnoreCase("checking")){
						Toast.makeText(UpdateService.this,"正在检查SD卡", 1).show();
					}else if(ext.equalsIgnoreCase("nofs")){
						Toast.makeText(UpdateService.this,"虽然SD卡存在，但其文件系统不被支持", 1).show();
					}else if(ext.equalsIgnoreCase("unmountable")){
						Toast.makeText(UpdateService.this,"虽然SD卡存在，但是无法被挂载", 1).show();
					}else if(ext.equalsIgnoreCase("unmounted")){
						Toast.makeText(UpdateService.this,"虽然SD卡存在，但是未被挂载", 1).show();
					}else{
						Toast.makeText(UpdateService.this,"其他原因,无法打开SD卡", 1).show();
					}
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		 downloadPath = intent.getStringExtra("path");
		Boolean isLoad=false;
		String status=Environment.getExternalStorageState();
		// Only a read-write mount proceeds; read-only and every other state go to code 22.
		if(status.equalsIgnoreCase(Environment.MEDIA_MOUNTED)){
			isLoad=true;
		}
		if (!isLoad) {
			handler.obtainMessage(22,status).sendToTarget();
		}else{
		        SharedPreferences sharedata = getSharedPreferences("set_local",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedata.edit();
				// commit writes the zeroed counter synchronously before the download starts.
				editor.putInt("update_count", 0);
				editor.commit();
				// The manager is set only on this branch, which is the only path that reaches
				// downFile and the notifications.
				m_notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		// A missing or empty "path" extra falls back to the default URL.
		if (downloadPath != null && !"".equals(downloadPath)) {
			downFile(downloadPath);
		} else {
			downFile("http://downloads.example/update/app_android.txt");
		}
		}
	}

	/**
	 * Builds a fresh notification on each call. Example: with fileSize 5000, size 1000 and i 20,
	 * the bar shows 1000 of 5000 and the text reads 进度 20%.
	 */
	private void addNotification(String title, int size, int i, boolean bb) {
		m_notification = new Notification(R.drawable.ic_launcher, "2131361792更新",
				System.currentTimeMillis());

		if (bb) {
			m_intent = update(true);
			m_notification.flags = Notification.FLAG_AUTO_CANCEL;
			m_notification.defaults |= Notification.DEFAULT_SOUND;
			m_notification.defaults |= Notification.DEFAULT_VIBRATE;
			m_notification.sound = Uri.withAppendedPath(
					MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "1");
		} else {
			m_intent = update(true);
		}
		m_pendingIntent = PendingIntent.getActivity(this, 0, m_intent, PendingIntent.FLAG_IMMUTABLE);
		m_notification.contentView = new RemoteViews(getApplication()
				.getPackageName(), com.torrato.www.activity.R.layout.download);
		m_notification.contentView.setProgressBar(
				com.torrato.www.activity.R.id.down_pb, fileSize, size, false);
		m_notification.contentView.setTextViewText(com.torrato.www.activity.R.id.tv, "进度 "
				+ i + "%");
		m_notification.contentView.setTextViewText(com.torrato.www.activity.R.id.n_title,
				title);
		m_notification.contentIntent = m_pendingIntent;
		m_notificationManager.notify(NOTIFICATION_ID, m_notification);
	}

	/**
	 * With true, returns an install intent for the same path that down_file writes; with false,
	 * returns one that opens the welcome activity.
	 */
	private Intent update(boolean bb) {
		Intent intent = null;
		if (bb) {
			intent = new Intent(Intent.ACTION_VIEW);
			// A content URI from the app's FileProvider, since a file URI may not leave the app.
			intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
					new File(Environment.getExternalStorageDirectory()
					+ "/qdqss_down_file/QDQSS_Android.apk")),
					"application/vnd.android.package-archive");
			// Lets the package installer read the content URI granted above.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent = new Intent(this, POQDWelcomeActivity.class);
		}
		return intent;
	}

	@SuppressWarnings("resource")
	public void down_file(String url) throws IOException {
		URL myURL = new URL(url);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		this.fileSize = conn.getContentLength();
		// getContentLength returns -1 when the size is unknown. Rejecting zero as well keeps the
		// percentage division below from dividing by zero.
		if (this.fileSize <= 0) {
			throw new IOException("无法获知文件大小 ");
		}
		if (is == null) {
			throw new IOException("stream is null");
		}
		FileUtils.instance().createSDDir("qdqss_down_file");
		File file1 = new File(Environment.getExternalStorageDirectory()
				+ "/qdqss_down_file/QDQSS_Android.apk");
		// Overwrites any earlier download at the same path.
		FileOutputStream fos = new FileOutputStream(file1);
		byte[] buf = new byte[1024];
		this.downLoadFileSize = 0;
		int numread = 0, result = 0;
		this.sendMsg(0);

		while ((numread = is.read(buf)) != -1) {
			fos.write(buf, 0, numread);
			this.downLoadFileSize = this.downLoadFileSize + numread;
			// Integer percent: with fileSize 5000 and 1024 bytes read, 102400 / 5000 gives 20.
			result = this.downLoadFileSize * 100 / this.fileSize;
			// Reports only 1% and multiples of 20%. For example, with 1024-byte reads of a
			// 5000-byte file, the steps 20, 40, 61, 81 and 100 report only 20, 40 and 100.
			if ((result != 0 && result % 20 == 0) || result == 1) {
				handler.obtainMessage(1, result, this.downLoadFileSize)
						.sendToTarget();
				fos.flush();
			}
		}

		// Closed before the check so the whole file is on disk.
		fos.close();
		// Only an archive of this app, signed as this app, is offered for install.
		if (!CheckUpdateController.isSignedAsThisApp(this, file1)) {
			// Removes the rejected file so the install intent cannot point to it. The exception
			// becomes a code -1 toast.
			file1.delete();
			throw new IOException("安装包校验失败");
		}
		handler.obtainMessage(2, result, this.downLoadFileSize).sendToTarget();

		// The completion message has already been sent, so cleanup failures are only logged.
		try {
			if (fos != null)
				fos.flush();
			if (fos != null)
				fos.close();
			if (is != null)
				is.close();
		} catch (Exception ex) {
			Log.e("tag", "error: " + ex.getMessage(), ex);
		}
	}

	/**
	 * Only what is set, so arg1 and arg2 stay zero.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	/**
	 * Starts a new thread on each call and converts an IOException into a code -1 message carrying
	 * its text.
	 */
	void downFile(final String url) {
		new Thread(new Runnable() {
			public void run() {
				try {
					down_file(url);
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage(-1);
					msg.getData().putString("error", e.getMessage());
					msg.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * Posts the start of the install activity to the handler's thread.
	 */
	private void down() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				UpdateService.this.startActivity(update(true));
			}
		});
	}

}
