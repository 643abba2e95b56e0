/*
 * Binds each row of a pushed-message list on top of the inherited list adapter, which supplies the
 * count, item lookup and context; only the row view is replaced. Each row reads the item's post
 * title and post link into two text views of one layout.
 */
package com.melnedor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnedor.models.POQDPicsInterfaceModel;
import com.melnedor.models.POQDPictureModel;
import com.torrato.www.activity.R;

/**
 * 我的消息(推送)列表：每行显示消息标题，不显示的一行记下它的链接。
 */
public class POQDMyInformationAdapter extends POQDLocalListAdapter {

	public POQDMyInformationAdapter(Context context, POQDPicsInterfaceModel picsInterfaceModel) {
		super(context, picsInterfaceModel);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered, and both text views are
		// overwritten on every call, so a reused row never keeps an earlier message.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_information_layout, null);
		}
		// The cast requires every item from the inherited getItem to be a POQDPictureModel, or a
		// ClassCastException is thrown.
		POQDPictureModel model = (POQDPictureModel) getItem(position);
		((TextView) convertView.findViewById(R.id.listview_information_layout_title_desc)).setText(model.getPost_title());
		((TextView) convertView.findViewById(R.id.listview_information_layout_link)).setText(model.getPost_link());
		return convertView;
	}
}
