/*
 * Shrinks an image file to roughly 100 KB and writes the result to a given path. resizeImage
 * drives it: files under 100 KB are copied as they are and then decoded. Larger ones are first
 * subsampled from their bounds and the screen size, then passed to compressImage, which lowers
 * JPEG quality in steps and hands the decoded result to saveImage. copyFile and saveImage report
 * I/O failures only through logs and stack traces, never by throwing.
 */
package com.melnedor.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

	// 压缩图片方法
	@SuppressLint("NewApi")
	public static Bitmap compressImage(Bitmap image, String savePath) {

		// This quality-100 pass sets the size the loop tests; if it is already 100 KB or less, no
		// further pass runs and these bytes are decoded and saved.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

		int options = 80;// 个人喜欢从80开始,

		Log.i("wan", "图片初始大小是" + baos.toByteArray().length / 1024);

		// Each pass recompresses the original bitmap, not the previous output, at 80, 70, 60 and
		// so on until the result is 100 KB or less or quality 0 has been tried.
		while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			// Without the reset each new JPEG would be appended to the earlier bytes, and the size
			// test could never fall.
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;// 每次都减少10

		}
		// options has already dropped 10 below the last quality used, e.g. -10 after the pass at
		// 0, or is still 80 when the loop never ran.
		Log.i("wan", "图片大小大于100kb,进行压缩---现在大小为" + baos.toByteArray().length / 1024 + "画质是" + options);

		Log.i("wan", "压缩后大小是----" + baos.toByteArray().length / 1024 + "kb");

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中

		Log.i("wan", "isBm的大小是" + isBm.available());

		Bitmap bitmap = BitmapFactory.decodeStream(isBm);// 把ByteArrayInputStream数据生成图片

		Log.i("wan", "压缩完后 bitmap大小是" + bitmap.getByteCount());

		// saveImage encodes the decoded bitmap once more at quality 100, so the file on disk can
		// be larger than the size reached above.
		saveImage(bitmap, savePath);

		Log.i("wan", "保存图片的路径是" + savePath);
		return bitmap;

	}

	/**
	 * 压缩图片的方法,并保存在指定路径
	 * 
	 * @param originPath
	 *            原图片本地路径
	 * @param savePath
	 *            保存图片本地路径
	 * @param width
	 *            显示屏宽
	 * @param height
	 *            显示屏高度
	 * @return 返回压缩后生成的图片
	 */

	public static Bitmap resizeImage(String originPath, String savePath,
			int width, int height) {
		Bitmap finalBitmap = null;
		File startFile = new File(originPath);

		// File.length() is 0 for a missing file, so such a path takes the copy branch, where
		// nothing is copied and the decode returns null.
		Log.i("wan", "传入的文件大小是" + startFile.length() / 1024);

		// 小于100kb的不需要压缩
		if (startFile.length() / 1024 < 100) {

			Log.i("wan", "小于100kb不进行压缩");

			// 直接复制并打开原图，不需要压缩

			copyFile(originPath, savePath);

			finalBitmap = BitmapFactory.decodeFile(originPath);

		} else {

			// 大于100kb才进行压缩

			// 压缩尺寸
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without pixels; the flag must be
			// set back to false before the real decode.
			options.inJustDecodeBounds = true;
			// 只读取图片尺寸
			BitmapFactory.decodeFile(originPath, options);
			// 计算inSampleSize
			int ow = options.outWidth;
			int oh = options.outHeight;
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			// 设置缩放比例, 1为原图
			options.inSampleSize = 1;
			// Landscape pairs source width with screen height. Example: 4000x3000 on a 1080x1920
			// screen gives (4000/1920 + 3000/1080)/2 = (2+2)/2 = 2.
			if (ow >= oh && ow != 0 && oh != 0 && width != 0 && height != 0) {
				// 按宽,高的平均数除二的方式取得缩放比例
				int sampleSize = (ow / height + oh / width) / 2;

				Log.d("wan", "sampleSize = " + sampleSize);
				options.inSampleSize = sampleSize;

			} else if (ow < oh && ow != 0 && oh != 0 && width != 0
					&& height != 0) {
				// 按宽,高的平均数除二的方式取得缩放比例
				int sampleSize = (ow / width + oh / height) / 2;
				Log.d("wan", "sampleSize = " + sampleSize);
				// Portrait pairs source width with screen width: 3000x4000 on a 1080x1920 screen
				// gives (2+2)/2 = 2. BitmapFactory treats a result of 0 like 1, and any zero
				// dimension skips both branches, leaving 1.
				options.inSampleSize = sampleSize;
			}

			// 取得原图
			options.inJustDecodeBounds = false;
			Bitmap afterResize = BitmapFactory.decodeFile(originPath, options);

			// 进行一次质量压缩,大于100kb继续压缩,最后得到压缩好的bitmap

			finalBitmap = compressImage(afterResize, savePath);

		}

		return finalBitmap;

	}

	// 将图片存放到本地指定路径
	public static void saveImage(Bitmap saveBitmap, String savepath) {

		File f = new File(savepath);

		if (f.exists()) {

			f.delete();
		}
		FileOutputStream out;
		try {
			out = new FileOutputStream(f);

				try {

					saveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					
					Log.i("wan", "最后生成的文件大小是"+f.length()/1024);

				} catch (Exception e) {

				}

				out.flush();
				out.close();

				Log.i("wan", "已经保存");

			

		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}

	}

	// 指定一个路径的文件，把它复制到另一个地方。
	public static void copyFile(String oldPath, String newPath) {

		try {

			int bytesum = 0;

			int byteread = 0;

			File oldfile = new File(oldPath);

			if (oldfile.exists()) { // 文件存在时

				InputStream inStream = new FileInputStream(oldPath); // 读入原文件

				FileOutputStream fs = new FileOutputStream(newPath);

				// Each write uses byteread, so the final short read is copied without leftover
				// bytes from the previous chunk.
				byte[] buffer = new byte[1444];

				while ((byteread = inStream.read(buffer)) != -1) {

					bytesum += byteread; // 字节数 文件大小

					

					fs.write(buffer, 0, byteread);

				}

				inStream.close();

			}
			Log.i("wan", "复制成功");

		} catch (Exception e) {

			e.printStackTrace();

			Log.i("wan", "复制失败"+e.getMessage());

		}

	}

}
