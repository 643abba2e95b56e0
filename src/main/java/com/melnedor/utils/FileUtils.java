package com.melnedor.utils;

import android.os.Environment;

import java.io.File;

/**
 * Folders on external storage.
 */
public class FileUtils {
	private static FileUtils instance;

	public static synchronized FileUtils instance() {
		if (instance == null) {
			instance = new FileUtils();
		}
		return instance;
	}

	/**
	 * Makes the folder dirName at the root of external storage when it is missing.
	 */
	public File createSDDir(String dirName) {
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
