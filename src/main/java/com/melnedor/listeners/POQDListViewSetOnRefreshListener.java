/*
 * Handles pull-to-refresh and load-more for every refreshing list, and tells the lists apart by a
 * string key. pageUrl turns a key and a page number into a request address. onRefresh and
 * onLoadMore choose the page, load fetches it with FinalHttp, and showPage parses the reply into
 * the adapter already on the list. For news lists the page is stored in POQDConstant.PageHashMap
 * only when rows were added. The two subscription lists instead hand the raw reply to their own
 * async tasks.
 */
package com.melnedor.listeners;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import com.melnedor.adapters.POQDAddSubscribeListAdapter;
import com.melnedor.adapters.POQDLocalListAdapter;
import com.melnedor.adapters.POQDSpecialTopicsAdapter;
import com.melnedor.constant.POQDConstant;
import com.melnedor.models.POQDPicsInterfaceModel;
import com.melnedor.models.POQDPictureModel;
import com.melnedor.models.POQDSubscribeOneLayerModel;
import com.melnedor.models.POQDSubscribeTwoLayerModel;
import com.melnedor.tasks.POQDMySubscribeAsyTask;
import com.melnedor.tasks.POQDRecommendSubscribeAsyTask;
import com.melnedor.utils.POQDHttpUtils;
import com.qdxwModel.afinal.http.FinalHttp;
import com.qdxwModel.afinal.http.core.AjaxCallBack;
import com.qdxwView.listView.WalkCloudsRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 列表的下拉刷新和加载更多。listViewMessage说明是哪个列表，决定请求的地址；
 * 当前页码记在POQDConstant.PageHashMap里：下拉重新请求第1页，加载更多请求下一页并追加到列表后面。
 * 构造时就注册到列表上。
 */
public class POQDListViewSetOnRefreshListener implements WalkCloudsRefreshListView.OnRefreshListener {

	private Context context;
	private WalkCloudsRefreshListView refreshListView;
	private String listViewMessage;

	public POQDListViewSetOnRefreshListener(Context context,
			WalkCloudsRefreshListView refreshListView, String listViewMessage) {
		this.context = context;
		this.refreshListView = refreshListView;
		this.listViewMessage = listViewMessage;
		refreshListView.setOnRefreshListener(this);
	}

