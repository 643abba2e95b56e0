/*
 * Shows the audio screen. onCreateView inflates the layout, binds the views, starts an
 * asynchronous FinalHttp request, and registers the grid click handler. On success the callback
 * keeps the raw body in data, reads litpic from it, and hands the body and grid view to
 * POQDAudioListAsyncTask. A grid tap opens POQDRadionStationDetailListActivity with the tapped
 * position and that same body, so data is the state shared between the network callback and the
 * click handler.
 */
package com.melnedor.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melnedor.models.POQDAudioListAsyncTask;
import com.melnedor.views.POQDGridView;
import com.qdxwModel.afinal.bitmap.FinalBitmap;
import com.qdxwModel.afinal.http.FinalHttp;
import com.qdxwModel.afinal.http.core.AjaxCallBack;
import com.torrato.www.activity.POQDRadionStationDetailListActivity;
import com.torrato.www.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class POQDRadioStationFragment extends Fragment implements View.OnClickListener {

	POQDGridView activity_radio_station_content_gridview;
	RelativeLayout activity_radio_station_content_layout;

	TextView radio_station_title_zhibo, radio_station_title;
	View radio_station_line;

	private List<Map<String, Object>> data_list;
	private SimpleAdapter sim_adapter;
	/**
	 * 图片ID
	 */
	private int[] gridview_imgs = { R.drawable.guide_one, R.drawable.guide_two, R.drawable.gudie_three,
			R.drawable.guide_four, R.drawable.gudie_three, R.drawable.guide_four };
	/**
	 * 存放音频图片
	 */
	public static String mp3_top_pic = null;
	public static String mp3_top_pic_bac = null;
	private FinalBitmap finalBitmap = null;
	private FinalHttp finalHttp = new FinalHttp();
	/**
	 * One Intent is shared by all clicks; each click overwrites the same three extras before
	 * starting the activity.
	 */
	Intent intent = new Intent();
	private String litpic = "";
	private POQDRadionStationDetailListActivity add;
	/**
	 * Raw response body from the audio request; it stays null until the first success and is
	 * passed whole to the detail activity.
	 */
	private String data;

	public POQDRadioStationFragment() {
		this.add = new POQDRadionStationDetailListActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// getActivity() is null before the fragment is attached, so FinalBitmap is created here
		// rather than in a field initializer.
		finalBitmap = FinalBitmap.create(getActivity());
		View view = inflater.inflate(R.layout.activity_radio_station, null);
		// initView must come before initDataForGridView, which calls methods on the views it
		// finds; the reverse order throws NullPointerException.
		initView(view);
		// 请求网络获取数据 1.音频详情界面的url--listview上面
		initDataForHuodong("http://publish.news.example/api/audio.ashx");
		// 2.音频界面的GridView点击事件
		initDataForGridView();
		return view;
	}

	/**
	 * Only a default branch exists, so clicks on the content layout registered in
	 * initDataForGridView do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * getData indexes iconName with i up to icon.length, so a longer icon array would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] icon = { com.qdxwView.R.drawable.ic_launcher, com.qdxwView.R.drawable.ic_launcher, com.qdxwView.R.drawable.ic_launcher,
			com.qdxwView.R.drawable.ic_launcher, com.qdxwView.R.drawable.ic_launcher, com.qdxwView.R.drawable.ic_launcher,
			com.qdxwView.R.drawable.ic_launcher, com.qdxwView.R.drawable.ic_launcher, com.qdxwView.R.drawable.ic_launcher,
			com.qdxwView.R.drawable.ic_launcher, com.qdxwView.R.drawable.ic_launcher, com.qdxwView.R.drawable.ic_launcher };
	private String[] iconName = { "通讯录", "日历", "照相机", "时钟", "游戏", "短信", "铃声", "设置", "语音", "天气", "浏览器", "视频" };
	/**
	 * SimpleAdapter pairs these arrays by index: map key image goes to R.id.image and key text to
	 * R.id.text.
	 */
	String[] from = { "image", "text" };
	int[] to = { R.id.image, R.id.text };

	private void initGridView() {
		// The list is recreated first because getData only appends; calling getData twice on one
		// list would give 24 entries instead of 12.
		data_list = new ArrayList<Map<String, Object>>();
		getData();
		sim_adapter = new SimpleAdapter(getActivity(), data_list, R.layout.test_item_gridview_layout, from, to);
		activity_radio_station_content_gridview.setAdapter(sim_adapter);
	}

	public List<Map<String, Object>> getData() {
		// cion和iconName的长度是相同的，
		for (int i = 0; i < icon.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", icon[i]);

			map.put("text", iconName[i]);

			data_list.add(map);
		}
		return data_list;
	}

	/**
	 * 下载数据--为了存储视频的数据
	 * 
	 * @param url
	 */
	private void initDataForHuodong(String url) {

		asynGetForHuodong(getActivity(), url);
	}

	/**
	 * 请求网络--为了存储视频的数据
	 * 
	 * @param context
	 * @param url
	 */
	private void asynGetForHuodong(final Context context, String url) {

		finalHttp.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// data is saved before parsing, so the detail activity still gets the body even
				// when it is not a JSON object.
				data = t;
				try {
					JSONObject json = new JSONObject(t);
					// optString returns an empty string when the key is missing; a parse failure
					// skips this line and leaves litpic at its previous value.
					litpic = json.optString("litpic");
					Log.e("litpic", litpic);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The list task runs whether or not parsing succeeded, given the raw body and the
				// grid view found in initView.
				new POQDAudioListAsyncTask(t, context, activity_radio_station_content_gridview).execute();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				// On failure data keeps its previous value, so grid clicks still send null if no
				// request has succeeded yet.
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * 初始化GridView
	 */
	private void initDataForGridView() {
		activity_radio_station_content_layout.setOnClickListener(this);
		// 点击事件
		activity_radio_station_content_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				intent.setClass(getActivity(), POQDRadionStationDetailListActivity.class);
				// position is the zero-based index of the tapped cell.
				intent.putExtra("position_now", position);
				intent.putExtra("flag", "gridview");
				intent.putExtra("data", data);
				startActivity(intent);

			}
		});

	}

	/**
	 * 初始化View
	 * 
	 * @param root
	 */
	private void initView(View root) {
		activity_radio_station_content_layout = (RelativeLayout) root.findViewById(R.id.activity_radio_station_content_layout);
		radio_station_title_zhibo = (TextView) root.findViewById(R.id.radio_station_title_zhibo);
		radio_station_title = (TextView) root.findViewById(R.id.radio_station_title);
		radio_station_line = root.findViewById(R.id.radio_station_line);
		activity_radio_station_content_gridview = (POQDGridView) root.findViewById(R.id.activity_radio_station_content_gridview);
	}

}
