/*
 * Turns image addresses into names fit for cache files, so the same address always maps to the
 * same saved file.
 */
package com.melnedor.activity.cache;

/**
 * Text helpers for the image cache.
 */
public class POQDTextUtil {

	/**
	 * A file name made from an address: every character other than letters, digits, '.', '-'
	 * and '_' becomes '_', e.g. "http://a.b/c.jpg" gives "http___a.b_c.jpg". Null gives "".
	 */
	public static String formatName(String url) {
		if (url == null) {
			return "";
		}
		return url.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
