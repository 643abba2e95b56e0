/*
 * Binds a card for a single help entry, which is the first GroupData of a NewsGroup. It shows a
 * full-width image, a help button overlapping the image's lower edge, a title and an optional
 * description. It also shows a status area that varies with the entry's help status, plus a
 * donor-count view drawn by AdapterUtils. The help button only gets a click handler when the
 * status is 1. Tapping the card opens the entry. Night mode changes the placeholder image and the
 * text colors.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.DeviceParameter;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.template.AdapterUtils;
import com.torrato.www.activity.listener.HelpBtnClickListener;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.activity.widget.HelpButton;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.ImageUtils;

import java.text.MessageFormat;

public class BaseTypeHelp1ViewHolder extends RecyclerView.ViewHolder {

	private ImageView mIv_image;
	private RelativeLayout mLayout_1;
	private HelpButton mIv_help;
	private ImageView mIv_help_love;
	private TextView mTv_title;
	private TextView mTv_des;
	private View mLine;
	/**
	 * Donor-count container, filled by AdapterUtils.showDonateCountView and handed to the
	 * help-button listener.
	 */
	private LinearLayout peopleNum;
	/**
	 * Status icon, number frame and number text. Which of the three shows depends on the help
	 * status in onBindViewHolder.
	 */
	private ImageView iv_status;
	private RelativeLayout rl_number;
	private TextView tv_number;
	private TextView mTv_donation;
	/**
	 * These two texts are colored red by initStyle.
	 */
	private TextView num_after;
	private TextView num_before;

	public BaseTypeHelp1ViewHolder(View itemView) {
		super(itemView);
		mIv_image = (ImageView) itemView.findViewById(R.id.iv_big_focus);
		mLayout_1 = (RelativeLayout) itemView.findViewById(R.id.tv_time);
		mIv_help = (HelpButton) itemView.findViewById(R.id.iv_help);
		mIv_help_love = (ImageView) itemView.findViewById(R.id.iv_help_love);
		mTv_title = (TextView) itemView.findViewById(R.id.rl_newstitle);
		mTv_des = (TextView) itemView.findViewById(R.id.my_l);
		peopleNum = (LinearLayout) itemView.findViewById(R.id.olympic_text4);
		mLine = itemView.findViewById(R.id.line);
		iv_status = (ImageView) itemView.findViewById(R.id.olympic_text2);
		rl_number = (RelativeLayout) itemView.findViewById(R.id.olympic_text3);
		tv_number = (TextView) itemView.findViewById(R.id.tv_again);
		num_after = (TextView) itemView.findViewById(R.id.olympic_layout2);
		num_before = (TextView) itemView.findViewById(R.id.olympic_text5);

	}

	public static BaseTypeHelp1ViewHolder getInstance(Context context) {
		// Inflated with a null parent, so the root takes no parent layout params.
		View view = LayoutInflater.from(context).inflate(R.layout.template_layout_mylove, null);
		return new BaseTypeHelp1ViewHolder(view);
	}

	public void onBindViewHolder(final NewsGroup newsGroup, boolean isOnlyWifi, final Context context) {

		initStyle(itemView);
		// Requires a non-null group data list with at least one entry; otherwise get(0) throws out
		// of this method.
		final GroupData groupData = newsGroup.getGroup_data().get(0);
		// The image is full width, with height at 13/32 of the width. On a 1080px-wide screen that
		// is about 438px tall.
		ImageUtils.setViewSize(mIv_image, 1, 13f / 32f);

		RelativeLayout.LayoutParams mIv_help_params;
		mIv_help_params = (RelativeLayout.LayoutParams) mIv_help.getLayoutParams();
		// The top margin puts the button 20dp above the image's bottom edge, with a 10dp right
		// margin. Example: 1080px width at density 3 gives (int)(1080 × 13/32) = 438 and 438 - 60
		// = 378px top, 30px right. This depends on dip2px rounding.
		mIv_help_params.setMargins(0, (int) (DeviceParameter.getIntScreenWidth(App.getInstance()) * 13f / 32f) - DeviceParameter.dip2px(context, 20), DeviceParameter.dip2px(context, 10), 0);
		mIv_help.setLayoutParams(mIv_help_params);
		mIv_help.setVisibility(View.VISIBLE);

		// The love image receives the very same LayoutParams object as the help button. Both sit
		// at the same spot, and any later change to these params moves both.
		mIv_help_love.setLayoutParams(mIv_help_params);

		// With no image, nothing is loaded, so a recycled view keeps the previous bind's picture.
		if (groupData.getImage() != null && groupData.getImage().size() > 0) {
			if (StyleManager.getInstance().isNightMode()) {
				ImageUtils.loadBitmapOnlyWifi(groupData.getImage().get(0), mIv_image, isOnlyWifi, R.drawable.searchbox_press_night);
			} else {
				ImageUtils.loadBitmapOnlyWifi(groupData.getImage().get(0), mIv_image, isOnlyWifi, R.drawable.searchbox_press);
			}
		}
		mTv_title.setText(groupData.getShort_title());

		// The description is hidden when the help state is null or empty.
		if (TextUtils.isEmpty(groupData.getHelp_state())) {
			mTv_des.setVisibility(View.GONE);
		} else {
			mTv_des.setVisibility(View.VISIBLE);
			mTv_des.setText(groupData.getHelp_state());
		}

		int helpStatus = groupData.getStatus_help();
		// Status 0 or below hides the status icon. Other values above 3 leave the icon visible and
		// the number views as a previous bind left them.
		if (helpStatus <= 0) {
			iv_status.setVisibility(View.GONE);
		} else {
			iv_status.setVisibility(View.VISIBLE);
			try {
				// The night and day branches set identical values, so a change to one must be
				// mirrored in the other. Status 1 shows the icon and number frame. Status 2 shows
				// the likes count in red. Status 3 shows it in green. Each count is formatted with
				// MessageFormat into its own string resource.
				if (StyleManager.getInstance().isNightMode()) {
					switch (helpStatus) {
					case 1:
						iv_status.setVisibility(View.VISIBLE);
						tv_number.setVisibility(View.GONE);
						rl_number.setVisibility(View.VISIBLE);
						break;
					case 2:
						iv_status.setVisibility(View.GONE);
						tv_number.setVisibility(View.VISIBLE);
						rl_number.setVisibility(View.GONE);
						tv_number.setTextColor(context.getResources().getColor(R.color.help_number_red));
						tv_number.setText(MessageFormat.format(context.getString(R.string.ijkplayer_dummy), groupData.getLikes_count()));
						break;
					case 3:
						iv_status.setVisibility(View.GONE);
						tv_number.setVisibility(View.VISIBLE);
						rl_number.setVisibility(View.GONE);
						tv_number.setTextColor(context.getResources().getColor(R.color.help_number_green));
						tv_number.setText(MessageFormat.format(context.getString(R.string.immediate_bind), groupData.getLikes_count()));
						break;

					}
				} else {
					switch (helpStatus) {
					case 1:
						iv_status.setVisibility(View.VISIBLE);
						tv_number.setVisibility(View.GONE);
						rl_number.setVisibility(View.VISIBLE);
						break;
					case 2:
						iv_status.setVisibility(View.GONE);
						tv_number.setVisibility(View.VISIBLE);
						rl_number.setVisibility(View.GONE);
						tv_number.setTextColor(context.getResources().getColor(R.color.help_number_red));
						tv_number.setText(MessageFormat.format(context.getString(R.string.ijkplayer_dummy), groupData.getLikes_count()));
						break;
					case 3:
						iv_status.setVisibility(View.GONE);
						tv_number.setVisibility(View.VISIBLE);
						rl_number.setVisibility(View.GONE);
						tv_number.setTextColor(context.getResources().getColor(R.color.help_number_green));
						tv_number.setText(MessageFormat.format(context.getString(R.string.immediate_bind), groupData.getLikes_count()));
						break;
					}
				}

			} catch (Exception e) {
				iv_status.setVisibility(View.GONE);
			}

		}

		// When the likes count is null, the donor-count view keeps its previous state.
		if (groupData.getLikes_count() != null) {

			AdapterUtils.showDonateCountView(context, peopleNum, groupData.getLikes_count(), helpStatus);
		}
		mIv_help.setStatus(groupData.getStatus_help(), mIv_help_love);
		// The listener is cleared and clickability turned off first, so a recycled holder does not
		// keep an old handler. setOnClickListener turns clickability back on for status 1 only.
		mIv_help.setOnClickListener(null);
		mIv_help.setClickable(false);
		if (groupData.getStatus_help() == 1)
			mIv_help.setOnClickListener(new HelpBtnClickListener(peopleNum, context, newsGroup, new OnPreClickListener() {

				@Override
				public void onPreClick(View view) {
					StatisticUtils.setClickDb("HOME_SEND_HELP_BTN", StatisticsConstants.getPublicParams());
				}
			}));

		// The card click uses NewsListItemClickListener without a pre-click hook, so no statistics
		// are logged here.
		itemView.setOnClickListener(new NewsListItemClickListener(context, groupData));

	}

	private void initStyle(View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(mTv_title);
		StyleManager.getInstance().setItemDividLine(mLine);
		// Style 12 is the item background shared with the other help card.
		StyleManager.getInstance().setItemBackground(convertView, 12);

		StyleManager.getInstance().setTextRed(num_after);
		StyleManager.getInstance().setTextRed(num_before);

		// Only the description color depends on night mode here. Titles, divider and red texts are
		// styled through StyleManager.
		if (StyleManager.getInstance().isNightMode()) {

			mTv_des.setTextColor(App.getInstance().getResources().getColor(R.color.listview_divider_line));

		} else {
			mTv_des.setTextColor(App.getInstance().getResources().getColor(R.color.paper_pdf_list_b));
		}
	}
}
