/*
 * Feeds a grid of radio stations from a POQDAudioOneModel, showing at most the first six entries.
 * Each cell gets a circular picture loaded through the injected FinalBitmap, plus a title and a
 * description, all taken from the POQDAudioTwoModel at that position. As a side effect, getView
 * writes that entry's picture and background urls into static fields of POQDRadioStationFragment.
 * Those fields therefore hold the values of whichever cell was bound last.
 */
package com.melnedor.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnedor.fragments.POQDRadioStationFragment;
import com.melnedor.models.POQDAudioOneModel;
import com.melnedor.models.POQDAudioTwoModel;
import com.melnedor.views.CircularImage;
import com.melnedor.views.POQDGridView;
import com.qdxwModel.afinal.bitmap.FinalBitmap;
import com.torrato.www.activity.R;

public class POQDRadioStationAdapter extends BaseAdapter {

	private Context mContext;
	private POQDAudioOneModel audioModel;
	private ViewHolder holder = null;
	private int[] gridview_imgs = null;
	private String[] gridview_titles = null;
	private String[] gridview_content = null;
	private FinalBitmap finalBitmap = null;
	private POQDGridView activity_radio_station_content_gridview = null;
	public POQDRadioStationAdapter(Context context,FinalBitmap finalBitmap,
			POQDAudioOneModel audioModel,
			POQDGridView activity_radio_station_content_gridview) {
		this.mContext = context;
		this.finalBitmap = finalBitmap;
		this.audioModel = audioModel;
		this.activity_radio_station_content_gridview = activity_radio_station_content_gridview;
		Log.i("wan", "进入了POQDRadioStationAdapter");
	}

	@Override
	public int getCount() {
		int flag = 0;
		// Caps the count at six: a model with 9 entries yields 6 cells, and one with 4 yields 4.
		if (audioModel.getData().size() > 6) {
			flag = 6;
		} else {
			flag = audioModel.getData().size();
		}
		return flag;
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so the adapter itself
	 * offers no per-position lookup.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.radio_station_gridview_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.radio_statio_gridview_item_parent_layout = (FrameLayout) convertView
					.findViewById(R.id.radio_statio_gridview_item_parent_layout);
			holder.radio_station_content_gridview_circleimg = (CircularImage) convertView
					.findViewById(R.id.radio_station_content_gridview_circleimg);
			holder.radio_station_content_gridview_startimg = (ImageView) convertView
					.findViewById(R.id.radio_station_content_gridview_startimg);
			holder.radio_station_content_gridview_title = (TextView) convertView
					.findViewById(R.id.radio_station_content_gridview_title);
			holder.radio_station_content_gridview_content = (TextView) convertView
					.findViewById(R.id.radio_station_content_gridview_content);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try{
			// A failure reading either url is printed and ignored, so the cell is still bound. If
			// only the background url fails, mp3_top_pic is already updated while mp3_top_pic_bac
			// keeps its previous value.
			POQDRadioStationFragment.mp3_top_pic = ((POQDAudioTwoModel) audioModel.getData().get(position)).getPicture()
					.toString();
			POQDRadioStationFragment.mp3_top_pic_bac = ((POQDAudioTwoModel) audioModel.getData()
					.get(position)).getBgpic().toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Entries are cast to POQDAudioTwoModel, so every element of the model's data list is
		// expected to be of that type.
		finalBitmap.display(holder.radio_station_content_gridview_circleimg,
				((POQDAudioTwoModel) audioModel.getData().get(position)).getPicture().toString());
		holder.radio_station_content_gridview_title.setText(((POQDAudioTwoModel) audioModel
				.getData().get(position)).getTitle().toString());
		holder.radio_station_content_gridview_content.setText(((POQDAudioTwoModel) audioModel
				.getData().get(position)).getDescription().toString());
		return convertView;
	}

	class ViewHolder {
		private FrameLayout radio_statio_gridview_item_parent_layout;
		private CircularImage radio_station_content_gridview_circleimg;
		private TextView radio_station_content_gridview_title;
		private TextView radio_station_content_gridview_content;
		private ImageView radio_station_content_gridview_startimg;
	}

}
