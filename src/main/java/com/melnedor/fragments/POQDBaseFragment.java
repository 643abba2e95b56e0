/*
 * Gives the channel list fragments shared state: an HTTP helper, the refresh list to fill, the
 * first page number and the channel's index in POQDConstant.POQChanelList.
 */
package com.melnedor.fragments;

import android.support.v4.app.Fragment;

import com.melnedor.constant.POQDConstant;
import com.melnedor.utils.POQDHttpUtils;
import com.qdxwView.listView.WalkCloudsRefreshListView;

/**
 * Base of the channel list pages.
 */
public class POQDBaseFragment extends Fragment {
	public POQDHttpUtils httpUtils = new POQDHttpUtils();
	public WalkCloudsRefreshListView mRefreshListView;
	/** The page the list asks for first. */
	public int pager = 1;
	/** This channel's place among the shown channels, -1 when it is not shown. */
	public int position = -1;

	/**
	 * Looks the channel up among the shown channels (POQChanelList) and keeps its place.
	 */
	public int getPosition(String title) {
		// indexOf returns -1 for a title that is not in the list, and the first match for a title
		// that appears twice.
		position = POQDConstant.POQChanelList.indexOf(title);
		return position;
	}
}
