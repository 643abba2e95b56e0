/*
 * Lists the tracks of one radio station from a list of POQDAudioTwoModel. Each row shows a title
 * with a fixed prefix, the add time and, when a POQDAudioOneModel was given, the play count read
 * from that model at the same position. The row whose position equals the static
 * POQDRadionStationDetailListActivity.currentpos is drawn as playing, with a red title and a
 * visible PowerImageViewGif. Row count and items come from musicList, not from audioModel.
 */
package com.melnedor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnedor.models.POQDAudioOneModel;
import com.melnedor.models.POQDAudioTwoModel;
import com.melnedor.views.PowerImageViewGif;
import com.torrato.www.activity.POQDRadionStationDetailListActivity;
import com.torrato.www.activity.R;

import java.util.List;

public class POQDRadionStationDetailListViewAdapter extends BaseAdapter {

	private Context context;
	private POQDAudioOneModel audioModel;
	private List<POQDAudioTwoModel> musicList = null;
	private ViewHolder holder = null;
	/**
	 * Null until imageviewCircleAuto runs; getView does not start it.
	 */
	Animation operatingAnim = null;
	
	
	public POQDRadionStationDetailListViewAdapter(Context context,
			List<POQDAudioTwoModel> musicList) {
		this.context = context;
		this.musicList = musicList;
	}

	public POQDRadionStationDetailListViewAdapter(Context context,
			List<POQDAudioTwoModel> musicList, POQDAudioOneModel audioModel) {
		this.context = context;
		this.musicList = musicList;
		this.audioModel = audioModel;
	}

	/**
	 * Loads the rotation animation and gives it a linear interpolator so that it turns at a
	 * constant speed instead of easing in and out.
	 */
	public void imageviewCircleAuto() {
		operatingAnim = AnimationUtils.loadAnimation(context,
				R.anim.imageview_circle_tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
	
	}

	@Override
	public int getCount() {
		return musicList.size();
	}

	@Override
	public Object getItem(int position) {
		return musicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
 
		if (convertView == null) {
			// Passing parent with attachToRoot false lets the row take its layout params from the
			// list without being added to it here.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.radio_station_listview_item, parent, false);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.radio_station_detail_listview_img = (PowerImageViewGif) convertView
					.findViewById(R.id.radio_station_detail_listview_img);
			holder.radio_station_detail_listview_img2 = (ImageView) convertView
					.findViewById(R.id.radio_station_detail_listview_img2);
			holder.radio_station_detail_listview_img3 = (ImageView) convertView
					.findViewById(R.id.radio_station_detail_listview_img3);
			holder.radio_station_detail_listview_item_title = (TextView) convertView
					.findViewById(R.id.radio_station_detail_listview_item_title);
			holder.radio_station_detail_listview_item_title_right = (TextView) convertView
					.findViewById(R.id.radio_station_detail_listview_item_title_right);
			holder.radio_station_detail_listview_item_title_date = (TextView) convertView
					.findViewById(R.id.radio_station_detail_listview_item_title_date);
			holder.radio_station_detail_listview_item_title_count = (TextView) convertView
					.findViewById(R.id.radio_station_detail_listview_item_title_count);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Logs the whole list each time a row is bound.
		Log.e("musicList", "" + musicList.toString());
		holder.radio_station_detail_listview_item_title
				.setText("示例电台：" + musicList.get(position).getTitle());
		holder.radio_station_detail_listview_item_title_date
				.setText(musicList.get(position).getAddtime());
		// The play count is looked up in audioModel at the same position, which relies on both
		// lists being in the same order. With the two-argument constructor audioModel is null, so
		// the exception is printed and the count text keeps whatever the view held before.
		try{
			holder.radio_station_detail_listview_item_title_count
			.setText(((POQDAudioTwoModel) audioModel.getData().get(position)).getPlaynum());
		}catch(Exception e){
			e.printStackTrace();
		}

		// Both branches set color and visibility because a recycled row would otherwise keep
		// another position's playing style. Example: currentpos 3 makes only row 3 red, with its
		// animation shown.
		if (POQDRadionStationDetailListActivity.currentpos == position) {
			holder.radio_station_detail_listview_item_title
					.setTextColor(Color.parseColor("#e7373d"));
			holder.radio_station_detail_listview_img
					.setVisibility(View.VISIBLE);
			
		} else if (POQDRadionStationDetailListActivity.currentpos != position) {
			holder.radio_station_detail_listview_item_title
					.setTextColor(Color.parseColor("#000000"));
			holder.radio_station_detail_listview_img.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {

		private TextView radio_station_detail_listview_item_title_right;
		private TextView radio_station_detail_listview_item_title_date;
		private ImageView radio_station_detail_listview_img2;
		private ImageView radio_station_detail_listview_img3;
		private TextView radio_station_detail_listview_item_title_count;
		private PowerImageViewGif radio_station_detail_listview_img;
		// 歌名
		public TextView radio_station_detail_listview_item_title;

	}

}
