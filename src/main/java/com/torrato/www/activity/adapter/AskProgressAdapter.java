/*
 * Feeds a ListView with Ask entries, one row per question, showing the target government name, the
 * title, an optional type tag, the formatted question time and a four-step progress strip. getView
 * reuses rows through a ViewHolder stored as the view tag. It then calls initStatusView to put
 * every step back to its inactive look, and only after that lets the status string decide which
 * steps to highlight. Day or night layouts, colours and drawables come from StyleManager each time
 * they are applied. setAskList swaps the list in, and getAskList hands the same list object back.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.TimeUtils;
import com.torrato.www.activity.R;
import com.torrato.www.entry.Ask;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.usercenter.UserCenterManager;

import java.util.ArrayList;
import java.util.List;

public class AskProgressAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Starts as an empty list so getCount returns 0 before any data arrives; setAskList later
	 * stores the caller's own list object here, not a copy.
	 */
	private List<Ask> askList = new ArrayList<Ask>();

	private Resources resources;

	private String userName;

	/**
	 * Captures the inflater and resources once for later rows. userName becomes the logged-in
	 * user's name, or a fixed default string when UserCenterManager reports no login.
	 */
	public AskProgressAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.resources = context.getResources();
		if (UserCenterManager.isPeopleLogin(context)) {
			userName = UserCenterManager.getUserName(context);
		} else {
			userName = "网友";
		}
	}

	@Override
	public int getCount() {

		return askList.size();
	}

	@Override
	public Object getItem(int position) {

		return askList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so an item's id changes whenever the list is reordered
		// or replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Ask temp = askList.get(position);

		// A null entry gets no binding, and the convertView passed in is returned as it is.
		if (null != temp) {
			ViewHolder holder = null;
			// Only freshly inflated rows pick the day or night layout; a recycled row keeps
			// whichever layout it was first inflated with.
			if (convertView == null) {
				if (StyleManager.getInstance().isNightMode()) {
					convertView = inflater.inflate(
							R.layout.ask_progress_item_night, null);

				} else {
					convertView = inflater.inflate(R.layout.ask_progress_item,
							null);

				}
				holder = new ViewHolder();

				holder.gover = (TextView) convertView
						.findViewById(R.id.submit_icon);

				holder.title = (TextView) convertView
						.findViewById(R.id.submit_text);

				holder.date = (TextView) convertView
						.findViewById(R.id.exam_icon);

				holder.type = (TextView) convertView
						.findViewById(R.id.status_arrow1);

				holder.submitIcon = (ImageView) convertView
						.findViewById(R.id.status_arrow2);

				holder.examIcon = (ImageView) convertView
						.findViewById(R.id.status_arrow3);

				holder.departIcon = (ImageView) convertView
						.findViewById(R.id.layout_ask);

				holder.replyIcon = (ImageView) convertView
						.findViewById(R.id.tv_question_leader);

				holder.submitText = (TextView) convertView
						.findViewById(R.id.depart_icon);

				holder.examText = (TextView) convertView
						.findViewById(R.id.reply_icon);

				holder.departText = (TextView) convertView
						.findViewById(R.id.tv_question_id);

				holder.replyText = (TextView) convertView
						.findViewById(R.id.line2);

				holder.arrow1 = (ImageView) convertView
						.findViewById(R.id.depart_text);

				holder.arrow2 = (ImageView) convertView
						.findViewById(R.id.reply_text);

				holder.arrow3 = (ImageView) convertView
						.findViewById(R.id.tv_question_title);

				// The holder rides on the view's tag, so the findViewById lookups run once per
				// inflated row rather than on every bind.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.gover.setText("给" + temp.getGovernmentName()
					+ "提问:");

			holder.title.setText(temp.getTitle());

			String type = temp.getType();

			// A type such as "policy" is shown as #policy#. An empty or missing type hides the tag
			// with GONE, so it takes no space, and its text is cleared so a recycled row keeps no
			// old value.
			if (CheckUtils.isNoEmptyStr(type)) {
				holder.type.setText("#" + type + "#");

				holder.type.setVisibility(View.VISIBLE);

			}

			else {
				holder.type.setText("");

				holder.type.setVisibility(View.GONE);
			}

			String t = temp.getQuestionTime();

			String date = "";

			if (CheckUtils.isNoEmptyStr(t)) {
				// question time is in milliseconds, the formatter takes seconds
				try {
					// Example: "1500000000000" becomes 1500000000 before formatting. A non-numeric
					// value throws NumberFormatException and leaves date empty.
					date = TimeUtils.getFormatAskNumTime(Long.parseLong(t)/1000);
				} catch (Exception e) {
					date = "";
				}
				
			}
			// The text is set even when empty, which clears a date left over from a recycled row.
			holder.date.setText(date);
			// Must run before the state branches, because they change only the views of the steps
			// reached. Without this reset, a recycled row would keep highlights from its previous
			// item.
			initStatusView(holder);
			String state = temp.getStatus();
			// Status "1", "2" and "3" each highlight a further step and restyle the earlier ones.
			// Any other non-empty value highlights only the first step, and a null or empty status
			// keeps the reset look from initStatusView.
			if (StyleManager.getInstance().isNightMode()) {
				if (!TextUtils.isEmpty(state)) {
					if (state.equals("1")) {
						holder.examText
								.setTextColor(resources
										.getColor(R.color.night_row_title_text_color));
						holder.examText.setText(R.string.recommend_institution);
						holder.examIcon
								.setBackgroundResource(R.drawable.volume_up_white);
						holder.submitIcon
								.setBackgroundResource(R.drawable.vr_finger);
						holder.arrow2
								.setImageResource(R.drawable.gov_tb_subcribe_pic);
					} else if (state.equals("2")) {
						holder.departText
								.setTextColor(resources
										.getColor(R.color.night_row_title_text_color));
						holder.departIcon
								.setBackgroundResource(R.drawable.video_min_play);
						holder.submitIcon
								.setBackgroundResource(R.drawable.vr_finger);
						holder.examText.setText(R.string.recommend_institution);
						holder.examIcon
								.setBackgroundResource(R.drawable.voice_news_icon_day);
						holder.arrow3
								.setImageResource(R.drawable.frame_icon);
					} else if (state.equals("3")) {
						holder.replyText
								.setTextColor(resources
										.getColor(R.color.night_row_title_text_color));
						holder.replyIcon
								.setBackgroundResource(R.drawable.volumn_primary);
						holder.submitIcon
								.setBackgroundResource(R.drawable.vr_finger);
						holder.examText.setText(R.string.recommend_institution);
						holder.examIcon
								.setBackgroundResource(R.drawable.voice_news_icon_day);
						holder.departIcon
								.setBackgroundResource(R.drawable.video_scrubber_secondary_holo);
					} else {
						// Reached for any non-empty status other than "1", "2" or "3", for example
						// "0"; only the first step and its arrow change.
						holder.submitText
								.setTextColor(resources
										.getColor(R.color.night_row_title_text_color));
						holder.submitIcon
								.setBackgroundResource(R.drawable.vr_loading1);
						holder.arrow1
								.setImageResource(R.drawable.vr_no_finger_disable);
					}
				}
			} else {
				// Mirrors the night branch step by step, using the day colour and day drawables.
				if (!TextUtils.isEmpty(state)) {
					if (state.equals("1")) {

						holder.examText.setTextColor(resources
								.getColor(R.color.ask_progress_light));
						holder.examText.setText(R.string.recommend_institution);
						holder.examIcon
								.setBackgroundResource(R.drawable.volume_off_white);
						holder.submitIcon
								.setBackgroundResource(R.drawable.vr_double_screen);

						holder.arrow2
								.setImageResource(R.drawable.gov_tb_recommend_pic_night);
					} else if (state.equals("2")) {
						holder.departText.setTextColor(resources
								.getColor(R.color.ask_progress_light));

						holder.departIcon
								.setBackgroundResource(R.drawable.video_min_fullscreen);
						holder.submitIcon
								.setBackgroundResource(R.drawable.vr_double_screen);
						holder.examText.setText(R.string.recommend_institution);
						holder.examIcon
								.setBackgroundResource(R.drawable.virtual_line_night);
						holder.arrow3
								.setImageResource(R.drawable.fp_m360);
					} else if (state.equals("3")) {
						holder.replyText.setTextColor(resources
								.getColor(R.color.ask_progress_light));
						holder.replyIcon
								.setBackgroundResource(R.drawable.volumn_front);

						holder.submitIcon
								.setBackgroundResource(R.drawable.vr_double_screen);
						holder.examText.setText(R.string.recommend_institution);
						holder.examIcon
								.setBackgroundResource(R.drawable.virtual_line_night);
						holder.departIcon
								.setBackgroundResource(R.drawable.video_scrubber_primary_holo);
					} else {
						holder.submitText.setTextColor(resources
								.getColor(R.color.ask_progress_light));
						holder.submitIcon
								.setBackgroundResource(R.drawable.vr_loading);
						holder.arrow1
								.setImageResource(R.drawable.vr_no_finger);
					}
				}

			}
		}

		return convertView;

	}

	/**
	 * Holds the views of one row. It is filled once when the row is inflated and read back from
	 * the tag on reuse.
	 */
	class ViewHolder {

		public TextView gover;

		public TextView title;

		public TextView date;

		public TextView type;

		public ImageView submitIcon;

		public ImageView examIcon;

		public ImageView departIcon;

		public ImageView replyIcon;

		public TextView submitText;

		public TextView examText;

		public TextView departText;

		public TextView replyText;

		public ImageView arrow1;

		public ImageView arrow2;

		public ImageView arrow3;

	}

	// Resets all progress steps to their inactive look before the current state is applied
	private void initStatusView(ViewHolder holder) {
		// Checks the same night-mode flag as getView, so the reset palette matches the highlights
		// applied right after it.
		if (StyleManager.getInstance().isNightMode()) {
			holder.submitText.setTextColor(resources
					.getColor(R.color.night_gov_sub));
			holder.submitIcon.setBackgroundResource(R.drawable.vr_loading2);
			holder.examText.setTextColor(resources
					.getColor(R.color.night_gov_sub));
			// examText's label is reset as well, because states 1 to 3 overwrite it with a
			// different string resource.
			holder.examText.setText(R.string.re_send_message);
			holder.examIcon.setBackgroundResource(R.drawable.virtual_line);
			holder.departText.setTextColor(resources
					.getColor(R.color.night_gov_sub));
			holder.departIcon
					.setBackgroundResource(R.drawable.video_seek_thumb);
			holder.replyText.setTextColor(resources
					.getColor(R.color.night_gov_sub));
			holder.replyIcon.setBackgroundResource(R.drawable.vr_back);
			holder.arrow1.setImageResource(R.drawable.share_icon_night_7);
			holder.arrow2.setImageResource(R.drawable.share_icon_night_7);
			holder.arrow3.setImageResource(R.drawable.share_icon_night_7);
		} else {
			holder.submitText.setTextColor(resources
					.getColor(R.color.ask_progress_normal));
			holder.submitIcon.setBackgroundResource(R.drawable.vr_bottom_bg);
			holder.examText.setTextColor(resources
					.getColor(R.color.ask_progress_normal));
			holder.examText.setText(R.string.re_send_message);
			holder.examIcon
					.setBackgroundResource(R.drawable.video_seekbar_style);
			holder.departText.setTextColor(resources
					.getColor(R.color.ask_progress_normal));
			holder.departIcon
					.setBackgroundResource(R.drawable.video_scrubber_background_holo);
			holder.replyText.setTextColor(resources
					.getColor(R.color.ask_progress_normal));
			holder.replyIcon.setBackgroundResource(R.drawable.volumn_bg);
			holder.arrow1.setImageResource(R.drawable.share_icon_night_6);
			holder.arrow2.setImageResource(R.drawable.share_icon_night_6);
			holder.arrow3.setImageResource(R.drawable.share_icon_night_6);
		}
	}

	public void setAskList(List<Ask> askList) {
		// Only a list that passes CheckUtils.isNoEmptyList replaces the current one; otherwise the
		// old list stays. No notifyDataSetChanged is called here, so the caller must trigger the
		// refresh.
		if (CheckUtils.isNoEmptyList(askList)) {
			this.askList = askList;
		}

	}

	public List<Ask> getAskList() {

		// Returns the live list, so changes made through it show in the adapter once the adapter
		// is notified.
		return askList;
	}

}
