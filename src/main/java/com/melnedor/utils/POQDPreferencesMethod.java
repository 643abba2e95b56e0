/*
 * Keeps the subscription names and the ordered subscription ids in one preferences file, and the
 * read news ids in another. Set updates read the stored set, change a copy and write it back with
 * commit, which saves before returning. Adding a value that is already there, or removing one that
 * is absent, leaves the set as it was.
 */
package com.melnedor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melnedor.constant.POQDConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * What the regional part keeps in SharedPreferences: the names and ids of the subscriptions the
 * user added (file POQDPreferencesSubscribeMessage[0], keys [1] and [2]), and the ids of the news
 * the user has read (SETTING_INFOS).
 */
public class POQDPreferencesMethod {
	private static final String READED_NEWS = "readed_news";

	private static SharedPreferences subscribe(Context context) {
		return context.getSharedPreferences(POQDConstant.POQDPreferencesSubscribeMessage[0],
				Context.MODE_PRIVATE);
	}

	/**
	 * Returns a copy that can be changed, empty when the key is absent, because the instance
	 * getStringSet returns must not be edited in place.
	 */
	private static Set<String> getSet(SharedPreferences sp, String key) {
		return new HashSet<String>(sp.getStringSet(key, new HashSet<String>()));
	}

	/**
	 * Records the subscription name as added.
	 */
	public static void setUserData(Context context, String subscribeName) {
		SharedPreferences sp = subscribe(context);
		Set<String> names = getSet(sp, POQDConstant.POQDPreferencesSubscribeMessage[1]);
		names.add(subscribeName);
		sp.edit().putStringSet(POQDConstant.POQDPreferencesSubscribeMessage[1], names).commit();
	}

	/**
	 * Forgets the subscription name.
	 */
	public static void clearUserData(Context context, String subscribeName) {
		SharedPreferences sp = subscribe(context);
		Set<String> names = getSet(sp, POQDConstant.POQDPreferencesSubscribeMessage[1]);
		names.remove(subscribeName);
		sp.edit().putStringSet(POQDConstant.POQDPreferencesSubscribeMessage[1], names).commit();
	}

	/**
	 * Keeps the subscription ids in their order, e.g. [12, 7] is stored as "12,7".
	 */
	public static void setSubIDMessage(Context context, ArrayList<String> subIDList) {
		// Ids must not contain commas, since getSubIDMessage splits on them; an empty list is
		// stored as an empty string.
		subscribe(context).edit().putString(POQDConstant.POQDPreferencesSubscribeMessage[2],
				TextUtils.join(",", subIDList)).commit();
	}

	public static ArrayList<String> getSubIDMessage(Context context) {
		String ids = subscribe(context).getString(POQDConstant.POQDPreferencesSubscribeMessage[2], "");
		ArrayList<String> list = new ArrayList<String>();
		// Without this check an empty string would split into one empty id; with it, both "nothing
		// saved" and "empty list saved" give an empty list.
		if (ids.length() > 0) {
			list.addAll(Arrays.asList(ids.split(",")));
		}
		return list;
	}

	/**
	 * Marks the news id as read.
	 */
	public static void setReadedNew(Context context, String newsID) {
		SharedPreferences sp = context.getSharedPreferences(POQDConstant.SETTING_INFOS,
				Context.MODE_PRIVATE);
		Set<String> ids = getSet(sp, READED_NEWS);
		ids.add(newsID);
		sp.edit().putStringSet(READED_NEWS, ids).commit();
	}

	public static boolean isReadedNew(Context context, String newsID) {
		// Only tests membership, so the stored set is read without copying; a missing set gives
		// false.
		return context.getSharedPreferences(POQDConstant.SETTING_INFOS, Context.MODE_PRIVATE)
				.getStringSet(READED_NEWS, new HashSet<String>()).contains(newsID);
	}
}
