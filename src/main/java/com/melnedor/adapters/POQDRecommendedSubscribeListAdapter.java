/*
 * Adapts a two-level subscription model to a flat list: each POQDSubscribeTwoLayerModel group in
 * the top-level list contributes its infolist entries plus one extra row. getView only builds and
 * caches the row's views. It then hands those views and the whole model to a new
 * POQDRecommendSubscribeListAdapterLogical, which binds the row for that position. The model can
 * be swapped through the public field or the setter.
 */
package com.melnedor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnedor.logical.POQDRecommendSubscribeListAdapterLogical;
import com.melnedor.models.POQDSubscribeOneLayerModel;
import com.melnedor.models.POQDSubscribeTwoLayerModel;
import com.torrato.www.activity.R;

public class POQDRecommendedSubscribeListAdapter extends BaseAdapter {

	private Context context;

	public POQDSubscribeOneLayerModel subscribeOneLayerModel;

	public POQDSubscribeOneLayerModel getPOQDSubscribeListModel() {
		return subscribeOneLayerModel;
	}

	public void setPOQDSubscribeListModel(
			POQDSubscribeOneLayerModel subscribeOneLayerModel) {
		this.subscribeOneLayerModel = subscribeOneLayerModel;
	}

	/**
	 * Public and shared across calls: it points at the holder of the row most recently bound.
	 */
	public ViewHolder holder = null;

	public POQDRecommendedSubscribeListAdapter(Context context,
			POQDSubscribeOneLayerModel subscribeOneLayerModel) {
		this.context = context;
		this.subscribeOneLayerModel = subscribeOneLayerModel;
	}

	@Override
	public int getCount() {
		// Total rows are the sum of every group's infolist size plus one per group. Example:
		// groups with 3 and 4 entries give 3 + 4 + 2 = 9 rows. A null model or a null list yields
		// 0.
		int one_listViewCount = 0;
		int listViewCount = 0;
		int non_threelineHeader = 0;

		if (subscribeOneLayerModel != null) {
			if (subscribeOneLayerModel.getList() != null) {
                 
				one_listViewCount = subscribeOneLayerModel.getList().size();
				for (int i = 0; i < one_listViewCount; i++) {
					// Each list element is cast to POQDSubscribeTwoLayerModel, and its infolist
					// must be non-null for size() to be read.
					non_threelineHeader = ((POQDSubscribeTwoLayerModel) (subscribeOneLayerModel
							.getList().get(i))).getInfolist().size();
					listViewCount = listViewCount + non_threelineHeader;
					
				}
				/**
				 * [根据篇数来定]
				 */
				listViewCount = listViewCount + one_listViewCount;
			}

		}

		return listViewCount;
	}

	/**
	 * Returns the whole model for every position, and getItemId returns 0, so the adapter itself
	 * offers no per-position lookup.
	 */
	@Override
	public Object getItem(int position) {
		return subscribeOneLayerModel;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_subscribe_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			/** 头部区域 **/
			/**
			 * 底部背景色LinearLayout
			 */

			holder.listview_subscribe_interval_item_LinearLayout = (LinearLayout) (convertView
					.findViewById(R.id.listview_subscribe_item_Interval_bg_layout));

			holder.listview_subscribe_one_item_RelativeLayout = (RelativeLayout) (convertView
					.findViewById(R.id.listview_subscribe_one_item_RelativeLayout));

			holder.listview_subscribe_item_img = (ImageView) convertView
					.findViewById(R.id.listview_subscribe_item_img);

			holder.listview_subscribe_item_title = (TextView) convertView
					.findViewById(R.id.listview_subscribe_item_title);

			holder.listview_subscribe_item_desc_title = (TextView) convertView
					.findViewById(R.id.listview_subscribe_item_desc_title);

			holder.listview_subscribe_one_item_ImageView = (ImageView) convertView
					.findViewById(R.id.listview_subscribe_one_item_ImageView);

			holder.listview_subscribe_item_layout = (RelativeLayout) convertView
					.findViewById(R.id.listview_subscribe_item_layout);

			holder.listview_subscribe_one_item_TextView = (TextView) convertView
					.findViewById(R.id.listview_subscribe_one_item_TextView);

		} else {
			/**
			 * [当前convertView不为空则赋值为holder.]
			 */
			holder = (ViewHolder) convertView.getTag();

		}

		// A fresh logic object is built for every row bound. It holds the cached views, the model
		// and the item TextView, and SubscribeListAdapterLogicalInit is then called with this flat
		// position.
		POQDRecommendSubscribeListAdapterLogical subscribeListlogical = new POQDRecommendSubscribeListAdapterLogical(
				holder.listview_subscribe_interval_item_LinearLayout,
				holder.listview_subscribe_one_item_RelativeLayout,
				holder.listview_subscribe_item_layout,
				holder.listview_subscribe_item_img,
				holder.listview_subscribe_item_title,
				holder.listview_subscribe_item_desc_title,
				holder.listview_subscribe_one_item_ImageView,
				subscribeOneLayerModel,
				holder.listview_subscribe_one_item_TextView);
		subscribeListlogical.SubscribeListAdapterLogicalInit(position);

		return convertView;
	}

	 

	class ViewHolder {
		ImageView listview_subscribe_item_img;
		TextView listview_subscribe_item_title;
		TextView listview_subscribe_item_desc_title;
		TextView listview_subscribe_one_item_TextView;
		ImageView listview_subscribe_one_item_ImageView;
		RelativeLayout listview_subscribe_one_item_RelativeLayout;
		LinearLayout listview_subscribe_interval_item_LinearLayout;
		RelativeLayout listview_subscribe_item_layout;
	}

}
