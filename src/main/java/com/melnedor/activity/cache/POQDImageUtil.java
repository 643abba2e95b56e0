/*
 * Helpers for the welcome image and for avatars. The welcome image's address is kept in a private
 * preferences file. A downloaded welcome image is decoded, stretched to the screen size, saved
 * through POQDLocalMemory under a file name from POQDTextUtil.formatName, and returned for
 * display. toRoundCorner draws any bitmap onto a transparent copy with a rounded-corner mask.
 */
package com.melnedor.activity.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.melnedor.constant.POQDConstant;
import com.melnedor.utils.POQDLocalMemory;

/**
 * Image helpers of the welcome screen and the user screen.
 */
public class POQDImageUtil {
	/** Preferences file of the welcome image, e.g. the address under "logo_url". */
	private static final String WELCOME_IMG = "welcome_img";
	/** Folder of the saved welcome image in POQDLocalMemory. */
	private static final String LOGO_CATE = "qdqss/logo";

	/**
	 * Reads the preferences file through the caller's context and returns an empty string when the
	 * key has never been written.
	 */
	public static String getWelcomeImgSharedPreferences(Context context, String key) {
		return context.getSharedPreferences(WELCOME_IMG, Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * Written through POQDConstant.CONTEXT, which the welcome screen sets; nothing is written
	 * before that.
	 */
	public static void setWelcomeImgSharedPreferences(String key, String value) {
		if (POQDConstant.CONTEXT == null) {
			return;
		}
		SharedPreferences sp = POQDConstant.CONTEXT.getSharedPreferences(WELCOME_IMG,
				Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread, so the value is on disk when this
		// returns.
		sp.edit().putString(key, value).commit();
	}

	/**
	 * Decodes the downloaded welcome image, scales it to the screen (when its size is known),
	 * saves it under the address's formatted name and returns it. Without data, or when the
	 * data is no image, the drawable given is returned unchanged.
	 */
	public static BitmapDrawable welcomePictureZoom(byte[] data, BitmapDrawable bitmapDrawable,
			Context context, String url, POQDLocalMemory localMemory) {
		if (data == null) {
			return bitmapDrawable;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			return bitmapDrawable;
		}
		// The image is scaled to the exact screen size, ignoring its aspect ratio. For example, an
		// 800x600 image on a 1080x1920 screen is stretched to 1080x1920. When getDisplay_2 has not
		// run, the original size is kept.
		if (POQDConstant.ScreenWidth > 0 && POQDConstant.ScreenHeight > 0) {
			bitmap = Bitmap.createScaledBitmap(bitmap, POQDConstant.ScreenWidth,
					POQDConstant.ScreenHeight, true);
		}
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		// The file name comes from the address, so the same address always overwrites the same
		// saved file.
		localMemory.saveDrawable(context, drawable, POQDTextUtil.formatName(url), LOGO_CATE);
		return drawable;
	}

	/**
	 * A copy of the bitmap with its corners rounded by the given radius in pixels; a radius of
	 * half the side or more gives a circle or an oval.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// The canvas is cleared to fully transparent, so everything outside the rounded rectangle
		// stays see-through in the ARGB_8888 output.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// With SRC_IN, the source bitmap is kept only where the black rounded rectangle was drawn,
		// so the rectangle acts as a mask and its colour never shows.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
