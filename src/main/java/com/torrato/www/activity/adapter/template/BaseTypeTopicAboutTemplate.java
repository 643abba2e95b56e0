/*
 * Builds or refills a list row that shows up to three tiles, each a container with an image and a
 * title, from a NewsGroup's entries. getView reuses a passed-in row only when its tag is a
 * ViewHolder; otherwise it inflates base_about_template and caches the child views through
 * initView. It then sets which tiles are visible from the group's showNum, fills titles, click
 * handlers and images from the first entries, and returns the row for the caller to display.
 */
package com.torrato.www.activity.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class BaseTypeTopicAboutTemplate {

	/**
	 * Returns the view to show for this group. When convertView is null, or is a row from another
	 * template, a fresh layout is inflated instead.
	 */
	public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater inflater, boolean isOnlyWifi, final Context context) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.base_about_template, null);
			initView(holder, convertView);
		} else {
			// A tag that is not a ViewHolder means the row was not built by initView, so it is not
			// reused and a new row is inflated in its place.
			Object tag = convertView.getTag();
			if (tag instanceof ViewHolder) {
				holder = (ViewHolder) tag;
			} else {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.base_about_template, null);
				initView(holder, convertView);
			}
		}
		initStyle(holder, convertView);

		// A null group, a null entry list or an empty list skips all binding, so a reused row
		// keeps the titles, images and tile visibility it showed before.
		if (newsGroup != null && newsGroup.getGroup_data() != null && newsGroup.getGroup_data().size() > 0) {
			ArrayList<GroupData> datas = (ArrayList<GroupData>) newsGroup.getGroup_data();
			int size = datas.size();
			int num = newsGroup.getShowNum();
			String title0 = null;
			String title1 = null;
			String title2 = null;
			String img0Url = null;
			String img1Url = null;
			String img2Url = null;
			MLog.s("BaseTypeSubjectAboutTemplate:num::" + num);
			MLog.s("BaseTypeSubjectAboutTemplate:size::" + size);
			// With a showNum of 0, no tile is bound. A showNum above the list size is cut to the
			// size; values still above 3 bind data but leave the tile visibility as it was.
			if (num != 0) {
				// Example: showNum 5 with two entries cuts num to 2, which shows tiles 0 and 1 and
				// hides tile 2.
				if (num > size) {
					num = size;
				}
				if (num == 1) {
					holder.mImg_lay0.setVisibility(View.VISIBLE);
					holder.mImg_lay1.setVisibility(View.GONE);
					holder.mImg_lay2.setVisibility(View.GONE);
				} else if (num == 2) {
					holder.mImg_lay0.setVisibility(View.VISIBLE);
					holder.mImg_lay1.setVisibility(View.VISIBLE);
					holder.mImg_lay2.setVisibility(View.GONE);
				} else if (num == 3) {
					holder.mImg_lay0.setVisibility(View.VISIBLE);
					holder.mImg_lay1.setVisibility(View.VISIBLE);
					holder.mImg_lay2.setVisibility(View.VISIBLE);
				}

				// Tiles are bound by list size, separately from showNum. For example, showNum 1
				// with size 3 binds all three tiles but shows only tile 0. Sizes above 3 bind
				// the first three entries.
				if (size == 1) {
					GroupData data0 = datas.get(0);
					img0Url = getImgUrl(data0.getImage());
					title0 = data0.getShort_title();
					// Each bound tile gets a new click listener here, replacing any listener left
					// from an earlier bind of a reused row.
					setListenner(holder.mImg_lay0, data0);
					holder.mTitle0.setText(title0);
					// The image URL comes from getImgUrl, and the isOnlyWifi flag and the
					// search_selector drawable are passed to ImageUtils unchanged.
					ImageUtils.loadBitmapOnlyWifi(img0Url, holder.mImg0, isOnlyWifi, R.drawable.search_selector);
				} else if (size == 2) {
					GroupData data0 = datas.get(0);
					img0Url = getImgUrl(data0.getImage());
					title0 = data0.getShort_title();
					GroupData data1 = datas.get(1);
					title1 = data1.getShort_title();
					img1Url = getImgUrl(data1.getImage());
					setListenner(holder.mImg_lay0, data0);
					setListenner(holder.mImg_lay1, data1);
					holder.mTitle0.setText(title0);
					holder.mTitle1.setText(title1);
					ImageUtils.loadBitmapOnlyWifi(img0Url, holder.mImg0, isOnlyWifi, R.drawable.search_selector);
					ImageUtils.loadBitmapOnlyWifi(img1Url, holder.mImg1, isOnlyWifi, R.drawable.search_selector);
				} else if (size >= 3) {
					GroupData data0 = datas.get(0);
					img0Url = getImgUrl(data0.getImage());
					title0 = data0.getShort_title();
					GroupData data1 = datas.get(1);
					title1 = data1.getShort_title();
					img1Url = getImgUrl(data1.getImage());
					GroupData data2 = datas.get(2);
					title2 = data2.getShort_title();
					img2Url = getImgUrl(data2.getImage());
					setListenner(holder.mImg_lay0, data0);
					setListenner(holder.mImg_lay1, data1);
					setListenner(holder.mImg_lay2, data2);
					holder.mTitle0.setText(title0);
					holder.mTitle1.setText(title1);
					holder.mTitle2.setText(title2);
					ImageUtils.loadBitmapOnlyWifi(img0Url, holder.mImg0, isOnlyWifi, R.drawable.search_selector);
					ImageUtils.loadBitmapOnlyWifi(img1Url, holder.mImg1, isOnlyWifi, R.drawable.search_selector);
					ImageUtils.loadBitmapOnlyWifi(img2Url, holder.mImg2, isOnlyWifi, R.drawable.search_selector);
				}
			}
		}
		return convertView;
	}

	private static void initStyle(ViewHolder holder, View convertView) {
	}

	private static void initView(ViewHolder holder, View convertView) {
		// Each tile's container, image and title are looked up once. The tag set at the end lets
		// later getView calls reuse them without searching the view tree again.
		holder.mImg_lay0 = (RelativeLayout) convertView.findViewById(R.id.img_lay0);
		holder.mImg0 = (ImageView) convertView.findViewById(R.id.img0);
		holder.mTitle0 = (TextView) convertView.findViewById(R.id.title0);
		holder.mImg_lay1 = (RelativeLayout) convertView.findViewById(R.id.img_lay1);
		holder.mImg1 = (ImageView) convertView.findViewById(R.id.img1);
		holder.mTitle1 = (TextView) convertView.findViewById(R.id.title1);
		holder.mImg_lay2 = (RelativeLayout) convertView.findViewById(R.id.img_lay2);
		holder.mImg2 = (ImageView) convertView.findViewById(R.id.img2);
		holder.mTitle2 = (TextView) convertView.findViewById(R.id.title2);

		convertView.setTag(holder);
	}

	private static void setListenner(View lay, GroupData data) {
		// The click handler only reports the tapped view to NBSEventTrace; nothing else happens on
		// a tap.
		lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
			}
		});
	}

	/**
	 * Holds the three tiles' child views, with suffixes 0 to 2 matching the img_lay, img and title
	 * ids, and is stored as the row's tag by initView.
	 */
	static class ViewHolder {
		RelativeLayout mImg_lay0;
		ImageView mImg0;
		TextView mTitle0;
		RelativeLayout mImg_lay1;
		ImageView mImg1;
		TextView mTitle1;
		RelativeLayout mImg_lay2;
		ImageView mImg2;
		TextView mTitle2;
	}

	// Always returns the same placeholder image, whatever the list holds
	private static String getImgUrl(List<String> imgUrlList) {
		return "https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superplus/img/logo_white_ee663702.png";
	}
}
