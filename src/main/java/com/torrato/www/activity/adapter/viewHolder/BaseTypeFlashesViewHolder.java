/*
 * Binds a flash-news item. Only the first group entry's short title is shown, and a tap on the
 * whole item view opens that entry. The style is applied before any data on every bind, and
 * getInstance inflates the layout. When the group is null or its data is empty, only the style is
 * refreshed, and the title and click listener from the previous bind remain.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.template.AdapterUtils;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;

import java.util.List;

/**
 * @Description: BaseTypeFlashesViewHolder.java 快讯
 */
public class BaseTypeFlashesViewHolder extends RecyclerView.ViewHolder {

	private View mLine;
	private View view_divider;
	private RelativeLayout mFlash_layout;
	private ImageView mFlash_txt;
	private RelativeLayout mTitle_layout;
	private TextView mTitle;

	public BaseTypeFlashesViewHolder(View itemView) {
		super(itemView);
		mFlash_layout = (RelativeLayout) itemView.findViewById(R.id.view_divider);
		mFlash_txt = (ImageView) itemView.findViewById(R.id.view_2);
		mTitle_layout = (RelativeLayout) itemView.findViewById(R.id.iv_fullscreen);
		mTitle = (TextView) itemView.findViewById(R.id.title);
		mLine = itemView.findViewById(R.id.line);
		view_divider = itemView.findViewById(R.id.base_type8_line3);
	}

	public static BaseTypeFlashesViewHolder getInstance(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.template_base_type_help1, null);
		return new BaseTypeFlashesViewHolder(view);
	}

	public void onBindViewHolder(NewsGroup newsGroup, boolean isOnlyWifi, Context context) {
		// Styling comes first, so it is applied even when the group turns out to be null or empty.
		initStyle(itemView);

		if (newsGroup != null) {
			List<GroupData> groupDatas = newsGroup.getGroup_data();
			if (CheckUtils.isNoEmptyList(groupDatas)) {
				GroupData groupData = groupDatas.get(0);

				// 首行布局
				String title = groupData.getShort_title();
				final String view_type = groupData.getView_type();
				AdapterUtils.showTitleView(mTitle, title, null);
				// The listener is set on itemView, not on the title, so any tap in the row opens
				// the entry. It is replaced on each bind that has data.
				itemView.setOnClickListener(new NewsListItemClickListener(context, groupData));
			}
		}
	}

	/**
	 * convertView is itemView, and its background is set through setItemBackground with style 1.
	 * Only the background of mFlash_layout is chosen here by night mode.
	 */
	private void initStyle(View convertView) {
		StyleManager.getInstance().setItemDividLine(mLine);
		StyleManager.getInstance().setModeDividLine(view_divider);
		StyleManager.getInstance().setItemTitleTextColor(mTitle);
		StyleManager.getInstance().setItemBackground(convertView, 1);
		if (StyleManager.getInstance().isNightMode()) {
			mFlash_layout.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_grey_100));
		} else {
			mFlash_layout.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_deep_teal_500));
		}

	}

}
