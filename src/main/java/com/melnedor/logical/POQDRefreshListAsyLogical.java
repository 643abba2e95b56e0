/*
 * Finishes a subscription-list load. Each overload pulls the model out of its adapter and passes
 * both to display. display puts the adapter on the list if it is not there yet, appends the
 * refresh model's rows to the shown model and redraws. It then hides the progress layout, shows
 * the list and ends the refresh.
 */
package com.melnedor.logical;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.RelativeLayout;

import com.melnedor.adapters.POQDRecommendedSubscribeListAdapter;
import com.melnedor.adapters.POQDSubscribeListAdapter;
import com.melnedor.models.POQDSubscribeOneLayerModel;
import com.qdxwView.listView.WalkCloudsRefreshListView;

/**
 * 订阅列表任务的收尾：把适配器装到列表上，有下一页时接到适配器的数据后面，然后结束刷新。
 */
public class POQDRefreshListAsyLogical {

	public static void displaySubscribeListView(POQDSubscribeListAdapter adapter,
			WalkCloudsRefreshListView listView, Context context,
			POQDSubscribeOneLayerModel refreshModel, RelativeLayout progressLayout) {
		// A null adapter passes a null model, so display skips all adapter steps but still hides
		// the progress and shows the list.
		display(adapter, adapter == null ? null : adapter.getPOQDSubscribeListModel(), listView,
				refreshModel, progressLayout);
	}

	public static void displaySubscribeListView(POQDRecommendedSubscribeListAdapter adapter,
			WalkCloudsRefreshListView listView, Context context,
			POQDSubscribeOneLayerModel refreshModel, RelativeLayout progressLayout) {
		display(adapter, adapter == null ? null : adapter.getPOQDSubscribeListModel(), listView,
				refreshModel, progressLayout);
	}

	private static void display(BaseAdapter adapter, POQDSubscribeOneLayerModel shown,
			WalkCloudsRefreshListView listView, POQDSubscribeOneLayerModel refreshModel,
			RelativeLayout progressLayout) {
		if (adapter != null) {
			// The comparison uses the unwrapped adapter, because a list with headers returns a
			// wrapper; without unwrapping, setAdapter would run on every load and reset the list
			// to the top.
			if (unwrap(listView) != adapter) {
				listView.setAdapter(adapter);
			}
			// Rows are appended only when both lists exist; for example, 10 shown rows plus 10
			// refreshed rows give 20.
			if (refreshModel != null && refreshModel.getList() != null && shown != null
					&& shown.getList() != null) {
				shown.getList().addAll(refreshModel.getList());
			}
			// The redraw runs even when nothing was appended, so changes already made to the shown
			// model still appear.
			adapter.notifyDataSetChanged();
		}
		if (progressLayout != null) {
			progressLayout.setVisibility(View.GONE);
		}
		// Showing the list and ending the refresh happen whether or not an adapter was given.
		listView.setVisibility(View.VISIBLE);
		listView.onRefreshComplete();
	}

	private static Object unwrap(WalkCloudsRefreshListView listView) {
		if (listView.getAdapter() instanceof HeaderViewListAdapter) {
			return ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
		}
		return listView.getAdapter();
	}
}
