/*
 * Shows a list of Ask questions, each row with the title, a formatted question time and, for
 * leaders only, a reply-status badge. Rows are inflated only when no view is recycled, using a
 * layout chosen by night mode, and their TextViews are cached in a ViewHolder kept in the view's
 * tag. setData only replaces the list reference and does not call notifyDataSetChanged.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.TimeUtils;
import com.torrato.www.activity.R;
import com.torrato.www.entry.Ask;
import com.torrato.www.manager.StyleManager;

import java.util.ArrayList;

public class QuestionsListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * When false, the status badge is hidden on every row.
	 */
	private boolean isLeader;

	public QuestionsListAdapter(Context mContext, boolean isLeader) {
		this.isLeader = isLeader;
		inflater = LayoutInflater.from(mContext);
		list = new ArrayList<Ask>();
	}

	private ArrayList<Ask> list;

	public void setData(ArrayList<Ask> list) {
		this.list = list;
	}

	public ArrayList<Ask> getData() {
		return this.list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		Ask mAsk = list.get(position);
		// A null entry skips binding and returns convertView as passed in.
		if (mAsk != null) {
			ViewHolder holder = null;
			if (convertView == null) {

				// Night mode is checked only when inflating, so a reused view keeps the layout
				// chosen when it was first created.
				if (StyleManager.getInstance().isNightMode()) {
					convertView = inflater.inflate(R.layout.listen_audio_list, null);
				} else {
					convertView = inflater.inflate(R.layout.list_item_sort, null);
				}
				holder = new ViewHolder();
				holder.feedbackState = (TextView) convertView.findViewById(R.id.back_layout);
				holder.title = (TextView) convertView.findViewById(R.id.ask_detail_asking_layout);
				holder.time = (TextView) convertView.findViewById(R.id.ask_content_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(mAsk.getTitle());

			String t = mAsk.getQuestionTime();
			String date = "";
			if (CheckUtils.isNoEmptyStr(t)) {
				try {
					// The stored time is treated as milliseconds and divided down to seconds
					// before formatting, e.g. "1500000000000" becomes 1500000000. Any parse
					// failure leaves the time text blank.
					long times = Long.parseLong(t) / 1000;
					date = TimeUtils.getFormatNumTime(times);
				}catch (Exception e){}
			}
			holder.time.setText(date);

			String state = mAsk.getStatus();
			// Status "3" shows the official-reply label and any other non-empty status shows the
			// not-replied label. Each mode uses its own pair of background drawables.
			if (!TextUtils.isEmpty(state) && isLeader) {
				holder.feedbackState.setVisibility(View.VISIBLE);
				if (StyleManager.getInstance().isNightMode()) {

					if (state.equals("3")) {
						holder.feedbackState.setText("官方回复");
						holder.feedbackState.setBackgroundResource(R.drawable.gov_web_bg);

					} else {
						holder.feedbackState.setText("未回复");
						holder.feedbackState.setBackgroundResource(R.drawable.gov_tr);
					}
				} else {

					if (state.equals("3")) {
						holder.feedbackState.setText("官方回复");
						holder.feedbackState.setBackgroundResource(R.drawable.gov_tr_night);

					} else {
						holder.feedbackState.setText("未回复");
						holder.feedbackState.setBackgroundResource(R.drawable.gov_tb_subcribe_pic_night);
					}
				}

			} else {
				holder.feedbackState.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	class ViewHolder {
		public TextView title, time, feedbackState;
	}

}
