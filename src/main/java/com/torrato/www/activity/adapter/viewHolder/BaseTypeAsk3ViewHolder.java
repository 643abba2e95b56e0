/*
 * Binds a question item that shows a wide image, a title and a comment count, and opens the item
 * when the row is tapped. Binding reads only the first GroupData and stops quietly when the list
 * is empty or that entry is null. Theming lives in initStyle, which onBindViewHolder does not
 * call, so the caller must call it for the theme to apply.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.template.AdapterUtils;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.ImageUtils;

public class BaseTypeAsk3ViewHolder extends RecyclerView.ViewHolder {
	TextView mTv_title;
	ImageView mIv_image;
	TextView mTv_comment;
	View mLine;
	TextView mTv_tag;
	/**
	 * Only the title, comment, image and line views are looked up here.
	 */
	public BaseTypeAsk3ViewHolder(View itemView) {
		super(itemView);
		mTv_title = (TextView) itemView.findViewById(R.id.rl_newstitle);
		mTv_comment = (TextView) itemView.findViewById(R.id.text_comment_share);
		mIv_image = (ImageView) itemView.findViewById(R.id.iv_big_focus);
		mLine = itemView.findViewById(R.id.line);
		
	}

	public static BaseTypeAsk3ViewHolder getInstance(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.template_base_type_focus_img, null);
		return new BaseTypeAsk3ViewHolder(view);
	}
	
	public void onBindViewHolder(NewsGroup newsGroup, final Context context) {
		// The image is sized before the data checks, so it is sized even when binding returns
		// early.
		ImageUtils.setViewSize(mIv_image, 1f, 0.40625f);
		if (CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			final GroupData groupData = newsGroup.getGroup_data().get(0);
			if (groupData == null) {
				return;
			}
			mTv_title.setText(""+groupData.getShort_title());
			
			AdapterUtils.showCommentCountView(groupData.getComment_count(),
					mTv_comment);
			
			// With no image URLs an empty URL and no placeholder are passed; otherwise the first
			// URL is loaded with the night or day placeholder.
			if (CheckUtils.isEmptyList(groupData.getImage())) {
				ImageUtils.loadBitmapOnlyWifi("", mIv_image, false, 0);
			} else {
				if(StyleManager.getInstance().isNightMode()){
					ImageUtils.loadBitmapOnlyWifi(groupData.getImage().get(0),
							mIv_image, false,R.drawable.searchbox_press_night);
				}else{
					ImageUtils.loadBitmapOnlyWifi(groupData.getImage().get(0),
							mIv_image, false,R.drawable.searchbox_press);
				}
			}
			itemView.setOnClickListener(new NewsListItemClickListener(context, groupData));
		}
	}
	/**
	 * 设置皮肤
	 */
	public void initStyle(View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(mTv_title);
		StyleManager.getInstance().setItemBackground(convertView,
				5);
		StyleManager.getInstance().setItemDividLine(mLine);
		StyleManager.getInstance().setItemCommentnumTextColor(mTv_comment);
	}
}
