/*
 * Runs keyword searches and pages the results into the SearchActivity's list. search sends the
 * keyword, a last_index cursor and the listen type, and remembers the type. SearchResultListener
 * hands non-empty results to showListView, which either appends them or replaces the list. It then
 * stores the last item's id as the activity's max id, which is the cursor for the next page.
 * isHasMoreData turns pull-from-end paging on or off.
 */
package com.torrato.www.activity.controller;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.activity.pdframework.util.CheckUtils;
import com.zenmero.baserecyclerview.view.Mode;
import com.zenmero.baserecyclerview.view.PDRecyclerView;
import com.torrato.www.action.web.GetSearchNewsByWeb;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.SearchNewsListAdapter;
import com.torrato.www.activity.ui.SearchActivity;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.KeyEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchWebController {

	private SearchActivity context;
	private KeyEntry lastKeyEntry;
	private String[] keyword;
	private PDRecyclerView pdRecyclerView;
	private ArrayList<GroupData> newsList;
	private boolean hasResult;
	private String type;
	public SearchWebController(SearchActivity context,
			PDRecyclerView pdRecyclerView) {
		this.context = context;
		this.pdRecyclerView = pdRecyclerView;
		lastKeyEntry = new KeyEntry();
	}

	private void showView() {
		
	}

	public void search(KeyEntry keyEntry, String maxId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("key_word", keyEntry.getKeyword());
		// An empty or null maxId requests the first page. Otherwise it is the id of the last item
		// already shown.
		params.put("last_index", maxId);
		params.put("listen", keyEntry.getListen());
		// The type is kept so that showListView can pick the result label. "1" selects the audio
		// label and "0" the text label; any other value leaves the label unchanged.
		this.type = keyEntry.getListen();
		SearchResultListener searchResultListener = new SearchResultListener();
		ActionController.postWeb(context, GetSearchNewsByWeb.class, params,
				searchResultListener);
	}

	private void showListView(String maxId) {
		if(type.equals("1")){
			context.setSearchCount("为您找到相关的音频结果");
		}else if(type.equals("0")){
			context.setSearchCount("为您找到相关的文字结果");
		}
		context.hideProgress();
		context.getSearchResultLayout().setVisibility(View.VISIBLE);
		context.getListView().setVisibility(View.VISIBLE);

		SearchNewsListAdapter adapter = context.getNewsAdapter();
		// The last_index returned in the response decides the mode: a non-empty value appends the
		// new page to the adapter's list, and an empty one replaces the list.
		if (CheckUtils.isNoEmptyStr(maxId)) {
			adapter.getNewsList().addAll(newsList);
		} else {
			adapter.setNewsList(newsList);
		}

		context.addHeader();

		pdRecyclerView.getAdapter().notifyDataSetChanged();

		// Callers reach this point only with a non-empty list, so the last index exists. With 20
		// items, the id at index 19 becomes the max id.
		context.setMaxId(newsList.get(newsList.size() - 1).getId());

	}

	class ConnectResultListener implements IResultListener {

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish(Map<String, Object> result) {

			// The keyword array is stored in a field; the method returns without further work when
			// it is null or empty.
			keyword = (String[]) result.get("news_list_by_web");

			if (keyword != null && keyword.length > 0) {
				showView();
			}

		}

		@Override
		public void onFail(int statusCode) {

		}

		@Override
		public void isHasMoreData(boolean hasMoreData) {

		}

	}

	class SearchResultListener implements IResultListener {

		@Override
		public void onStart() {

		}

		@SuppressWarnings("unchecked")
		@Override
		public void onFinish(Map<String, Object> result) {
             context.getListView().onRefreshComplete();
			newsList = (ArrayList<GroupData>) result.get("data");
			String maxId = (String) result.get("last_index");
			// hasResult is reset on each response and becomes true only when items arrived. An
			// empty response leaves the list and the cursor unchanged.
			hasResult = false;
			if (CheckUtils.isNoEmptyList(newsList)) {
				hasResult = true;
				showListView(maxId);
			}

		}

		@Override
		public void onFail(int statusCode) {
			// The refresh is completed at once and again 100 ms later through the Handler.
			context.getListView().onRefreshComplete();

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					context.getListView().onRefreshComplete();
				}
			}, 100);
			
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.evaluate_dissatify,
						Toast.LENGTH_SHORT).show();
			} else {
				// For any status other than 2000, the no-data dialog appears only if the activity
				// asks for it. The list is cleared only when no cursor is held, that is, when a
				// first-page search failed. A failed later page keeps the items already shown.
				if(context.getIsShowNoDataTip()){
					context.showResultDialog();
				}
				if (CheckUtils.isEmptyStr(context.getMaxId())) {
					context.getNewsAdapter().setNewsList(
							new ArrayList<GroupData>());
					pdRecyclerView.getAdapter().notifyDataSetChanged();
				}
			}
			// The progress indicator is hidden on every failure path.
			context.hideProgress();
		}

		@Override
		public void isHasMoreData(boolean hasMoreData) {

			// With more data, pulling from the end loads the next page. Otherwise paging is
			// disabled.
			if (hasMoreData) {
				pdRecyclerView.setMode(Mode.PULL_FROM_END);
			} else {
				pdRecyclerView.setMode(Mode.DISABLED);
			}

		}

	}

}
