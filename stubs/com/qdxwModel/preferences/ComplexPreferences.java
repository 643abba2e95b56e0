// Stand-in for the bundled preferences helper ComplexPreferences, which can't be had here.
package com.qdxwModel.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences that keep whole objects, each stored as its JSON text under its key.
 * Values put are written by commit.
 */
public class ComplexPreferences {
	private static final Gson GSON = new Gson();
	private final SharedPreferences.Editor editor;

	private ComplexPreferences(Context context, String name, int mode) {
		editor = context.getSharedPreferences(name, mode).edit();
	}

	public static ComplexPreferences getComplexPreferences(Context context, String name, int mode) {
		return new ComplexPreferences(context, name, mode);
	}

	public void putObject(String key, Object object) {
		if (key == null || key.length() == 0) {
			throw new IllegalArgumentException("key is empty");
		}
		editor.putString(key, GSON.toJson(object));
	}

	public void commit() {
		editor.commit();
	}
}
