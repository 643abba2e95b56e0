/*
 * Writes a BitmapDrawable as a PNG file under the app's private files folder and reads it back as
 * a drawable, both addressed by the same name and cate pair. Both methods give up quietly on bad
 * input: saving returns without writing, and loading returns null.
 */
package com.melnedor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images kept on the device: a drawable is saved as a PNG named name in the folder cate under
 * the app's files folder, e.g. ("a.jpg", "qdqss/logo") gives files/qdqss/logo/a.jpg.
 */
public class POQDLocalMemory {

	public void saveDrawable(Context context, BitmapDrawable drawable, String name, String cate) {
		if (drawable == null || drawable.getBitmap() == null || name == null || name.length() == 0) {
			return;
		}
		File dir = new File(context.getFilesDir(), cate);
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		try {
			// An existing file of the same name is overwritten, and the data is PNG whatever
			// extension the name carries.
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			try {
				// PNG is lossless, so the quality value 100 has no effect here.
				drawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				// Closing in finally releases the file even when compress throws.
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The saved image, or null when none is saved under that name.
	 */
	public BitmapDrawable getDrawable(Context context, String name, String cate) {
		if (name == null || name.length() == 0) {
			return null;
		}
		File file = new File(new File(context.getFilesDir(), cate), name);
		// A missing file, or a folder with that name, gives null before any decoding.
		if (!file.isFile()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		// decodeFile gives null for data it cannot read, and that becomes the null result.
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}
}
