/*
 * Builds the home-page fragments one channel at a time and appends each to the shared
 * POQDConstant.fragments. Calling it for the channels in title order keeps each fragment's
 * position equal to its title's position; the index argument plays no part in this.
 */
package com.melnedor.logical;

import com.melnedor.constant.POQDConstant;
import com.melnedor.fragments.POQDLocalFragment;
import com.melnedor.fragments.POQDPictureFragment;
import com.melnedor.fragments.POQDSportsFragment;

/**
 * 首页每个频道的页面。
 */
public class POQDMainActivityLogical {

	/**
	 * 为第index个频道建页面并加到POQDConstant.fragments末尾：图片、体育频道用各自的列表，
	 * 其余频道按名称显示资讯列表。
	 */
	public static void POQDHorizontalScrollViewLogical(int index, String title) {
		// The titles at POQDAllTitle indexes 2 and 4 get their own fragment types; pageUrl uses
		// the same two indexes to choose their addresses.
		if (title.equals(POQDConstant.POQDAllTitle[2])) {
			POQDConstant.fragments.add(new POQDPictureFragment());
		} else if (title.equals(POQDConstant.POQDAllTitle[4])) {
			POQDConstant.fragments.add(new POQDSportsFragment());
		} else {
			POQDConstant.fragments.add(POQDLocalFragment.newInstance(title));
		}
	}
}
