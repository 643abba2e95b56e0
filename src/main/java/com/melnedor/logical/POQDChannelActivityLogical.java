/*
 * Writes the channel manager's result back to the shared lists in POQDConstant. The constructor
 * stores both adapters in static fields. saveChannel is static, so it works only after an instance
 * has been built, and it reads the adapters that were given last.
 */
package com.melnedor.logical;

import android.content.Context;

import com.melnedor.constant.POQDConstant;
import com.qdxwView.gridView.dgridView.adapter.WalkCloudsDragAdapter;
import com.qdxwView.gridView.dgridView.adapter.WalkCloudsOtherAdapter;
import com.qdxwView.gridView.dgridView.model.WalkCloudsChannelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理页的保存：把两个格子里的频道写回首页用的频道表。
 */
public class POQDChannelActivityLogical {

	private static WalkCloudsDragAdapter userAdapter;
	private static WalkCloudsOtherAdapter otherAdapter;

	public POQDChannelActivityLogical(Context context, WalkCloudsDragAdapter userAdapter,
			WalkCloudsOtherAdapter otherAdapter) {
		POQDChannelActivityLogical.userAdapter = userAdapter;
		POQDChannelActivityLogical.otherAdapter = otherAdapter;
	}

	/**
	 * 我的频道按格子里的顺序成为首页的频道(POQChanelList)，其余频道记入POQDOtherChanelLists。
	 * 首页收到结果后用POQChanelList重建标题和页面。
	 */
	public static void saveChannel() {
		List<WalkCloudsChannelItem> user = userAdapter.getChannelList();
		// Example: a user grid holding A, B, C gives both the array and POQChanelList the order A,
		// B, C.
		String[] titles = new String[user.size()];
		// POQChanelList is cleared and refilled in place, so code holding that same list object
		// sees the new order; POQDChanelArray and POQDOtherChanelLists are replaced with new
		// objects instead.
		POQDConstant.POQChanelList.clear();
		for (int i = 0; i < user.size(); i++) {
			titles[i] = user.get(i).getName();
			POQDConstant.POQChanelList.add(titles[i]);
		}
		POQDConstant.POQDChanelArray = titles;
		ArrayList<String> others = new ArrayList<String>();
		for (WalkCloudsChannelItem item : otherAdapter.getChannelList()) {
			others.add(item.getName());
		}
		POQDConstant.POQDOtherChanelLists = others;
	}
}
