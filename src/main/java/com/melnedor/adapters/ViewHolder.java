/*
 * Keeps one news row's views so that an adapter finds them once per inflated row and reuses them
 * when the row is recycled. The fields are package-private, so only classes in
 * com.melnedor.adapters can set and read them; which groups are filled depends on the row type.
 */
package com.melnedor.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 资讯列表一行里的控件，POQDLocalListAdapter和它的子类共用。
 */
public class ViewHolder {
	/** 单条资讯：左边的图、标题、简介 */
	ImageView listview_local_item_img;
	TextView listview_local_item_title;
	TextView listview_local_item_desc_title;
	/** 图集区：标题、三张小图、一张大图 */
	View listview_local_pic_item;
	TextView listview_local_pic_item_title;
	ImageView listview_pic_item_left;
	ImageView listview_pic_item_middle;
	ImageView listview_pic_item_right;
	ImageView listview_local_pic_item_imageView;
	/** 不显示的记录：链接、图片地址、类型标记、编号、专题编号、图集 */
	TextView listview_local_item_urlLink;
	TextView listview_local_item_img_url;
	TextView listview_local_item_news_type;
	TextView listview_live_item_id;
	TextView listview_local_item_zhuanti;
	TextView listview_pic_item_record_post_tuji;
	/** 专题列表的链接行 */
	TextView listview_local_item_line;
}
