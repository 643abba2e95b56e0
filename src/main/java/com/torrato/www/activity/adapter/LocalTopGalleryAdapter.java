/*
 * Builds the pages of a looping gallery: one image page per item of the NewsGroup, then a final
 * weather page. initData prepares three index-aligned lists of views, image URLs and items, where
 * a null URL marks the weather page. instantiateItem maps the pager position onto those lists with
 * position modulo the page count, fills in either the image or the weather, and attaches the view.
 * getCount reports Integer.MAX_VALUE once there are two or more pages, so swiping keeps wrapping
 * around.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.fragment.BaseFragment;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.ui.SelectLocalCityActivity;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.WeatherData;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.WeatherManager;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class LocalTopGalleryAdapter extends PagerAdapter {
	private LayoutInflater mInflater;
	private NewsGroup group;
	private Context context;
	private BaseFragment baseFragment;
	private boolean isOnlyWifi;
	private ArrayList<GroupData> newsItemsForDisPlay;

	public LocalTopGalleryAdapter(Context context,NewsGroup group, BaseFragment baseFragment) {
		super();
		mInflater = LayoutInflater.from(context);
		this.group = group;
		this.context = context;
		this.baseFragment = baseFragment;
		viewList = new ArrayList<View>();
		urlList = new ArrayList<String>();
		isOnlyWifi = SettingManager.getWifiDownloadImage(context);
		newsItemsForDisPlay = new ArrayList<GroupData>();
		// Any exception from initData is dropped, leaving only the pages built before it was
		// thrown.
		try {
			initData();
		} catch (Exception e) {
		}
	}
	
	private void initData() {
		viewList = new ArrayList<View>();
		urlList = new ArrayList<String>();
		int datasize = 0;
		if(group != null && group.getGroup_data() != null){
			List<GroupData> datas = group.getGroup_data();
			newsItemsForDisPlay.addAll(datas);
			datasize = datas.size();
			for (int i = 0; i < datas.size(); i++) {
				viewList.add(mInflater.inflate(R.layout.login_people_layout_night,null));
				// Each news page takes the first image of its item as its URL.
				urlList.add(datas.get(i).getImage().get(0));
			}
		}
		// 最后一页显示天气
		viewList.add(mInflater.inflate(R.layout.login_people_layout_night, null));
		// The null URL and null item both mark this page as the weather page for instantiateItem.
		urlList.add(null);
		newsItemsForDisPlay.add(null);
		// One item would give item, weather; it becomes item, weather, item, weather, so the pages
		// on either side of any position are different views (for position 2: indexes 1 and 3),
		// whereas with two pages both neighbours would be the same view.
		if(datasize == 1){
			viewList.clear();
			viewList.add(mInflater.inflate(R.layout.login_people_layout_night, null));
			viewList.add(mInflater.inflate(R.layout.login_people_layout_night, null));
			viewList.add(mInflater.inflate(R.layout.login_people_layout_night, null));
			viewList.add(mInflater.inflate(R.layout.login_people_layout_night, null));
			String url = urlList.get(0);
			urlList.clear();
			urlList.add(url);
			urlList.add(null);
			urlList.add(url);
			urlList.add(null);
			List<GroupData> datas = group.getGroup_data();
			GroupData data = datas.get(0);
			newsItemsForDisPlay.clear();
			newsItemsForDisPlay.add(data);
			newsItemsForDisPlay.add(null);
			newsItemsForDisPlay.add(data);
			newsItemsForDisPlay.add(null);
		}
	}

	List<View> viewList;
	List<String> urlList;
	@Override
	public int getCount() {
		// Only the weather page (no items) gives 1; otherwise the count is effectively endless and
		// instantiateItem wraps it.
		return viewList.size()>1?Integer.MAX_VALUE:1;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	/**
	 * Nothing is removed from the container here; pages always come from the fixed viewList.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View view = null;
		MLog.s("Top====arg1::"+position);
		if(viewList != null && viewList.size() > 0 ){
			// Example: with 4 pages, position 7 gives index 3.
			int index = position%viewList.size();
			try {
				view = viewList.get(index);
				MLog.s("Top====index::"+index);
				container.addView(view);
				// A non-null URL means a news page: the weather panel is hidden, the image loads
				// with a night or day placeholder, and a click opens the matching item.
				if(CheckUtils.isNoEmptyList(urlList) && urlList.get(index) != null){
					ImageView iv = (ImageView) view.findViewById(R.id.tai_line_2);
					RelativeLayout weatherInfoLay = (RelativeLayout) view.findViewById(R.id.bottom_layout);
					weatherInfoLay.setVisibility(View.GONE);
					MLog.s("Top====url!= null");
					if(StyleManager.getInstance().isNightMode()){
						ImageUtils.loadBitmapOnlyWifi(urlList.get(index),iv,isOnlyWifi,R.drawable.searchbox_press_night);
					}else{
						ImageUtils.loadBitmapOnlyWifi(urlList.get(index),iv,isOnlyWifi,R.drawable.searchbox_press);

					}

					if(CheckUtils.isNoEmptyList(newsItemsForDisPlay)){
						GroupData data = newsItemsForDisPlay.get(index);
						if(data != null){
							view.setOnClickListener(new NewsListItemClickListener(context, data, null));
						}
					}
				}else{
					// A null URL means the weather page.
					getWeatherData(view);
				}
			} catch (Exception e) {
				// A failure is logged and the view is still returned, possibly already added to
				// the container.
				MLog.s("Top=====有异常");
				MLog.printStackTrace(e);
			}
		}
		return view;
	}
	
	public void getWeatherData(View view){
		final TextView max_wea = (TextView) view.findViewById(R.id.weather_bg);
		final TextView min_wea = (TextView) view.findViewById(R.id.weather_layout);
		final TextView city_name = (TextView) view.findViewById(R.id.pm);
		final TextView date = (TextView) view.findViewById(R.id.weather);
		final TextView week_date = (TextView) view.findViewById(R.id.city_name);
		final TextView weather_tv = (TextView) view.findViewById(R.id.wea_c);
		final TextView pm = (TextView) view.findViewById(R.id.min_wea);
		final ImageView iv = (ImageView) view.findViewById(R.id.tai_line_2);
		final TextView wea_c = (TextView) view.findViewById(R.id.max_wea);
		final RelativeLayout weatherInfoLay =  (RelativeLayout) view.findViewById(R.id.bottom_layout);
		// News pages hide this panel, so the weather page must show it again.
		weatherInfoLay.setVisibility(View.VISIBLE);
		// 点天气页切换城市，选好后本地频道按该城市刷新
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				baseFragment.startActivityForResult(new Intent(context, SelectLocalCityActivity.class), SelectLocalCityActivity.RESULT);
			}
		});
		
		// Sets the image through the loader with the mode's default drawable before the weather
		// request answers.
		if(StyleManager.getInstance().isNightMode()){
			ImageUtils.loadBitmapOnlyWifi("",iv,isOnlyWifi,R.drawable.searchbox_press_night);
		}else{
			ImageUtils.loadBitmapOnlyWifi("",iv,isOnlyWifi,R.drawable.searchbox_press);
		}
		// The callback fills the views captured above when WeatherManager delivers its data.
		WeatherManager.getInstance().getWeatherData(context,
				baseFragment,new WeatherManager.WeatherResutlt() {

					@Override
					public void dataCallBack(WeatherData weatherData) {
						setWeatherData(max_wea,min_wea,city_name,date,week_date,weather_tv,pm,iv,weatherData,wea_c);
					}
				});
	}
	
	private void setWeatherData(TextView max_wea,TextView min_wea,TextView city_name,TextView date,TextView week_date, TextView weather_tv ,TextView pm, ImageView iv,WeatherData weatherData,TextView wea_c){
		// Writes nothing unless the data and every view except wea_c are non-null.
		if(weatherData != null && max_wea != null && min_wea != null && city_name != null && date != null && week_date != null && weather_tv != null &&  pm != null && iv != null){
			// The high temperature gets a trailing slash, e.g. "30/", and the low one goes into
			// min_wea.
			max_wea.setText(weatherData.getHigh_temperature()+"/");
			min_wea.setText(weatherData.getLowest_temperature());
			city_name.setText(weatherData.getCity_name());
			date.setText (weatherData.getDate());
			week_date.setText(weatherData.getWeek());
			weather_tv.setText(weatherData.getWeather());
			pm.setText("PM2.5 "+weatherData.getPm());
			wea_c.setVisibility(View.VISIBLE);
			ImageUtils.loadBitmapOnlyWifi(weatherData.getCover(), iv, isOnlyWifi, R.drawable.searchbox_press);
		}
	}
}
