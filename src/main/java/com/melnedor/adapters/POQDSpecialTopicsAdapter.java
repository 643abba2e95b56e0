/*
 * Shows a special-topic list from a POQDPicsInterfaceModel, using the holder and context fields
 * inherited from POQDLocalListAdapter. Position 0 renders as a banner with only a large image.
 * Every other position renders as a text row with a small image, title, content and link line.
 * Images are loaded through POQDConstant.finalBitmap.
 */
package com.melnedor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnedor.constant.POQDConstant;
import com.melnedor.models.POQDPicsInterfaceModel;
import com.melnedor.models.POQDPictureModel;
import com.torrato.www.activity.R;

public class POQDSpecialTopicsAdapter extends POQDLocalListAdapter {

	/**
	 * Stays null with the one-argument constructor; getCount reports 0 in that case.
	 */
	POQDPicsInterfaceModel specialTopicsOneModel;
	
	public POQDPicsInterfaceModel getPOQDSpecialTopicsOneModel(){
		return specialTopicsOneModel;
	}
	
	public POQDSpecialTopicsAdapter(Context context) {
		super(context);
	}

	public POQDSpecialTopicsAdapter(Context context,
			POQDPicsInterfaceModel picModel) {
		super(context);
		this.context = context;
		this.specialTopicsOneModel = picModel;
	}

	@Override
	public int getCount() {
		// Any exception, including a null model or a null data list, is swallowed, and the list
		// reports zero rows.
		int size = 0;
		try {
			size = specialTopicsOneModel.getData().size();
		} catch (Exception e) {

		}

		return size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_special_topics_layout, null);
			holder = new ViewHolder();
			convertView.setTag(holder);

			/** 专题广播大图显示区域 **/
			holder.listview_local_item_img = (ImageView) convertView
					.findViewById(R.id.listview_special_topics_layout_img);

			holder.listview_local_pic_item_title = (TextView) convertView
					.findViewById(R.id.listview_special_topics_layout_title);

			holder.listview_local_item_desc_title = (TextView) convertView
					.findViewById(R.id.listview_special_topics_layout_desc_content);

			/**
			 * 专题广播区域LISTVIEW ITEM图片TEXT title区域 利用TEXTVIEW
			 * visibility('gone')来控制两种type的item显示
			 * ****/
			holder.listview_local_item_line = (TextView) convertView
					.findViewById(R.id.listview_special_topics_item_line);

			holder.listview_local_pic_item_imageView = (ImageView) convertView
					.findViewById(R.id.listview_special_topics_layout_item_img);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/** [] 专题广播中显示大图 **/
		if (position == 0) {

			// The banner row shows only the large image taken from the first data entry; the
			// title, description, line and small image are all hidden.
			holder.listview_local_item_img.setVisibility(View.VISIBLE);
			POQDConstant.finalBitmap.display(holder.listview_local_item_img,
					((POQDPictureModel) specialTopicsOneModel.getData().get(0)).getItem_small_pic());
			holder.listview_local_pic_item_title.setVisibility(View.GONE);
			holder.listview_local_item_desc_title.setVisibility(View.GONE);

			holder.listview_local_item_line.setVisibility(View.GONE);
			holder.listview_local_item_line.setText(((POQDPictureModel) specialTopicsOneModel
					.getData().get(position)).getPost_link());
			holder.listview_local_pic_item_imageView.setVisibility(View.GONE);
		}

		else {
			// Every visibility is set in both branches because a recycled view may have been the
			// banner or a text row, and each kind must undo the other's layout.
			holder.listview_local_item_img.setVisibility(View.GONE);
			holder.listview_local_pic_item_title.setVisibility(View.VISIBLE);
			holder.listview_local_item_desc_title.setVisibility(View.VISIBLE);
			holder.listview_local_item_line.setVisibility(View.VISIBLE);
			holder.listview_local_pic_item_imageView.setVisibility(View.VISIBLE);

			// Text rows read all their fields from the entry at their own position, so entry 0
			// feeds only the banner.
			POQDConstant.finalBitmap.display(
					holder.listview_local_pic_item_imageView,
					((POQDPictureModel) specialTopicsOneModel.getData().get(position))
							.getItem_small_pic());

			holder.listview_local_item_line.setText(((POQDPictureModel) specialTopicsOneModel
					.getData().get(position)).getPost_link());

			holder.listview_local_pic_item_title
					.setText(((POQDPictureModel) specialTopicsOneModel.getData().get(position))
							.getPost_title());

			holder.listview_local_item_desc_title
					.setText(((POQDPictureModel) specialTopicsOneModel.getData().get(position))
							.getPost_content());
		}

		return convertView;
	}

}
