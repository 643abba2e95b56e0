package com.melnedor.utils;

import android.content.Context;
import android.widget.Toast;

import com.melnedor.constant.POQDConstant;
import com.qdxwView.gridView.dgridView.model.WalkCloudsChannelItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the regional part's screens: short toasts, the channel lists of the channel
 * manager, and removing a cache folder.
 */
public class POQDBaseActivityTools {
	private Context context;

	public POQDBaseActivityTools() {
	}

	public POQDBaseActivityTools(Context context) {
		this.context = context;
	}

	public void showToastS(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The channels shown now (POQChanelList, or the default titles before the home screen has
	 * filled it), in their order, all selected.
	 */
	public static List<WalkCloudsChannelItem> getUserChannel() {
		List<String> names = new ArrayList<String>(POQDConstant.POQChanelList);
		if (names.isEmpty()) {
			for (String title : POQDConstant.POQHorizontalScrollViewTitle) {
				names.add(title);
			}
		}
		List<WalkCloudsChannelItem> items = new ArrayList<WalkCloudsChannelItem>();
		for (int i = 0; i < names.size(); i++) {
			items.add(new WalkCloudsChannelItem(i + 1, names.get(i), i + 1, 1));
		}
		return items;
	}

	/**
	 * The columns of POQDAllTitle that are not among the user's channels, unselected.
	 */
	public List<WalkCloudsChannelItem> getOtherChannel() {
		List<String> user = new ArrayList<String>();
		for (WalkCloudsChannelItem item : getUserChannel()) {
			user.add(item.getName());
		}
		List<WalkCloudsChannelItem> items = new ArrayList<WalkCloudsChannelItem>();
		for (String title : POQDConstant.POQDAllTitle) {
			if (!user.contains(title)) {
				items.add(new WalkCloudsChannelItem(user.size() + items.size() + 1, title,
						items.size() + 1, 0));
			}
		}
		return items;
	}

	/**
	 * Deletes the folder and everything in it; false when something stayed.
	 */
	public static boolean deleteDirectory(String path) {
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return !file.exists() || file.delete();
	}
}
