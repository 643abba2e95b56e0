/*
 * Downloads an image off the main thread through POQDActivityMethod.returnBitMap and writes it as
 * a JPEG into the public Pictures folder. Back on the main thread, it shows the image in this view
 * and reports the outcome with a toast.
 */
package com.melnedor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.Toast;

import com.melnedor.utils.POQDActivityMethod;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 按地址下载图片、显示并存到手机的图片目录(大图页的保存按钮用它)。
 */
public class NetImageView extends ImageView {

	public NetImageView(Context context) {
		super(context);
	}

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(final String url, final Context context) {
		new AsyncTask<Void, Void, File>() {
			// Set in doInBackground and read in onPostExecute; AsyncTask makes the value visible
			// across the two threads.
			Bitmap bitmap;

			@Override
			protected File doInBackground(Void... params) {
				bitmap = POQDActivityMethod.returnBitMap(url);
				if (bitmap == null) {
					return null;
				}
				File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				dir.mkdirs();
				// Naming by the current milliseconds keeps repeated saves from overwriting each
				// other unless they happen in the same millisecond.
				File file = new File(dir, System.currentTimeMillis() + ".jpg");
				try {
					FileOutputStream out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					return file;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(File file) {
				// A download that worked but failed to save still shows the image, followed by the
				// failure toast.
				if (bitmap != null) {
					setImageBitmap(bitmap);
				}
				if (file != null) {
					Toast.makeText(context, "图片已保存到" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