	/**
	 * 列表第page页的地址。其余的键是资讯频道的名称，按名称取该栏目的资讯。
	 */
	public static String pageUrl(String listViewMessage, int page) {
		// The checks run top to bottom and the first match wins, so a channel name equal to one of
		// these keys gets that key's address instead of the news address.
		if (listViewMessage.equals(POQDConstant.POQDAddSubscribe)) {
			return POQDConstant.POQDAddSubscriptionUrl + page;
		}
		if (listViewMessage.equals(POQDConstant.SubscribeListMessage[0])) {
			// Subscribed ids are joined with commas; for example, ids 3 and 8 give 3,8 in the
			// address.
			return POQDConstant.POQDMySubscriptionUrl + TextUtils.join(",", POQDConstant.SUBIDLIST)
					+ POQDConstant.POQDMySubscriptionTwoPartUrl + page;
		}
		if (listViewMessage.equals(POQDConstant.SubscribeListMessage[1])) {
			return POQDConstant.POQDRecommendSubscriptionUrl + page;
		}
		if (listViewMessage.equals(POQDConstant.POQDAllTitle[2])) {
			return "http://publish.news.example/api/posts.ashx?action=list&per=20&page=" + page
					+ POQDConstant.POQDPictureModuleIDUrl;
		}
		if (listViewMessage.equals(POQDConstant.POQDAllTitle[4])) {
			return "http://publish.news.example/api/posts.ashx?action=list&per=20&page=" + page
					+ POQDConstant.POQDSportsModuleIDUrl;
		}
		if (listViewMessage.equals(POQDConstant.POQDSpecialTopics)) {
			return POQDConstant.POQDSpecialTopicsUrl + page + POQDConstant.POQDNewsTwoPartUrl
					+ POQDConstant.POQDSpecialTopicsID;
		}
		if (listViewMessage.equals(POQDConstant.POQDMyListMessageItem[0])) {
			return POQDConstant.POQDMyPushMessageUrlString + page;
		}
		if (listViewMessage.equals(POQDConstant.POQDMyListMessageItem[1])) {
			return POQDConstant.POQDMyCollectionUrlStringOnePart + page
					+ POQDConstant.POQDMyCollectionUrlStringTwoPart + POQDConstant.LoginUserID;
		}
		// Both live keys share one address.
		if (listViewMessage.equals(POQDConstant.POQDLiveName)
				|| listViewMessage.equals(POQDConstant.POQHorizontalScrollViewTitle[5])) {
			return POQDConstant.POQDLiveActivityUrl + page + POQDConstant.POQDLiveActivityIDUrl;
		}
		// Any other key is taken as a news column name and URL-encoded as UTF-8, so spaces and
		// non-ASCII characters are percent-encoded in the query.
		try {
			return POQDConstant.POQDNewsListUrl + page + POQDConstant.POQDNewsTwoPartUrl
					+ URLEncoder.encode(listViewMessage, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run;
			// wrapping the exception keeps the method free of a checked exception.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 列表已有数据时重新取第1页换掉旧数据；还没有数据时照首次加载的方式请求。
	 */
	@Override
	public void onRefresh() {
		// With no adapter yet, the list has nothing to update, so the fragment's first request is
		// repeated from page 1.
		if (shownAdapter() == null) {
			POQDConstant.PageHashMap.put(listViewMessage, 1);
			new POQDHttpUtils().asynGet(context, pageUrl(listViewMessage, 1), refreshListView, listViewMessage);
		} else {
			// With an adapter present, page 1 goes through showPage and replaces the rows in
			// place.
			load(1);
		}
	}

	@Override
	public void onLoadMore() {
		Integer current = POQDConstant.PageHashMap.get(listViewMessage);
		// A missing entry counts as page 1, so the next page is 2; a stored 3 gives 4. For news
		// lists the entry changes only after rows are added, so a failed or empty load-more asks
		// for the same page again next time.
		load((current == null ? 1 : current) + 1);
	}

	private void load(final int page) {
		new FinalHttp().get(pageUrl(listViewMessage, page), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				showPage(t, page);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(context, "网络请求失败，请检查网络是否通畅！", Toast.LENGTH_SHORT).show();
				// A failure still ends the refresh indicator, so the list does not stay in its
				// loading state.
				refreshListView.onRefreshComplete();
			}
		});
	}

	private Adapter shownAdapter() {
		Adapter adapter = refreshListView.getAdapter();
		// A list with headers or footers wraps its adapter, so it is unwrapped to let the
		// instanceof checks in showPage see the real adapter.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter;
	}

	/**
	 * 显示第page页：第1页换掉适配器里的旧数据，以后各页接在后面。订阅列表交给各自的任务。
	 */
	private void showPage(String json, int page) {
		if (listViewMessage.equals(POQDConstant.SubscribeListMessage[0])) {
			// For subscription lists the page is stored before parsing, even if the task then
			// finds nothing; the task receives the page number.
			POQDConstant.PageHashMap.put(listViewMessage, page);
			new POQDMySubscribeAsyTask(context, json, refreshListView, page).execute();
			return;
		}
		if (listViewMessage.equals(POQDConstant.SubscribeListMessage[1])) {
			POQDConstant.PageHashMap.put(listViewMessage, page);
			new POQDRecommendSubscribeAsyTask(context, json, refreshListView, page).execute();
			return;
		}
		Adapter adapter = shownAdapter();
		boolean added = false;
		// Parse failures from Gson are RuntimeExceptions, so a malformed reply is caught here and
		// ends in the no-more-content toast.
		try {
			if (adapter instanceof POQDAddSubscribeListAdapter) {
				POQDSubscribeOneLayerModel more = POQDConstant.gson.fromJson(json, POQDSubscribeOneLayerModel.class);
				if (more != null && more.getList() != null && !more.getList().isEmpty()) {
					List<POQDSubscribeTwoLayerModel> list = ((POQDAddSubscribeListAdapter) adapter)
							.getPOQDSubscribeListModel().getList();
					// Old rows are cleared only once the reply has proved non-empty, so an empty
					// pull-to-refresh keeps the rows already shown.
					if (page == 1) {
						list.clear();
					}
					list.addAll(more.getList());
					added = true;
				}
			} else if (adapter instanceof POQDLocalListAdapter) {
				POQDPicsInterfaceModel more = POQDConstant.gson.fromJson(json, POQDPicsInterfaceModel.class);
				// This ternary is reached only inside the POQDLocalListAdapter branch; a
				// special-topics adapter there keeps its rows under its own getter.
				POQDPicsInterfaceModel shown = adapter instanceof POQDSpecialTopicsAdapter
						? ((POQDSpecialTopicsAdapter) adapter).getPOQDSpecialTopicsOneModel()
						: ((POQDLocalListAdapter) adapter).getPOQDPicsInterfaceModel();
				if (more != null && more.getData() != null && !more.getData().isEmpty()) {
					List<POQDPictureModel> data = shown.getData();
					if (page == 1) {
						data.clear();
					}
					data.addAll(more.getData());
					added = true;
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// Example: a load-more for page 4 that adds 20 rows stores 4 and redraws; an empty page 4
		// stores nothing, shows the toast, and the entry stays at 3.
		if (added) {
			POQDConstant.PageHashMap.put(listViewMessage, page);
			((BaseAdapter) adapter).notifyDataSetChanged();
		} else {
			// The toast also appears when the adapter is missing or of neither type.
			Toast.makeText(context, "没有更多内容了", Toast.LENGTH_SHORT).show();
		}
		// The refresh is ended on both branches, whether or not rows were added.
		refreshListView.onRefreshComplete();
	}
}
