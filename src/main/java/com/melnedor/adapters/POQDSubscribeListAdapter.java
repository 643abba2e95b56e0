/*
 * Feeds a ListView from one two-level subscription model: each group in the outer list becomes a
 * header row followed by one row per entry in that group's info list. getCount flattens the groups
 * into one row index space. getView reuses or inflates a row layout and caches its views in a
 * ViewHolder. It then passes those views, the whole model and the flat position to a
 * POQDSubscribeListAdapterLogical, which fills the row.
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

import com.melnedor.logical.POQDSubscribeListAdapterLogical;
import com.melnedor.models.POQDSubscribeOneLayerModel;
import com.melnedor.models.POQDSubscribeTwoLayerModel;
import com.torrato.www.activity.R;

/**
 * @func 订阅适配器
 */
public class POQDSubscribeListAdapter extends BaseAdapter {
	private Context context;
	public POQDSubscribeOneLayerModel subscribeOneLayerModel;
	public POQDSubscribeListAdapter(Context context,POQDSubscribeOneLayerModel subscribeOneLayerModel){
		this.context = context;
		this.subscribeOneLayerModel = subscribeOneLayerModel;
	}
	public POQDSubscribeOneLayerModel getPOQDSubscribeListModel() {
		return subscribeOneLayerModel;
	}

	/**
	 * Only replaces the reference; the list is not redrawn until the caller notifies the adapter
	 * of the change.
	 */
	public void setPOQDSubscribeListModel(
			POQDSubscribeOneLayerModel subscribeListModel) {
		this.subscribeOneLayerModel = subscribeListModel;
	}

	@Override
	public int getCount() {
		// 每组的标题行加上组内的所有条目
		int demo = 0;
		// A null model or a null outer list gives zero rows. Each element is cast to
		// POQDSubscribeTwoLayerModel, and its info list must be non-null.
		if (subscribeOneLayerModel!=null&&subscribeOneLayerModel.getList()!=null) {
			int count = subscribeOneLayerModel.getList().size();
			for (int i = 0; i < count; i++) {
				demo = demo+((POQDSubscribeTwoLayerModel) subscribeOneLayerModel.getList().get(i)).getInfolist().size();
			}
			// Adds one header row per group, e.g. groups of 3 and 1 entries give 3 + 1 + 2 = 6
			// rows.
			demo = demo+count;
		}
		return demo;
	}

	@Override
	public Object getItem(int position) {
		// Every position returns the same whole model, so callers cannot use this value to tell
		// rows apart.
		return subscribeOneLayerModel;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	 /**
	  * Reassigned on every getView call, so it only refers to the holder of the row bound most
	  * recently.
	  */
	 public POQDSubscribeListAdapter.ViewHolder holder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent ViewGroup, so the ListView sets the row's layout params
			// when it attaches the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_subscribe_item, null);
			holder = new ViewHolder();
			// The tag lets a recycled convertView skip the findViewById lookups in the else
			// branch.
			convertView.setTag(holder);  
			holder.listview_subscribe_interval_item_LinearLayout = (LinearLayout) convertView.findViewById(R.id.listview_subscribe_item_Interval_bg_layout);//每组间的间隔布局
			holder.listview_subscribe_one_item_RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.listview_subscribe_one_item_RelativeLayout);//每组布局
			 holder.listview_subscribe_item_img = (ImageView) convertView.findViewById(R.id.listview_subscribe_item_img);
             holder.listview_subscribe_item_title = (TextView) convertView.findViewById(R.id.listview_subscribe_item_title);
             holder.listview_subscribe_item_desc_title = (TextView) convertView.findViewById(R.id.listview_subscribe_item_desc_title);
             holder.listview_subscribe_one_item_ImageView = (ImageView) convertView.findViewById(R.id.listview_subscribe_one_item_ImageView);
             holder.listview_subscribe_item_layout = (RelativeLayout) convertView.findViewById(R.id.listview_subscribe_item_layout);
             holder.listview_subscribe_one_item_TextView = (TextView) convertView.findViewById(R.id.listview_subscribe_one_item_TextView);
             
		}else {
			holder = (ViewHolder) convertView.getTag();  
		}
		// A new helper is built on each call with this row's views and the entire model, so it
		// must map the flat position onto a group header or an entry itself.
		POQDSubscribeListAdapterLogical subscribeListlogical = new POQDSubscribeListAdapterLogical(holder.listview_subscribe_interval_item_LinearLayout, holder.listview_subscribe_one_item_RelativeLayout,holder.listview_subscribe_item_layout
				,holder.listview_subscribe_item_img,holder.listview_subscribe_item_title,holder.listview_subscribe_item_desc_title,holder.listview_subscribe_one_item_ImageView,subscribeOneLayerModel,holder.listview_subscribe_one_item_TextView);
		subscribeListlogical.SubscribeListAdapterLogicalInit(position);
		return convertView;
	}
	class ViewHolder{
		LinearLayout listview_subscribe_interval_item_LinearLayout;//每组间的间隔布局
		RelativeLayout listview_subscribe_one_item_RelativeLayout;//每组布局
		ImageView listview_subscribe_item_img;
		RelativeLayout listview_subscribe_item_layout;
		TextView listview_subscribe_item_title,listview_subscribe_item_desc_title,listview_subscribe_one_item_TextView;
		ImageView listview_subscribe_one_item_ImageView;
		}

}
