/*
 * Binds the subscription accounts of a POQDSubscribeOneLayerModel to rows with a photo, a name and
 * a subscribe toggle icon. Whether a row shows as subscribed comes from POQDConstant.SUBIDLIST,
 * which cachePreferences fills from saved preferences. The toggle's click behaviour is delegated
 * to a new POQDViewSetOnClickListener for each bind. getItem returns the account id rather than
 * the model, so list click handlers receive an id directly.
 */
package com.melnedor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.models.POQDSubscribeOneLayerModel;
import com.melnedor.models.POQDSubscribeTwoLayerModel;
import com.torrato.www.activity.R;

/**
 * 可添加的订阅号列表：每行是头像、名称和订阅开关，getItem返回订阅号的编号。
 * 已在SUBIDLIST里的订阅号显示为已订阅。
 */
public class POQDAddSubscribeListAdapter extends BaseAdapter {

	private Context context;
	private POQDSubscribeOneLayerModel subscribeOneLayerModel;

	public POQDAddSubscribeListAdapter(Context context, POQDSubscribeOneLayerModel subscribeOneLayerModel) {
		this.context = context;
		this.subscribeOneLayerModel = subscribeOneLayerModel;
	}

	/** 列表的数据，加载下一页时往它的list里追加 */
	public POQDSubscribeOneLayerModel getPOQDSubscribeListModel() {
		return subscribeOneLayerModel;
	}

	@Override
	public int getCount() {
		// A missing model or list counts as empty, so the adapter can be set before the first page
		// arrives.
		if (subscribeOneLayerModel == null || subscribeOneLayerModel.getList() == null) {
			return 0;
		}
		return subscribeOneLayerModel.getList().size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the account id, not the row model. Callers must not cast it to
		// POQDSubscribeTwoLayerModel.
		return subscribeOneLayerModel.getList().get(position).getMid();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_addsubscription_item, null);
		}
		POQDSubscribeTwoLayerModel model = subscribeOneLayerModel.getList().get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.listview_addsubscription_item_img);
		TextView title = (TextView) convertView.findViewById(R.id.listview_addsubscription_item_title);
		ImageView headImg = (ImageView) convertView.findViewById(R.id.listview_addsubscription_item_head_img);
		title.setText(model.getRealname());
		POQDConstant.finalBitmap.display(img, model.getPhoto());
		// The subscribed state is read from the shared id list on every bind. After that list
		// changes, notifyDataSetChanged is enough to refresh the icons.
		boolean subscribed = POQDConstant.SUBIDLIST.contains(model.getMid());
		headImg.setBackgroundResource(subscribed
				? R.drawable.listview_addsubscription_item_cancelsubscriptionimg
				: R.drawable.listview_addsubscription_item_addsubscriptionimg);
		// The instance is not kept. It is built again at every bind with this row's name, id and
		// current subscribed state, so a reused row never carries the previous account's values.
		new POQDViewSetOnClickListener(context, headImg, model.getRealname(), model.getMid(),
				"listview_addsubscription_item_head_img", subscribed);
		return convertView;
	}
}
