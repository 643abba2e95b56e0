/*
 * Builds or reuses a list row for a help-style news group and binds the first GroupData of that
 * group into it. getView keeps convertView only when its tag is a BaseTypeHelp2ViewHolder.
 * Otherwise it inflates a new row, and initView looks up the child views and stores the holder as
 * the row's tag. initStyle then applies StyleManager colors before any data is bound. The integer
 * help status decides which of the status label, number text and number layout are shown, what the
 * help button displays, and whether the button gets a click handler.
 */
package com.torrato.www.activity.adapter.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.DeviceParameter;
import com.torrato.www.activity.R;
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

import java.text.MessageFormat;

public class BaseTypeHelp2Template {

	/**
	 * Only index 0 of newsGroup.getGroup_data() is read, so the group must carry at least one
	 * GroupData; any further elements are ignored.
	 */
	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater, boolean isOnlyWifi, final Context context){
		AdapterUtils.BaseTypeHelp2ViewHolder viewHolder = null;
		if(convertView == null) {
			viewHolder = new AdapterUtils.BaseTypeHelp2ViewHolder();
			convertView = inflater.inflate(R.layout.template_layout_mylove_night, null);
			initView(context, viewHolder, convertView);
		} else {
			// A recycled row whose tag is some other holder type was built from a different
			// layout, so it is discarded and a fresh row is inflated instead of being cast.
			Object tag = convertView.getTag();
	    	if (tag instanceof AdapterUtils.BaseTypeHelp2ViewHolder){
	    		viewHolder = (AdapterUtils.BaseTypeHelp2ViewHolder) tag;	    		
	    	} else {
				viewHolder = new AdapterUtils.BaseTypeHelp2ViewHolder();
				convertView = inflater.inflate(R.layout.template_layout_mylove_night, null);
				initView(context, viewHolder, convertView);
	    	}
		}
		
		// Styling runs on every bind, not only after inflation, so a reused row picks up a
		// night-mode change made since it was last shown.
		initStyle(viewHolder, convertView);
		
		if (context instanceof MyLoveActivity) {
			viewHolder.mIv_recom.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mIv_recom.setVisibility(View.INVISIBLE);
		}
		
		GroupData groupData = newsGroup.getGroup_data().get(0);

		// 0.40625 is 13/32, the same fraction of the screen width that the help button's top
		// margin is computed from below.
		ImageUtils.setViewSize(viewHolder.mIv_image, 1, 0.40625f);
		// Place the help button near the bottom right corner of the image
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)viewHolder.mIv_help.getLayoutParams();
		// The top margin is screen width times 13/32 minus 20dp, and the right margin is 10dp. For
		// example, a 1080 px wide screen gives (int)438.75 = 438, and if dip2px(20) returns 60 the
		// top margin is 378 px.
		param.setMargins(0,(int)(DeviceParameter.getIntScreenWidth(App.getInstance())*13.0f/32.0f)-DeviceParameter.dip2px(context, 20), DeviceParameter.dip2px(context, 10), 0);
		viewHolder.mIv_help. setLayoutParams(param);
		viewHolder.mIv_help.setVisibility(View.VISIBLE);
		// The same LayoutParams object is given to both views, so the love image sits exactly over
		// the help button; it starts hidden and is handed to setStatus further down.
		viewHolder.mIv_help_love.setLayoutParams(param);
		viewHolder.mIv_help_love.setVisibility(View.GONE);
		
		// Only the first image URL is loaded, with a placeholder drawable picked by night mode; a
		// null or empty image list starts no load.
		if (groupData.getImage() != null && groupData.getImage().size() > 0){
			if (StyleManager.getInstance().isNightMode()) {
				ImageUtils.loadBitmapOnlyWifi(groupData.getImage().get(0), viewHolder.mIv_image, isOnlyWifi, R.drawable.searchbox_press_night);
			} else {
				ImageUtils.loadBitmapOnlyWifi(groupData.getImage().get(0), viewHolder.mIv_image, isOnlyWifi, R.drawable.searchbox_press);
			}
		}
		viewHolder.mTv_title.setText(groupData.getShort_title());
		
		if (TextUtils.isEmpty(groupData.getHelp_state())){
			viewHolder.mTv_des.setVisibility(View.GONE);
		} else {
			viewHolder.mTv_des.setVisibility(View.VISIBLE);
			viewHolder.mTv_des.setText(groupData.getHelp_state());
		}
		
		int status = groupData.getStatus_help();
		
		// Status values 1, 2 and 3 each have a case below; any other positive value leaves
		// tv_status visible and leaves tv_number and rl_number as they were.
		if(status>0){
			viewHolder.tv_status.setVisibility(View.VISIBLE);
			try {
				// The night and day branches differ only in where colors are read from:
				// App.getInstance() resources at night, and the passed context otherwise.
				if (StyleManager.getInstance().isNightMode()) {
					// Status 1 shows the status label and the number layout. Statuses 2 and 3 hide
					// both and show tv_number in red or green, with text built by using a string
					// resource as a MessageFormat pattern and the likes count as argument {0}.
					switch (status) {
						case 1:
							viewHolder.tv_status.setVisibility(View.VISIBLE);
							viewHolder.tv_number.setVisibility(View.GONE);
							viewHolder.rl_number.setVisibility(View.VISIBLE);
							break;
						case 2:
							viewHolder.tv_status.setVisibility(View.GONE);
							viewHolder.tv_number.setVisibility(View.VISIBLE);
							viewHolder.rl_number.setVisibility(View.GONE);
							viewHolder.tv_number.setTextColor(App.getInstance().getResources().getColor(R.color.help_number_red));
							viewHolder.tv_number.setText(MessageFormat.format(context.getString(R.string.ijkplayer_dummy), groupData.getLikes_count()));
							break;
						case 3:
							viewHolder.tv_status.setVisibility(View.GONE);
							viewHolder.tv_number.setVisibility(View.VISIBLE);
							viewHolder.rl_number.setVisibility(View.GONE);
							viewHolder.tv_number.setTextColor(App.getInstance().getResources().getColor(R.color.help_number_green));
							viewHolder.tv_number.setText(MessageFormat.format(context.getString(R.string.immediate_bind), groupData.getLikes_count()));
							break;
						default:
							break;
					}
				} else {
					switch (status) {
						case 1:
							viewHolder.tv_status.setVisibility(View.VISIBLE);
							viewHolder.tv_number.setVisibility(View.GONE);
							viewHolder.rl_number.setVisibility(View.VISIBLE);
							break;
						case 2:
							viewHolder.tv_status.setVisibility(View.GONE);
							viewHolder.tv_number.setVisibility(View.VISIBLE);
							viewHolder.rl_number.setVisibility(View.GONE);
							viewHolder.tv_number.setTextColor(context.getResources().getColor(R.color.help_number_red));
							viewHolder.tv_number.setText(MessageFormat.format(context.getString(R.string.ijkplayer_dummy), groupData.getLikes_count()));
							break;
						case 3:
							viewHolder.tv_status.setVisibility(View.GONE);
							viewHolder.tv_number.setVisibility(View.VISIBLE);
							viewHolder.rl_number.setVisibility(View.GONE);
							viewHolder.tv_number.setTextColor(context.getResources().getColor(R.color.help_number_green));
							viewHolder.tv_number.setText(MessageFormat.format(context.getString(R.string.immediate_bind), groupData.getLikes_count()));
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				// Any exception while binding the status views hides the status label, and the
				// rest of the row still binds.
				viewHolder.tv_status.setVisibility(View.GONE);
			}
		} else{
			viewHolder.tv_status.setVisibility(View.GONE);
		}
	    	
	    // The count view is only refreshed when the likes count is non-null, and the status is
	    // passed along with it.
	    if(groupData.getLikes_count()!=null){
	    	AdapterUtils.showDonateCountView(context, viewHolder.peopleNum, groupData.getLikes_count(), status);
	    }

		viewHolder.mIv_help.setStatus(status, viewHolder.mIv_help_love);
		
		// Reads the same status again and attaches the help click handler only for status 1. When
		// the host is MyLoveActivity, the callback calls callBack(1) and records a click under one
		// statistics key; otherwise it records under a different key.
		if(groupData.getStatus_help()==1){
			viewHolder.mIv_help.setOnClickListener(
					new HelpBtnClickListener(viewHolder.peopleNum, context, newsGroup, new OnPreClickListener() {
						@Override
						public void onPreClick(View v) {
							if (context instanceof MyLoveActivity) {
								((MyLoveActivity) context).callBack(1);
								StatisticUtils.setClickDb("MY_HELP_RECOMMEND_BTN", StatisticsConstants.getPublicParams());
							}else{
								StatisticUtils.setClickDb("HELP_SEND_HELP_BTN", StatisticsConstants.getPublicParams());								
							}
						}
					}));
		}
		// Set on every bind, so a row click always goes to a listener holding the current
		// GroupData.
		convertView.setOnClickListener(new NewsListItemClickListener(context, groupData));
		return convertView;
	}

	/**
	 * Applies StyleManager's title, divider, background and red-text styles; the description color
	 * is chosen here directly from the night-mode flag.
	 */
	private static void initStyle(AdapterUtils.BaseTypeHelp2ViewHolder viewHolder, View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(viewHolder.mTv_title);
		StyleManager.getInstance().setItemDividLine(viewHolder.mLine);
		StyleManager.getInstance().setItemBackground(convertView, 12);
		StyleManager.getInstance().setItemDividBackground(viewHolder.view_divider);
		StyleManager.getInstance().setTextRed(viewHolder.num_after);
		StyleManager.getInstance().setTextRed(viewHolder.num_before);
		if (StyleManager.getInstance().isNightMode()){
			viewHolder.mTv_des.setTextColor(App.getInstance().getResources().getColor(R.color.listview_divider_line));
		} else {
			viewHolder.mTv_des.setTextColor(App.getInstance().getResources().getColor(R.color.paper_pdf_list_b));
		}
	}

	/**
	 * Resolves each child view once per inflated row and stores the holder as the row's tag, which
	 * getView checks to decide reuse. It must run before initStyle, which dereferences these
	 * fields.
	 */
	private static void initView(final Context context, AdapterUtils.BaseTypeHelp2ViewHolder viewHolder, View convertView) {
		viewHolder.mIv_image = (ImageView)convertView.findViewById(R.id.iv_big_focus);
		viewHolder.mIv_recom = (ImageView)convertView.findViewById(R.id.olympic_icon5);
		viewHolder.mLayout_1 = (RelativeLayout)convertView.findViewById(R.id.tv_time);
		
		viewHolder.mIv_help = (HelpButton)convertView.findViewById(R.id.iv_help);
		viewHolder.mIv_help_love = (ImageView)convertView.findViewById(R.id.iv_help_love);
		
		viewHolder.mTv_title = (TextView)convertView.findViewById(R.id.rl_newstitle);
		viewHolder.mTv_des = (TextView)convertView.findViewById(R.id.my_l);
		viewHolder.peopleNum = (LinearLayout)convertView.findViewById(R.id.olympic_text4);
		
		viewHolder.mLine = convertView.findViewById(R.id.line);
		viewHolder.tv_status = (TextView)convertView.findViewById(R.id.olympic_icon2);
		
		viewHolder.rl_number = (RelativeLayout)convertView.findViewById(R.id.olympic_text3);
		viewHolder.tv_number = (TextView)convertView.findViewById(R.id.tv_again);
		viewHolder.num_after = (TextView)convertView.findViewById(R.id.olympic_layout2);
		viewHolder.num_before = (TextView)convertView.findViewById(R.id.olympic_text5);
		viewHolder.view_divider = convertView.findViewById(R.id.tv_subTitle2);
	    convertView.setTag(viewHolder);
	} 
}
