/*
 * Formats a millisecond count as zero-padded mm:ss (75000 gives 01:15), and cuts a title to len
 * characters, adding "..." only when text was dropped.
 */
package com.melnedor.utils;

public class FormatHelper {

	public static String formatDuration(int duration) {
		String strDuration;

		int sec;
		int min;

		sec = duration / 1000 % 60;
		min = duration / 1000 / 60;

		strDuration = "" + (min >= 10 ? min : ("0" + min)) + ":" + (sec >= 10 ? sec : ("0" + sec));

		return strDuration;
	}

	public static String formatTitle(String title, int len) {
		String desc;

		if (title.length() < len) {
			len = title.length();
		}
		desc = title.substring(0, len);
		if (len < title.length()) {
			desc = desc + "...";
		}

		return desc;
	}
}
