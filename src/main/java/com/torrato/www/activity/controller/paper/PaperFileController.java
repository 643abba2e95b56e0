/*
 * Shows a saved day's paper either as a list or as a vertical image pager. getData picks the date,
 * stores it in App, and asks GetPaperByFile for the cached pages. ShowPaperResultListener then
 * routes the list according to App's paper flag. It tells the OnFileCacheListener when loading
 * ends, whether it succeeded or failed.
 */
package com.torrato.www.activity.controller.paper;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.torrato.www.action.file.GetPaperByFile;
import com.torrato.www.activity.act.PaperFragmentAct;
import com.torrato.www.activity.adapter.PaperListMergeAdapter;
import com.torrato.www.activity.adapter.VerticalAdapter;
import com.torrato.www.activity.controller.base.OnFileCacheListener;
import com.torrato.www.activity.fragment.PaperFragment;
import com.torrato.www.activity.widget.VerticalViewPager;
import com.torrato.www.base.App;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Paper;
import com.torrato.www.entry.PaperHistory;
import com.torrato.www.manager.SystemManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaperFileController {

	private PaperListMergeAdapter adapter;

	private FragmentActivity context;

	private ArrayList<Paper> paperList;

	/**
	 * Read from App on each getData call: zero selects the list adapter, any other value selects
	 * the image pager.
	 */
	private int flag;

	private ArrayList<PaperHistory> historyList;

	private PaperFragmentAct act;

	private PaperFragment fragment;

	private VerticalViewPager pager;

	private TextView selectNum;

	private OnFileCacheListener fileCacherListener;

	public PaperFileController(OnFileCacheListener fileCacherListener) {
		this.fileCacherListener = fileCacherListener;
	}

	public void getData(PaperFragmentAct act) {
		this.act = act;
		this.adapter = act.getAdapter();
		this.context = act.getContext();
		this.fragment = act.getFragment();
		flag = App.getInstance().getPaperFlag();
		historyList = SystemManager.getInstance().getHistoryList();
		String date;
		// Without a history list, the date comes from App. Otherwise it is the history entry at
		// App's date page, converted from yyyyMMdd to yyyy-MM-dd, so that page index must lie
		// within the list.
		if (CheckUtils.isEmptyList(historyList)) {
			date = App.getInstance().getDate();
		} else {
			int pageId = App.getInstance().getDatePage();
			date = CommonUtils.getFormatDate(historyList.get(pageId).getDate(), "yyyyMMdd", "yyyy-MM-dd");
		}
		App.getInstance().setDate(date);
		pager = act.getVerticalPager();
		selectNum = act.getSelectNum();
		String key = fragment.getKey();
		act.setPageNum(0);
		ShowPaperResultListener resultListener = new ShowPaperResultListener();
		Map<String, Object> params = new HashMap<>();
		params.put("key", key + date);
		params.put("date", date);
		// The key and the directory both get the date appended, so each day reads its own cache
		// entry.
		params.put("path_dir", fragment.getpDir() + date);
		new GetPaperByFile().execute(context, params, resultListener);
	}

	private void showListView() {
		adapter.setData(paperList);
	}

	/**
	 * Rebuilds the pager only when the date differs from the last one shown and the saved page
	 * index is inside the list. Recording the date afterwards stops repeated loads of the same day
	 * from resetting the pager.
	 */
	private void showImageView(Map<String, Object> result) {
		String date = App.getInstance().getDate();
		int position = App.getInstance().getPaperPage();
		if (!date.equals(act.getLastDate()) && position < paperList.size()) {
			fragment.setSelectNum(selectNum, paperList.get(position).getPage_num());
			VerticalAdapter verticalAdapter = new VerticalAdapter(act);
			verticalAdapter.setImages(paperList, fragment.getCategoryid());
			pager.setAdapter(verticalAdapter);
			act.setLastDate(date);
		}
	}

	class ShowPaperResultListener implements IResultListener {

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish(Map<String, Object> result) {
			paperList = (ArrayList<Paper>) result.get("paper_by_file");
			if (flag == 0) {
				if (CheckUtils.isNoEmptyList(paperList)) {
					showListView();
				}
			} else {
				if (CheckUtils.isNoEmptyList(paperList)) {
					// In pager mode the list is published through SystemManager before the adapter
					// is built.
					SystemManager.getInstance().setPaperList(paperList);
					showImageView(result);
				}
			}
			if (fileCacherListener != null) {
				fileCacherListener.onFileLoadFinish();
			}
		}

		@Override
		public void onFail(int statusCode) {
			if (fileCacherListener != null) {
				fileCacherListener.onFileLoadFinish();
			}
		}

		@Override
		public void isHasMoreData(boolean isHasMoreData) {

		}

	}

}
