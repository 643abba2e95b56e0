/*
 * Feeds a list with the rows of one news group, drawing each row through one of two static
 * template helpers. setGroup pulls the group's data list, and getCount, getItem and getView all
 * read that list. getItemViewType maps the item's view_type string to 0 for "img_8" or 1 for
 * "video_3". getView switches on that same number, so it must stay within getViewTypeCount's 2 for
 * the list to hand back a recycled convertView of the matching kind.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrato.www.activity.adapter.template.BaseTypeAboutImgTemplate;
import com.torrato.www.activity.adapter.template.BaseTypeAboutViedeoTemplate;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;

import java.util.List;

public class AboutAdapter extends BaseAdapter {

	public static final String TYPE_IMGS = "img_8";

	public static final String TYPE_VIDEO = "video_3";

	public static final int INT_TYPE_IMGS = 0;

	public static final int INT_TYPE_VIDEO = 1;

	public static final int TYPE_COUNT = 2;

	private NewsGroup group;

	private Context context;

	private LayoutInflater inflater;

	private List<GroupData> datas;

	public NewsGroup getGroup() {
		return group;
	}

	/**
	 * A null group leaves the previous datas in place. Nothing here calls notifyDataSetChanged, so
	 * the list only redraws when it is refreshed elsewhere.
	 */
	public void setGroup(NewsGroup group) {
		this.group = group;
		if (group != null) {
			datas = group.getGroup_data();
		}
	}

	public AboutAdapter(Context ctx) {
		context = ctx;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		GroupData data = datas.get(position);
		String view_type = data.getView_type();
		// Any view_type other than the two known strings falls back to the image layout; for
		// example "text" gives 0.
		int nType = INT_TYPE_IMGS;

		if (TYPE_IMGS.equals(view_type)) {
			nType = INT_TYPE_IMGS;
		} else if (TYPE_VIDEO.equals(view_type)) {
			nType = INT_TYPE_VIDEO;
		}
		return nType;
	}

	@Override
	public Object getItem(int position) {
		return (datas != null && datas.size() > 0) ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int nType = getItemViewType(position);
		View view = null;
		GroupData data = datas.get(position);
		switch (nType) {
		case INT_TYPE_IMGS:
			view = BaseTypeAboutImgTemplate.getView(convertView, data, inflater, context);
			break;
		case INT_TYPE_VIDEO:
			// Only the video template also receives the row position and the total row count.
			view = BaseTypeAboutViedeoTemplate.getView(convertView, data, inflater, context, position, getCount());
			break;
		default:
			break;
		}
		return view;
	}

}
