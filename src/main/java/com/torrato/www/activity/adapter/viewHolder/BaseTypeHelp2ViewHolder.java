/*
 * Binds a help-entry card from the first GroupData of a NewsGroup. It shows a full-width image, an
 * overlapping help button, a title, an optional description and a donor-count view. The recommend
 * icon is shown only when the hosting context is MyLoveActivity, and that check also decides what
 * the help-button hook does. The love image is always hidden, and the donor count is hidden for
 * status 3. The label and divider colors follow night mode.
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
import com.torrato.www.activity.ui.MyLoveActivity;
import com.torrato.www.activity.widget.HelpButton;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.ImageUtils;

public class BaseTypeHelp2ViewHolder extends RecyclerView.ViewHolder {

	private ImageView mIv_image;
	private RelativeLayout mLayout_1;
	private HelpButton mIv_help;
	private ImageView mIv_help_love;
	private TextView mTv_title;
	private TextView mTv_des;
	private View mLine;
	private LinearLayout peopleNum;
	private TextView mTv_donation;
	private ImageView mIv_recom;
	private View view;
	private View view_divider;

	public BaseTypeHelp2ViewHolder(View itemView) {
		super(itemView);
		mIv_image = (ImageView) itemView.findViewById(R.id.iv_big_focus);
		// The recommend icon, toggled by the type of the hosting context.
		mIv_recom = (ImageView) itemView.findViewById(R.id.olympic_icon5);
		mLayout_1 = (RelativeLayout) itemView.findViewById(R.id.tv_time);
		mIv_help = (HelpButton) itemView.findViewById(R.id.iv_help);
		mIv_help_love = (ImageView) itemView.findViewById(R.id.iv_help_love);
		mTv_title = (TextView) itemView.findViewById(R.id.rl_newstitle);
		mTv_des = (TextView) itemView.findViewById(R.id.my_l);
		peopleNum = (LinearLayout) itemView.findViewById(R.id.olympic_text4);
		mLine = itemView.findViewById(R.id.line);
		// The label view whose background color is set per night mode in initStyle.
		view = itemView.findViewById(R.id.recommend_institution_label);
		view_divider =  itemView.findViewById(R.id.tv_subTitle2);
	}

	public static BaseTypeHelp2ViewHolder getInstance(Context context) {
		// Inflated with a null parent, so the root takes no parent layout params.
		View view = LayoutInflater.from(context).inflate(R.layout.template_mylove_title, null);
		return new BaseTypeHelp2ViewHolder(view);
	}

	public void onBindViewHolder(final NewsGroup newsGroup, boolean isOnlyWifi, final Context context) {

		initStyle(itemView);
		if(context instanceof MyLoveActivity) {
			mIv_recom.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the icon's space is kept and the layout does not
			// shift between screens.
			mIv_recom.setVisibility(View.INVISIBLE);
		}
		// Requires at least one group data entry; otherwise get(0) throws.
		final GroupData groupData = newsGroup.getGroup_data().get(0);
		ImageUtils.setViewSize(mIv_image, 1, 13f / 32f);

		RelativeLayout.LayoutParams mIv_help_params;
		mIv_help_params = (RelativeLayout.LayoutParams) mIv_help.getLayoutParams();
		// Same placement as the image height: 20dp above the image's bottom edge with a 10dp right
		// margin. For 1080px at density 3 that is 378px top and 30px right.
		mIv_help_params.setMargins(0, (int) (DeviceParameter.getIntScreenWidth(App.getInstance()) * 13f / 32f) - DeviceParameter.dip2px(context, 20), DeviceParameter.dip2px(context, 10), 0);
		mIv_help.setLayoutParams(mIv_help_params);
		mIv_help.setVisibility(View.VISIBLE);

		// Shares the help button's LayoutParams object, then is hidden before setStatus receives
		// it.
		mIv_help_love.setLayoutParams(mIv_help_params);
		mIv_help_love.setVisibility(View.GONE);

		// With no image, nothing is loaded and the previous picture stays.
		if (groupData.getImage() != null && groupData.getImage().size() > 0) {
			if (StyleManager.getInstance().isNightMode()) {
				ImageUtils.loadBitmapOnlyWifi(groupData.getImage().get(0), mIv_image, isOnlyWifi, R.drawable.searchbox_press_night);
			} else {
				ImageUtils.loadBitmapOnlyWifi(groupData.getImage().get(0), mIv_image, isOnlyWifi, R.drawable.searchbox_press);
			}
		}
		mTv_title.setText(groupData.getShort_title());

		if (TextUtils.isEmpty(groupData.getHelp_state())) {
			mTv_des.setVisibility(View.GONE);
		} else {
			mTv_des.setVisibility(View.VISIBLE);
			mTv_des.setText(groupData.getHelp_state());
		}

		int helpStatus = groupData.getStatus_help();
		// When the likes count is null, the donor-count view is left as before.
		if (groupData.getLikes_count() != null) {

			AdapterUtils.showDonateCountView(context, peopleNum, groupData.getLikes_count(), helpStatus);
		}
		// This runs after showDonateCountView, so status 3 always ends with the count hidden.
		// Nothing here sets it visible again for other statuses.
		if (helpStatus == 3) {
			peopleNum.setVisibility(View.GONE);
		}
		mIv_help.setStatus(helpStatus, mIv_help_love);
		// The old listener is cleared first. Only status 1 gets a handler, and setOnClickListener
		// makes the button clickable again.
		mIv_help.setOnClickListener(null);
		mIv_help.setClickable(false);
		if (groupData.getStatus_help() == 1)
			mIv_help.setOnClickListener(new HelpBtnClickListener(peopleNum, context, newsGroup, new OnPreClickListener() {

				@Override
				public void onPreClick(View view) {
					// Inside MyLoveActivity, callBack(1) runs before a recommend-button event is
					// logged. Elsewhere, a help-button event is logged.
					if (context instanceof MyLoveActivity) {
						((MyLoveActivity) context).callBack(1);
						StatisticUtils.setClickDb("MY_HELP_RECOMMEND_BTN", StatisticsConstants.getPublicParams());
					} else {
						StatisticUtils.setClickDb("HELP_SEND_HELP_BTN", StatisticsConstants.getPublicParams());
					}
				}
			}));

		// The card click opens the entry without a statistics hook.
		itemView.setOnClickListener(new NewsListItemClickListener(context, groupData));

	}

	private void initStyle(View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(mTv_title);
		StyleManager.getInstance().setItemDividLine(mLine);
		StyleManager.getInstance().setItemBackground(convertView, 12);
		// The divider background comes from StyleManager, while the label color is chosen below.
		StyleManager.getInstance().setItemDividBackground(view_divider);
		// Night mode picks both the description text color and the label background color.
		if (StyleManager.getInstance().isNightMode()) {
			mTv_des.setTextColor(App.getInstance().getResources().getColor(R.color.listview_divider_line));
			view.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_deep_teal_200));
		} else {
			mTv_des.setTextColor(App.getInstance().getResources().getColor(R.color.paper_pdf_list_b));
			view.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_blue_grey_900));
		}
	}
}
