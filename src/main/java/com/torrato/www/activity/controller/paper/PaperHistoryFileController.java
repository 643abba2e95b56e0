/*
 * Shows the dialog that lists paper dates in a two-column grid. getData reuses the history list
 * already held by SystemManager. Otherwise it reads the saved list through GetPaperHistoryByFile.
 * It falls back to PaperHistroyWebController when that read fails or the list's first date is not
 * the current date.
 */
package com.torrato.www.activity.controller.paper;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.torrato.www.action.file.GetPaperHistoryByFile;
import com.torrato.www.activity.act.PaperFragmentAct;
import com.torrato.www.activity.adapter.PageGridAdapter;
import com.torrato.www.activity.fragment.PaperFragment;
import com.torrato.www.base.App;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.PaperHistory;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.SystemManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperHistoryFileController {

	private ArrayList<PaperHistory> dateList;

	private FragmentActivity context;

	private PageGridAdapter gAdapter;

	private PaperFragment fragment;

	private PaperHistroyWebController controller;

	private GridView gridView;

	private String date;

	private Dialog dlg;

	private LinearLayout dlgLayout;

	private PaperFragmentAct act;

	public void getData(PaperFragmentAct act) {
		dlg = act.getDlg();
		dlgLayout = act.getDlgLayout();
		gridView = act.getGridView();
		gAdapter = act.getgAdapter();
		dateList = SystemManager.getInstance().getHistoryList();
		if (CheckUtils.isNoEmptyList(dateList)) {
			showListView();
		} else {
			// These fields are set only here, and only this branch creates the listener that can
			// reach getRefreshData. So act is always set when the web controller is called.
			context = act.getContext();
			this.act = act;
			fragment = act.getFragment();
			date = CommonUtils.getCurrentDate();
			String key = fragment.getKey();
			ShowNewsResultListener resultListener = new ShowNewsResultListener();
			Map<String, Object> params = new HashMap<>();
			params.put("key", key);
			params.put("path_dir", fragment.getpDir() + PaperHistoryController.HISTORY);
			new GetPaperHistoryByFile().execute(context, params, resultListener);
		}
	}

	class ShowNewsResultListener implements IResultListener {

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish(Map<String, Object> result) {
			dateList = (ArrayList<PaperHistory>) result.get("paper_history_file");
			if (!CheckUtils.isEmptyList(dateList)) {
				showListView();
				SystemManager.getInstance().setHistoryList(dateList);
				// Only the first entry's date is checked; it is converted to yyyy-MM-dd before
				// being compared with the current date.
				String dd = CommonUtils.getFormatDate(dateList.get(0).getDate(), "yyyyMMdd", "yyyy-MM-dd");
				// On a mismatch the saved list is already on screen when the web request starts.
				if (!date.equals(dd)) {
					getRefreshData();
				}
			}
		}

		@Override
		public void onFail(int statusCode) {
			getRefreshData();
		}

		@Override
		public void isHasMoreData(boolean isHasMoreData) {

		}

	}

	/**
	 * Turns each history entry into a map holding its date, its download status, and the date
	 * again under "d", matching the key order given to the adapter. It then sets the adapter to
	 * flag 1, highlights App's date page and shows the dialog. dateList must be non-null.
	 */
	private void showListView() {

		int size = dateList.size();
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < size; i++) {
			String date = dateList.get(i).getDate();
			String isDownLoad = dateList.get(i).isDownLoad();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("date", date);
			map.put("download", isDownLoad);
			map.put("d", dateList.get(i).getDate());
			list.add(map);
		}
		StyleManager.getInstance().setItemDividBackground(gridView);
		gridView.setNumColumns(2);
		int pageId = App.getInstance().getDatePage();
		gAdapter.setFlag(1);
		gAdapter.setItems(list);
		gAdapter.setKeys(new String[] { "date", "download", "d" });
		gAdapter.setSelectedPageId(pageId);
		gAdapter.notifyDataSetChanged();
		dlg.show();
	}

	/**
	 * The web controller is created once and reused on later refreshes.
	 */
	private void getRefreshData() {
		if (controller == null) {
			controller = new PaperHistroyWebController();
		}
		controller.getData(act);
	}

}
