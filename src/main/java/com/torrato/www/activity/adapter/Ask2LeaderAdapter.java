/*
 * Lists leaders as tappable name rows backed by an AskAreaOrLeader list. findView stores the row's
 * TextView in the shared tv_name field, and setItemData then sets its text and colour. A click
 * passes the item to the leader listener, then stores its id through setSelect. The full redraw
 * marks only that row with COLOR_SELECTED. cleanData empties the list but leaves the selected id
 * in place.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.base.BaseDataAdapter;
import com.torrato.www.entry.AskAreaOrLeader;
import com.torrato.www.manager.StyleManager;

import java.util.ArrayList;

public class Ask2LeaderAdapter extends BaseDataAdapter {

	private OnLeaderSelectedListener onLeaderSelectedListener;

	private ArrayList<AskAreaOrLeader> datas;

	/**
	 * Empty until a click or setSelect; only a non-empty id equal to a row's id highlights that
	 * row.
	 */
	private String selectId = "";

	private TextView tv_name;

	private int COLOR_NORMAL;

	private int COLOR_SELECTED;

	public Ask2LeaderAdapter(Context context) {
		super(context);
		// Colours are fixed at construction and reused for every row.
		COLOR_NORMAL = StyleManager.getInstance().getThemeColor(context,
				8);
		COLOR_SELECTED = StyleManager.getInstance().getThemeColor(context,
				12);
	}

	public void setData(ArrayList<AskAreaOrLeader> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getResouce() {
		return R.layout.view_pick_gallery_grid_header;
	}

	@Override
	public void findView(int position, View convertView, ViewGroup parent) {
		tv_name = (TextView) convertView.findViewById(R.id.lay_photo);
	}

	@Override
	public void setItemData(final int position, View convertView,
			ViewGroup parent) {
		// Unlike the area and field adapters, no background is set here, so the row keeps whatever
		// its layout defines.
		if (!CheckUtils.isEmptyStr(selectId)
				&& selectId.equals(datas.get(position).getId())) {
			tv_name.setTextColor(COLOR_SELECTED);
		} else {
			tv_name.setTextColor(COLOR_NORMAL);
		}
		tv_name.setText(datas.get(position).getName());
		// Set anew on each bind, so the captured position always matches the data shown in that
		// recycled row.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (onLeaderSelectedListener != null) {
					onLeaderSelectedListener.onLeaderSelectedListener(datas
							.get(position));
				}
				// Selection is recorded whether or not a listener is registered.
				setSelect(datas.get(position).getId());
			}
		});
	}

	public void setSelect(String id) {
		selectId = id;
		notifyDataSetChanged();
	}

	/**
	 * getCount then returns 0. The old selectId survives and re-highlights a matching leader if
	 * one is loaded again.
	 */
	public void cleanData() {
		datas = null;
		notifyDataSetChanged();
	}

	/**
	 * @return the onLeaderSelectedListener
	 */
	public OnLeaderSelectedListener getOnLeaderSelectedListener() {
		return onLeaderSelectedListener;
	}

	/**
	 * @param onLeaderSelectedListener
	 *            the onLeaderSelectedListener to set
	 */
	public void setOnLeaderSelectedListener(
			OnLeaderSelectedListener onLeaderSelectedListener) {
		this.onLeaderSelectedListener = onLeaderSelectedListener;
	}

	public interface OnLeaderSelectedListener {

		public void onLeaderSelectedListener(AskAreaOrLeader leader);
	}
}
