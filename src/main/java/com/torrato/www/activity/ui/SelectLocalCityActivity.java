/*
 * Shows a city list in which the hot cities, flagged and sorted, come first, followed by the
 * remaining cities sorted by English name, with an alphabet index over the remaining cities.
 * onCreate takes the list view, the current-city label and the adapter from LocalCityAct and wires
 * the listeners. getData then loads both lists from CityCodeManager, and setData and showView fill
 * the adapter. Picking a row saves that city through Locate and finishes with result code RESULT.
 */
package com.torrato.www.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.act.LocalCityAct;
import com.torrato.www.activity.adapter.LocalCityAdapter;
import com.torrato.www.activity.widget.AlphabetListView;
import com.torrato.www.entry.CityEntry;
import com.torrato.www.utils.CityCodeManager;
import com.torrato.www.utils.Locate;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SelectLocalCityActivity extends MActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Result code passed to setResult when a city is picked.
	 */
	public static int RESULT = 1002;
	private LocalCityAct act;
	private AlphabetListView listView;
	List<CityEntry> children, hot_city, allCity;
	private LocalCityAdapter adapter;
	private TextView select_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = new LocalCityAct(this);
		initViews();
		setListener();
		getData();

	}

	private void initViews() {
		setTitle(R.string.my_attention_tab);
		hideNextBtn();
		listView = act.getListView();
		select_city = act.getSelect_city();
		adapter = act.getAdapter();
	}

	private void setListener() {
		listView.setOnItemClickListener(this);

		select_city.setOnClickListener(this);

	}

	/**
	 * Number of hot cities at the head of allCity; showView starts indexing at this position, and
	 * the adapter is given the same count.
	 */
	private int hot_city_size;

	private void setData() {
		select_city.setText(Locate.getCity());
		allCity = new ArrayList<CityEntry>();
		// A null hot list counts as zero hot cities; a null list of other cities simply adds
		// nothing.
		if (hot_city != null) {
			hot_city_size = hot_city.size();
			for (int i = 0; i < hot_city.size(); i++) {
				// Each hot city is marked is_hot "1" before sorting, and the two lists are sorted
				// separately so the hot block stays ahead of the rest.
				hot_city.get(i).setIs_hot("1");// 标志为热门城市
			}
			Collections.sort(hot_city, comparator);
			allCity.addAll(hot_city);
		} else {
			hot_city_size = 0;
			MLog.s("########+hotcity=null");
		}

		if (children != null) {
			Collections.sort(children, comparator);
			allCity.addAll(children);
		}
		showView();
	}

	private void getData() {
		children = CityCodeManager.getInstance().getOtherCity();
		hot_city = CityCodeManager.getInstance().getHotCity();
		setData();

	}

	private void showView() {
		if (!CheckUtils.isEmptyList(allCity)) {
			// 存放存在的拼音首字母和与之对应的列表位置
			HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
			int size = allCity.size();
			// Maps each first letter to the position of the first non-hot city that starts with
			// it, by comparing each entry with the one before. Example with two hot cities, then
			// names starting A, A, B: at i=2 the previous entry is hot, so its letter is not read
			// and "A"→2 is stored; at i=3 the previous "A" matches when that entry's is_hot is
			// "0", so nothing is stored; at i=4 "B"→4 is stored.
			for (int i = hot_city_size; i < size; i++) {

				CityEntry info = allCity.get(i);
				String currentAlpha = info.getEnglish_name().substring(0, 1)
						.toUpperCase();
				CityEntry entry = null;
				if (i - 1 >= 0) {
					entry = allCity.get(i - 1);
				}
				String previewStr = "";
				if (entry != null) {
					// If the previous entry's is_hot is not "0", previewStr stays empty and the
					// current letter is always recorded.
					if ("0".equals(entry.getIs_hot())) {
						previewStr = entry.getEnglish_name().substring(0, 1)
								.toUpperCase();
					}
					if (!previewStr.equals(currentAlpha)) {
						alphaIndexer.put(currentAlpha, i);
					}
				}
			}
			listView.setAlphabetIndex(alphaIndexer);

			adapter.setHot_city_size(hot_city_size);
			adapter.setData(allCity);
			adapter.notifyDataSetChanged();
		} else {
			MLog.s("------meiyou ");
		}
	}

	@Override
	protected View getCenterView() {
		return isNightMode == true ? inflater.inflate(
				R.layout.simple_player_touch_gestures, null) : inflater
				.inflate(R.layout.simple_player_topbar, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void next() {

	}


	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Only the view with id tv_clear is handled; it calls back().
		switch (v.getId()) {

			case R.id.tv_clear :
				back();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Stores the chosen city's name through Locate, returns RESULT to the caller and closes
		// the screen.
		CityEntry cityEntry = (CityEntry) parent.getItemAtPosition(position);
		Locate.saveCity(cityEntry.getName());
		setResult(RESULT);
		finish();
	}

	/**
	 * Orders cities by their upper-cased English names, so letter case does not change the order;
	 * a null English name throws in toUpperCase.
	 */
	public static Comparator<CityEntry> comparator = new Comparator<CityEntry>() {

		@Override
		public int compare(CityEntry city1, CityEntry city2) {
			// 根据拼音排序
			String pinyin1 = city1.getEnglish_name().toUpperCase();
			String pinyin2 = city2.getEnglish_name().toUpperCase();

			return pinyin1.compareTo(pinyin2);

		}
	};

}
