/*
 * Live list adapter that reuses the news rows, data model and hidden click fields of
 * POQDLocalListAdapter unchanged.
 */
package com.melnedor.adapters;

import android.content.Context;

import com.melnedor.models.POQDPicsInterfaceModel;

/**
 * 直播列表适配器：行和点击与资讯列表相同。
 */
public class POQDLiveListAdapter extends POQDLocalListAdapter {

	public POQDLiveListAdapter(Context context, POQDPicsInterfaceModel picsInterfaceModel) {
		super(context, picsInterfaceModel);
	}
}
