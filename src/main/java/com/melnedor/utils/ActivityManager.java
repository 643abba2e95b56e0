package com.melnedor.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the regional part's open screens.
 */
public class ActivityManager {
	private static ActivityManager instance;
	private final List<Activity> activityList = new LinkedList<Activity>();

	private ActivityManager() {
	}

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	/**
	 * Finished screens are dropped as new ones come in.
	 */
	public synchronized void addActivity(Activity activity) {
		for (int i = activityList.size() - 1; i >= 0; i--) {
			if (activityList.get(i).isFinishing()) {
				activityList.remove(i);
			}
		}
		activityList.add(activity);
	}
}
