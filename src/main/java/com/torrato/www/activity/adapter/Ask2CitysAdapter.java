/*
 * Shows areas as tappable text rows, used for provinces or cities depending on the type passed to
 * the constructor. Rows are built through BaseDataAdapter's getResouce, findView and setItemData.
 * setItemData relies on findView having just stored that row's TextView in the shared tv_name
 * field. A click reports the item to the listener that matches the type, then records its id in
 * selectId and refreshes. The redraw gives the chosen row COLOR_SELECTED and every other row
 * COLOR_NORMAL.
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

public class Ask2CitysAdapter extends BaseDataAdapter {

	private ArrayList<AskAreaOrLeader> datas;

	private OnCitySelectedListener onCitySelectedListener;

	private OnProvinceSelectedListener onProvinceSelectedListener;

	/**
	 * Id of the highlighted item. A row is highlighted only when this is non-empty by CheckUtils
	 * and equals the row's id.
	 */
	private String selectId = "";

		/**
		 * One field shared by all rows: it holds the view from the latest findView call, not one
		 * view per row.
		 */
		private TextView tv_name;

	public static final int TYPE_PROVINCE = 1;

	public static final int TYPE_CITY = 2;

	private int type;

	private int COLOR_NORMAL;

	private int COLOR_SELECTED;

	public Ask2CitysAdapter(Context context, int type) {
		super(context);
		this.type = type;
		// Both colours are read once at construction, so later theme changes do not reach an
		// existing adapter.
		COLOR_NORMAL = StyleManager.getInstance().getThemeColor(context,
				8);
		COLOR_SELECTED = StyleManager.getInstance().getThemeColor(context,
				12);
	}

	public void setData(ArrayList<AskAreaOrLeader> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * With the list gone, getCount returns 0 and the rows disappear. selectId is kept, so the old
	 * highlight returns if the same id comes back through setData.
	 */
	public void cleanData() {
		datas = null;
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
		return R.layout.view_flexible_form_input_item;
	}

	@Override
	public void findView(int position, View convertView, ViewGroup parent) {
		tv_name = (TextView) convertView.findViewById(R.id.lay_photo);
	}

	@Override
	public void setItemData(final int position, View convertView,
			ViewGroup parent) {
		// The background is chosen per bind from the current night-mode flag, so rows pick up a
		// mode switch when they are redrawn.
		if(StyleManager.getInstance().isNightMode()){
			tv_name.setBackgroundResource(R.drawable.btn_hide_nor);
		}else{
			tv_name.setBackgroundResource(R.drawable.btn_ernter_red_night);
		}
		if (!CheckUtils.isEmptyStr(selectId)
				&& selectId.equals(datas.get(position).getId())) {
			tv_name.setTextColor(COLOR_SELECTED);
		} else {
			tv_name.setTextColor(COLOR_NORMAL);
		}
		// Cities show the full name. Any other type, including provinces, shows the short name.
		if (type == TYPE_CITY) {
			tv_name.setText(datas.get(position).getName());
		} else {
			tv_name.setText(datas.get(position).getShort_name());
		}
		// A fresh listener is set on each bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (type == TYPE_CITY) {
					if (onCitySelectedListener != null) {
						onCitySelectedListener.onCitySelected(datas
								.get(position));
					}
				} else if (type == TYPE_PROVINCE) {
					if (onProvinceSelectedListener != null) {
						onProvinceSelectedListener.onProvinceSelected(datas
								.get(position));
					}
				}
				// The selection is recorded after the listener runs, even when no listener is set
				// or the type matches neither constant.
				setSelect(datas.get(position).getId());

			}
		});
	}

	public void setSelect(String id) {
		selectId = id;
		notifyDataSetChanged();
	}

	/**
	 * @return the onCitySelectedListener
	 */
	public OnCitySelectedListener getOnCitySelectedListener() {
		return onCitySelectedListener;
	}

	/**
	 * @param onCitySelectedListener
	 *            the onCitySelectedListener to set
	 */
	public void setOnCitySelectedListener(
			OnCitySelectedListener onCitySelectedListener) {
		this.onCitySelectedListener = onCitySelectedListener;
	}

	/**
	 * @return the onProvinceSelectedListener
	 */
	public OnProvinceSelectedListener getOnProvinceSelectedListener() {
		return onProvinceSelectedListener;
	}

	/**
	 * @param onProvinceSelectedListener
	 *            the onProvinceSelectedListener to set
	 */
	public void setOnProvinceSelectedListener(
			OnProvinceSelectedListener onProvinceSelectedListener) {
		this.onProvinceSelectedListener = onProvinceSelectedListener;
	}

	public interface OnCitySelectedListener {

		public void onCitySelected(AskAreaOrLeader city);
	}

	public interface OnProvinceSelectedListener {

		public void onProvinceSelected(AskAreaOrLeader province);
	}

}
