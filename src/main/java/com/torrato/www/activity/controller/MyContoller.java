/*
 * Requests the current promotional activity entry for MyActivity and shows or hides its banner
 * layout. getActStatus posts GetNewsGroupResultByWeb with systype "activity" and all other filters
 * empty. The listener shows the first item of the first group when that item has a short title;
 * every other outcome, including failure, hides the layout. The controller also serves as the
 * banner's pre-click hook, logging a statistics click before navigation.
 */
package com.torrato.www.activity.controller;

import android.view.View;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.action.web.GetNewsGroupResultByWeb;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.activity.ui.MyActivity;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyContoller implements OnPreClickListener {

	private MyActivity context;

	public MyContoller(MyActivity context) {
		this.context = context;
	}

	/**
	 * Every other filter is sent as an empty string; only the systype value is set.
	 */
	public void getActStatus() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("categoryid", "");
		params.put("categorytype", "");
		params.put("systype", "activity");
		params.put("time_request", "");
		params.put("maxid", "");
		params.put("sinceid", "");

		IResultListener publishResultListener = new ActResultListener();
		ActionController.postWeb(context, GetNewsGroupResultByWeb.class,
				params, publishResultListener);
	}

	class ActResultListener implements IResultListener {

		@Override
		public void onFinish(final Map<String, Object> resultMap) {

			String categoryId = (String) resultMap
					.get("categoryid");

			ArrayList<NewsGroup> newsGroupList = (ArrayList<NewsGroup>) resultMap
					.get("data");

			// Both the group list and the first group's items must be non-empty before anything is
			// read, so get(0) is reached only on non-empty lists.
			if (CheckUtils.isNoEmptyList(newsGroupList)
					&& CheckUtils.isNoEmptyList(newsGroupList.get(0)
							.getGroup_data())) {

				GroupData data = newsGroupList.get(0).getGroup_data()
						.get(0);

				String title = data.getShort_title();

				// An empty title hides the banner even when data arrived.
				if (CheckUtils.isNoEmptyStr(title)) {

					context.getmActLayout().setVisibility(View.VISIBLE);
					context.getmActTitle().setText(title);

					// Passing this controller as the pre-click listener makes onPreClick record
					// the click before the item listener acts.
					context.getmActLayout().setOnClickListener(
							new NewsListItemClickListener(context, data, MyContoller.this));

				} else {
					context.getmActLayout().setVisibility(View.GONE);
				}

			} else {
				context.getmActLayout().setVisibility(View.GONE);

			}

		}

		@Override
		public void onFail(final int statusCode) {
			context.getmActLayout().setVisibility(View.GONE);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void isHasMoreData(boolean hasMoreData) {

		}

	}

	/**
	 * Logs "MY_ACTIVITY_BTN" with the shared public parameters each time the banner is clicked.
	 */
	@Override
	public void onPreClick(View v) {
		StatisticUtils.setClickDb(
				"MY_ACTIVITY_BTN",
				StatisticsConstants.getPublicParams());
	}

}
