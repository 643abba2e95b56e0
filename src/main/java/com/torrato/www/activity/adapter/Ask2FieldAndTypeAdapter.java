/*
 * Shows fields or types as tappable text rows, using one AskField list and the type passed to the
 * constructor. Rows follow BaseDataAdapter's getResouce, findView and setItemData steps.
 * setItemData styles the TextView that findView just stored in the shared tv_name field. Clicking
 * a row calls the field or type listener for this adapter's type, then stores the row's id as
 * selectId. The refresh that follows recolours the rows so only that id is shown as selected.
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
import com.torrato.www.entry.AskField;
import com.torrato.www.manager.StyleManager;

import java.util.ArrayList;

public class Ask2FieldAndTypeAdapter extends BaseDataAdapter {

	public static final int TYPE_FIELD = 1;

	public static final int TYPE_TYPE = 2;

	private ArrayList<AskField> datas;

	/**
	 * Shared across rows; it always holds the view found by the most recent findView call.
	 */
	private TextView tv_name;

	private OnFieldSelectedListener onFieldSelectedListener;

	private OnTypeSelectedListener onTypeSelectedListener;

	/**
	 * Starts empty, so no row is highlighted until setSelect is called.
	 */
	private String selectId = "";

	private int type;

	private int COLOR_NORMAL;

	private int COLOR_SELECTED;

	public Ask2FieldAndTypeAdapter(Context context, int type) {
		super(context);
		this.type = type;
		COLOR_NORMAL = StyleManager.getInstance().getThemeColor(context,
				8);
		COLOR_SELECTED = StyleManager.getInstance().getThemeColor(context,
				12);
	}

	public void setData(ArrayList<AskField> datas) {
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
		// Both types inflate the same layout, so the branch does not change the row layout.
		if (type == TYPE_FIELD) {
			return R.layout.view_flexible_form_input_item;
		} else {
			return R.layout.view_flexible_form_input_item;
		}
	}

	@Override
	public void findView(int position, View convertView, ViewGroup parent) {
		tv_name = (TextView) convertView.findViewById(R.id.lay_photo);
	}

	@Override
	public void setItemData(final int position, View convertView,
			ViewGroup parent) {
		// The background depends on both the adapter type and night mode, giving four
		// combinations, and is re-evaluated on every bind.
		if (type == TYPE_FIELD) {
			if(StyleManager.getInstance().isNightMode()){
				tv_name.setBackgroundResource(R.drawable.btn_hide_per);
			}else{
				tv_name.setBackgroundResource(R.drawable.btn_hide_nor_night);
			}
		} else {
			if(StyleManager.getInstance().isNightMode()){
				tv_name.setBackgroundResource(R.drawable.btn_hide_nor);
			}else{
				tv_name.setBackgroundResource(R.drawable.btn_ernter_red_night);
			}
		}
		// Highlight rule: selectId is non-empty per CheckUtils and equals this row's id. For
		// example, with selectId "5", only the row whose getId() is "5" gets COLOR_SELECTED.
		if (!CheckUtils.isEmptyStr(selectId)
				&& selectId.equals(datas.get(position).getId())) {
			tv_name.setTextColor(COLOR_SELECTED);
		} else {
			tv_name.setTextColor(COLOR_NORMAL);
		}
		tv_name.setText(datas.get(position).getName());
		// The listener is replaced on every bind so recycled rows report their current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// The callback is picked by type. If the matching listener is unset, the click
				// still updates the selection below.
				if (type == TYPE_FIELD && onFieldSelectedListener != null) {
					onFieldSelectedListener
							.onFieldSelectedListener(datas.get(position));
				} else if (type == TYPE_TYPE && onTypeSelectedListener != null) {
					onTypeSelectedListener.onTypeSelectedListener(datas
							.get(position));
				}
				setSelect(datas.get(position).getId());
			}
		});
	}

	/**
	 * May be called directly to preset the highlight. The id is matched on each redraw, so it
	 * takes effect once data containing that id is shown.
	 */
	public void setSelect(String id) {
		selectId = id;
		notifyDataSetChanged();
	}

	/**
	 * @return the onFieldSelectedListener
	 */
	public OnFieldSelectedListener getOnFieldSelectedListener() {
		return onFieldSelectedListener;
	}

	/**
	 * @param onFieldSelectedListener
	 *            the onFieldSelectedListener to set
	 */
	public void setOnFieldSelectedListener(
			OnFieldSelectedListener onFieldSelectedListener) {
		this.onFieldSelectedListener = onFieldSelectedListener;
	}

	/**
	 * @return the onTypeSelectedListener
	 */
	public OnTypeSelectedListener getOnTypeSelectedListener() {
		return onTypeSelectedListener;
	}

	/**
	 * @param onTypeSelectedListener
	 *            the onTypeSelectedListener to set
	 */
	public void setOnTypeSelectedListener(
			OnTypeSelectedListener onTypeSelectedListener) {
		this.onTypeSelectedListener = onTypeSelectedListener;
	}

	public interface OnFieldSelectedListener {

		public void onFieldSelectedListener(AskField field);
	}

	public interface OnTypeSelectedListener {

		public void onTypeSelectedListener(AskField type);
	}
}
