/*
 * Binds one news group to a list row, showing only the first GroupData of the group: title, source
 * name, tags, an optional thumbnail and a subscription count. Day or night styling is applied
 * before any data checks. Two click targets are wired. The source text opens a separate GroupData
 * built from the item's source fields with its news link rewritten, and the whole row opens the
 * original item.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.template.AdapterUtils;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.ImageUtils;

import java.util.List;

public class BaseTypeGovViewHolder extends RecyclerView.ViewHolder {

	private ImageView mImg_layout_p;
	private RelativeLayout mImg_layout;
	private ImageView mImg;
	private RelativeLayout mTitle_layout;
	private TextView mTitle;
	private LinearLayout mButtom_group_layout;
	private TextView mTag;
	private TextView mComment_count;
	private TextView mGovsub;
	private TextView mSource;
	private View mLine;

	/**
	 * Resolves each child view once at construction so that binding a recycled row does no further
	 * lookups.
	 */
	public BaseTypeGovViewHolder(View itemView) {
		super(itemView);
		mImg_layout = (RelativeLayout) itemView.findViewById(R.id.base_type8_type_value);
		mImg = (ImageView) itemView.findViewById(R.id.divider);
		mTitle_layout = (RelativeLayout) itemView.findViewById(R.id.iv_fullscreen);
		mTitle = (TextView) itemView.findViewById(R.id.title);
		mButtom_group_layout = (LinearLayout) itemView.findViewById(R.id.ptr_classic_framelayout);
		mTag = (TextView) itemView.findViewById(R.id.tag);
		mComment_count = (TextView) itemView.findViewById(R.id.tab_line);
		mGovsub = (TextView) itemView.findViewById(R.id.collect);
		mSource = (TextView) itemView.findViewById(R.id.tv_keyword);
		mLine = (View) itemView.findViewById(R.id.line);
	}

	public static BaseTypeGovViewHolder getInstance(Context context) {
		// The holder is created from a freshly inflated row with no parent, so getInstance needs
		// only a Context.
		View view = LayoutInflater.from(context).inflate(R.layout.template_base_type_news, null);
		return new BaseTypeGovViewHolder(view);
	}

	public void onBindViewHolder(NewsGroup newsGroup, boolean isOnlyWifi, Context context) {
		// Styling runs before the null and empty checks, so even a row that returns early is given
		// the current day or night colours.
		initStyle(itemView);
		if (newsGroup == null)
			return;

		List<GroupData> groupDatas = newsGroup.getGroup_data();
		// A null or empty group list returns without clearing anything, so a recycled row keeps
		// whatever text and images an earlier bind set.
		if (!CheckUtils.isNoEmptyList(groupDatas))
			return;

		final GroupData groupData = groupDatas.get(0);

		AdapterUtils.showTitleView(mTitle, groupData.getShort_title(),
				groupData.getView_type());
		mSource.setText(groupData.getCopyfrom());

		AdapterUtils.showTagView(groupData.getTags(), mTag, groupData.getType());

		// This copy carries only the source id, source link and source name, so tapping the source
		// opens the source rather than the article.
		final GroupData temp = new GroupData();
		temp.setSource_id(groupData.getSource_id());
		temp.setSource_link(groupData.getSource_link());
		temp.setCopyfrom(groupData.getCopyfrom());
		String news_link = groupData.getNews_link();
		if (CheckUtils.isNoEmptyStr(news_link)) {
			// The prefix before the first "|" is replaced with "4". For example, "2|12345" becomes
			// "|12345" and then "4|12345". A non-empty link with no "|" makes indexOf return -1,
			// and substring(-1) throws.
			String substring = news_link.substring(news_link.indexOf("|"));
			temp.setNews_link("4" + substring);
		} else {
			temp.setNews_link("4|11111");
		}
		mSource.setOnClickListener(new NewsListItemClickListener(context, temp));

		String img = "";
		if (CheckUtils.isNoEmptyList(groupData.getImage())) {
			img = groupData.getImage().get(0);
		}

		// A missing or empty image list leaves img as "", which hides the whole image block.
		if (CheckUtils.isEmptyStr(img)) {
			mImg_layout.setVisibility(View.GONE);
		} else {
			mImg_layout.setVisibility(View.VISIBLE);
			if (StyleManager.getInstance().isNightMode()){
				ImageUtils.loadBitmapOnlyWifi(img, mImg, isOnlyWifi, R.drawable.searchbox_press_night);
			}else{
				ImageUtils.loadBitmapOnlyWifi(img, mImg, isOnlyWifi, R.drawable.searchbox_press);
			}
		}

		String subscribe_count = groupData.getSubscribe_count();
		// Only the exact string "0" hides the count. A null count is not equal to "0", so it shows
		// as "null订阅".
		if (!"0".equals(subscribe_count)) {
			mGovsub.setVisibility(View.VISIBLE);
			mGovsub.setText(subscribe_count + "订阅");
		} else {
			mGovsub.setVisibility(View.GONE);
		}
		itemView.setOnClickListener(new NewsListItemClickListener(context, groupData));
	}

	private void initStyle(View convertView) {
		if (StyleManager.getInstance().isNightMode()) {
			
		}

		StyleManager.getInstance().setItemDividLine(mLine);
		StyleManager.getInstance().setItemBackground(convertView);
		StyleManager.getInstance().setItemTitleTextColor(mTitle);
		StyleManager.getInstance().setTextRed(mSource);
		StyleManager.getInstance().setItemDateTextColor(mGovsub);
	}
}
