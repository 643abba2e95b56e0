/*
 * Lists related questions as text rows, each showing the question title with a left-hand icon
 * chosen from the question's status. Row views come from BaseDataAdapter's getResouce, findView
 * and setItemData steps. findView puts the row's TextView in the shared tv_name field for
 * setItemData to fill. A click only hands the question to the registered listener, and no
 * selection is tracked or highlighted.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activity.pdframework.util.DeviceParameter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.base.BaseDataAdapter;
import com.torrato.www.entry.AskListQuestion;
import com.torrato.www.manager.StyleManager;

import java.util.ArrayList;

public class Ask2RelativeQuestionAdapter extends BaseDataAdapter {

	private OnQuestionSelectedListener onQuestionSelectedListener;

	private ArrayList<AskListQuestion> datas;

	private String selectId = "";

	private int padding;

	private TextView tv_name;

	private int COLOR_NORMAL;

	private int COLOR_SELECTED;

	public Ask2RelativeQuestionAdapter(Context context) {
		super(context);
		COLOR_NORMAL = StyleManager.getInstance().getThemeColor(context,
				8);
		COLOR_SELECTED = StyleManager.getInstance().getThemeColor(context,
				12);
		// Five density-independent pixels converted to device pixels once; this is used as the gap
		// between each row's icon and its title.
		padding = DeviceParameter.dip2px(context, 5);
	}

	public void setData(ArrayList<AskListQuestion> datas) {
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
		return R.layout.view_videocontrols;
	}

	@Override
	public void findView(int position, View convertView, ViewGroup parent) {
		tv_name = (TextView) convertView.findViewById(R.id.lay_photo);
	}

	@Override
	public void setItemData(final int position, View convertView,
			ViewGroup parent) {
		tv_name.setText(datas.get(position).getTitle());
		tv_name.setCompoundDrawablePadding(padding);
		// The status is converted with Integer.valueOf and compared with 3. Status 3 gets one icon
		// and every other number gets the other.
		if (Integer.valueOf(datas.get(position).getStatus()) == 3) {
			tv_name.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.icon_install_night, 0, 0, 0);
		} else {
			tv_name.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.icon_interview_title, 0, 0, 0);
		}
		// The listener is rebuilt per bind so a recycled row reports the question it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (onQuestionSelectedListener != null) {
					onQuestionSelectedListener.onQuestionSelectedListener(datas
							.get(position));
				}
			}
		});
	}

	/**
	 * @return the onQuestionSelectedListener
	 */
	public OnQuestionSelectedListener getOnQuestionSelectedListener() {
		return onQuestionSelectedListener;
	}

	/**
	 * @param onQuestionSelectedListener
	 *            the onQuestionSelectedListener to set
	 */
	public void setOnQuestionSelectedListener(
			OnQuestionSelectedListener onQuestionSelectedListener) {
		this.onQuestionSelectedListener = onQuestionSelectedListener;
	}

	public interface OnQuestionSelectedListener {

		public void onQuestionSelectedListener(AskListQuestion question);
	}
}
