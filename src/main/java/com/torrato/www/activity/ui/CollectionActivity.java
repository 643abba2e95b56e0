/*
 * Shows the user's collected items in a pull-to-refresh list, filled first from CollectManager's
 * local list and then from a network fetch, and lets the user open an item, delete one by long
 * press, or switch to an edit mode for batch deletion. getCenterView inflates and wires the views
 * during the base class's creation, init builds the adapter chain and starts both loads, and every
 * reload goes through refresh, which filters, sorts newest first, swaps the empty view and footer,
 * and always returns to normal mode. Network work is started through NetTask3 with tag 20 for a
 * single delete, 21 for a batch delete and 23 for a fetch, and results come back through bindData.
 * Login prompts arrive from the base class through onFakeLogin, onLoginSuccess and onDialogClose.
 */
package com.torrato.www.activity.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.zenmero.baserecyclerview.utils.RecycleViewDivider;
import com.zenmero.baserecyclerview.view.BaseRecycleAdapter;
import com.zenmero.baserecyclerview.view.PDRecyclerView;
import com.zenmero.baserecyclerview.wrapper.EmptyWrapper;
import com.zenmero.baserecyclerview.wrapper.HeaderAndFooterWrapper;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.CollectionAdapter;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.activity.widget.AttendLoginLayout;
import com.torrato.www.base.App;
import com.torrato.www.entry.CollectionItem;
import com.torrato.www.http.HttpRequestUtils;
import com.torrato.www.http.IBindData3;
import com.torrato.www.http.NetTask3;
import com.torrato.www.manager.CollectManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.UserDataManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.AnimUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class CollectionActivity extends AttendLoginActivitiy implements IBindData3,
		BaseRecycleAdapter.OnItemLongClickListener, BaseRecycleAdapter.OnItemClickListener {

	enum Mode {
		MODE_EDIT, MODE_NORMAL
	}

	/**
	 * Toggled only by changeModeToEdit and changeModeToNormal; the header button passes it to
	 * changeMode, so each tap flips between the two modes.
	 */
	private Mode mode = Mode.MODE_NORMAL;

	private RelativeLayout layout_edit;
	private RelativeLayout rl_delete;
	private CheckBox cb_selectall;
	private TextView tv_delete_number;
	HttpRequestUtils httpRequest;
	private CollectionAdapter adapter;

	private AttendLoginLayout layout_login;
	private PDRecyclerView pdRecyclerView;
	private RecyclerView mRecyclerView;
	private EmptyWrapper emptyWrapper;
	private HeaderAndFooterWrapper headerAndFooterWrapper;
	private RelativeLayout layout_footer;
	private LinearLayout collection_empty;

	private Dialog delDialog;
	private Button btnYes;
	private Button btnNo;

	/**
	 * Set when a fetch with tag 23 starts and cleared only when bindData receives tag 23, so
	 * pull-to-refresh and login cannot start a second fetch while one is pending.
	 */
	private boolean isLoadingData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Assigned before super.onCreate so the value is already in place while the base class
		// builds the screen.
		attendFlag = "_collect";

		super.onCreate(savedInstanceState);

		setTitle(getString(R.string.comment_by_voice));
		hideNextBtn_gone();
		showTvRight();
		tv_right.setText("编辑");
		if(StyleManager.getInstance().isNightMode()){
			tv_right.setTextColor(Color.parseColor("#8ed7f8"));
		}else{
			tv_right.setTextColor(Color.parseColor("#ffffff"));
		}
		// rl_delete and mRecyclerView are assigned only in getCenterView, so this line and init
		// rely on the base onCreate having inflated the center view first.
		rl_delete.setEnabled(false);
		init();
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeMode(mode);
			}
		});
	}

	@Override
	public boolean isManual() {
		return false;
	}

	/** 添加一个假的登录时加入我的收藏大背景没有间距 */
	@Override
	public void onFakeLogin(boolean isLogin) {
		// Only the logged-in case does work; the adapter is created here if missing, with the same
		// wrapper chain as init, so the divider flag can be set before init runs.
		if (isLogin) {
			layout_login.setVisibility(View.VISIBLE);
			if (adapter == null) {
				adapter = new CollectionAdapter(this, mRecyclerView);
				emptyWrapper = new EmptyWrapper(adapter);
				headerAndFooterWrapper = new HeaderAndFooterWrapper(emptyWrapper);
			}
			if (adapter != null) {
				adapter.setEnableFirstDivider(false);
			}
		}
	}

	@Override
	public void onLoginSuccess() {
		layout_login.close();
		if (adapter != null) {
			adapter.setEnableFirstDivider(true);
		}
		// Fetches the server list right after login; the isLoadingData guard turns this into a
		// no-op if a fetch is already pending.
		getWebCollection();
		UserDataManager.SynCollectAndCommentAndSubscribe(false, false, true, false, false);

		StatisticUtils.setClickDb("LD_MYFAV_UNLGN_SUCCESS", StatisticsConstants.getPublicParams());
	}

	@Override
	public void onDialogClose() {
		if (adapter != null) {
			adapter.setEnableFirstDivider(false);
		}
		// The login layout is made visible before it is expanded to a height of 40dp converted to
		// pixels for this device.
		layout_login.setVisibility(View.VISIBLE);
		AnimUtils.expand(layout_login, 200, DeviceParameter.dip2px(this, 40.0F), null, null);
	}

	@Override
	public void onLogged() {

	}

	@Override
	public String configDialogClickEventName() {
		return "LD_MYFAV_UNLGN_BTN";
	}

	/**
	 * 切换编辑模式
	 *
	 * @param mode 当前模式
	 */
	private void changeMode(Mode mode) {
		// Called with the current field value: normal goes to edit, edit goes back to normal.
		if (mode == Mode.MODE_NORMAL) {
			changeModeToEdit();
			StatisticUtils.setClickDb("FAV_EDIT_BTN", StatisticsConstants.getPublicParams());
		} else if (mode == Mode.MODE_EDIT) {
			changeModeToNormal();
		}
	}

	/**
	 * 切换到正常模式
	 */
	private void changeModeToNormal() {
		mode = Mode.MODE_NORMAL;
		layout_edit.setVisibility(View.GONE);
		adapter.inNormalMode();
		tv_right.setText("编辑");
		back_layout.setVisibility(View.VISIBLE);
		back_layout.setEnabled(true);
		back_layout.setClickable(true);
		// Unchecks select-all so a later edit session starts with nothing selected.
		cb_selectall.setChecked(false);
		// Pull-to-refresh is re-enabled here because edit mode disables it.
		pdRecyclerView.setMode(com.zenmero.baserecyclerview.view.Mode.PULL_FROM_START);
	}

	/**
	 * 切换到编辑模式
	 */
	private void changeModeToEdit() {
		mode = Mode.MODE_EDIT;
		layout_edit.setVisibility(View.VISIBLE);
		adapter.inEditMode();
		tv_right.setText("取消");
		back_layout.setVisibility(View.INVISIBLE);
		back_layout.setEnabled(false);
		back_layout.setClickable(false);
		cb_selectall.setVisibility(View.VISIBLE);
		// Pull-to-refresh is off while editing, so a reload cannot replace the list under the
		// user's selection.
		pdRecyclerView.setMode(com.zenmero.baserecyclerview.view.Mode.DISABLED);
	}

	@Override
	protected void next() {
	}

	@Override
	protected View getCenterView() {
		View centerView;
		LayoutInflater inflater = LayoutInflater.from(this);
		// Night mode chooses a different center layout, footer and empty view; the footer and
		// empty view are kept in fields for refresh to attach or swap later.
		if (isNightMode) {
			centerView = inflater.inflate(R.layout.collection_layout_night, null);
			layout_footer = (RelativeLayout) inflater.inflate(R.layout.layout_listen_seekingbar, null);
			collection_empty = (LinearLayout) inflater.inflate(R.layout.layout_mycomment_empty, null);
		} else {
			centerView = inflater.inflate(R.layout.collection_layout, null);
			layout_footer = (RelativeLayout) inflater.inflate(R.layout.layout_listen_mp3_title, null);
			collection_empty = (LinearLayout) inflater.inflate(R.layout.layout_mycomment, null);
		}
		layout_login = (AttendLoginLayout) centerView.findViewById(R.id.collection_del_yes);
		layout_login.setEventName("LD_MYFAV_UNLGN_BTN");
		layout_login.setOnCloseListener(new AttendLoginLayout.OnCloseListener() {
			@Override
			public void onClose() {
				if (adapter != null) {
					adapter.setEnableFirstDivider(true);
				}
			}
		});
		pdRecyclerView = (PDRecyclerView) centerView.findViewById(R.id.layout_login);
		mRecyclerView = pdRecyclerView.getRecyclerView();
		layout_edit = (RelativeLayout) centerView.findViewById(R.id.collection_layout_listview_coll);
		rl_delete = (RelativeLayout) centerView.findViewById(R.id.cb_selectall_coll);
		tv_delete_number = (TextView) centerView.findViewById(R.id.tv1);
		cb_selectall = (CheckBox) centerView.findViewById(R.id.layout_edit_coll);
		cb_selectall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checkbox's state after the click decides the action: checked selects every
				// item and enables the delete button, unchecked clears all selections and disables
				// it.
				if (cb_selectall.isChecked()) {
					adapter.selectAll();
					rl_delete.setEnabled(true);
					StatisticUtils.setClickDb("FAV_ALLSEL_BTN", StatisticsConstants.getPublicParams());
				} else {
					adapter.unselectAll();
					rl_delete.setEnabled(false);
				}

			}
		});
		rl_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete();
				StatisticUtils.setClickDb("FAV_DELALL_BTN", StatisticsConstants.getPublicParams());
			}
		});

		return centerView;
	}

	/**
	 * Gathers every item whose id is among the adapter's selected ids, removes it from the
	 * adapter's list, marks it with collect state 1 and sends the batch to NetTask3 with tag 21.
	 * For example, ids "a" and "b" selected in a list a, b, c leave only c shown while a and b go
	 * to the task.
	 */
	private void delete() {
		ArrayList<CollectionItem> deleteItems = new ArrayList<CollectionItem>();
		for (String str : adapter.getDeleteItems()) {
			// The iterator allows removal during traversal; every item with a matching id is
			// removed, so duplicates of one id all end up in deleteItems.
			for (Iterator iterator = adapter.getList().iterator(); iterator.hasNext();) {
				CollectionItem item = (CollectionItem) iterator.next();
				if (item.getNews_id().equals(str)) {
					iterator.remove();
					// 设置取消收藏标志
					item.setCollectState(1);
					deleteItems.add(item);
				}
			}
		}
		// 新开启一个线程在后台进行操作
		new NetTask3(this, 21).execute(deleteItems);
		// refresh also returns the screen to normal mode, so batch deletion ends the edit session.
		refresh(adapter.getList());
		// 删除后将删除数量清零
		getTv_delete_number().setText("(0)");
		rl_delete.setEnabled(false);
	}

	private String getDeleteItemsId() {
		return "";
	}

	public CheckBox getCb_selectall() {
		return cb_selectall;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	public void bindData(int tag, Object object) {
		// Only tag 23 carries list data, and it reads the list from CollectManager rather than
		// from object; tag 21 and any other tag just end the refresh spinner below.
		switch (tag) {
			case 21 :
				break;
			case 23 :
				isLoadingData = false;
				ArrayList<CollectionItem> result = (ArrayList<CollectionItem>) CollectManager.getInstance()
						.getCollectList();
				refresh(result);
				break;

			default :
				break;
		}
		/** 刷新完成之后的动作 */
		pdRecyclerView.onRefreshComplete();
	}

	/**
	 * Wraps the adapter in EmptyWrapper and then HeaderAndFooterWrapper, and gives the outer
	 * wrapper to the RecyclerView so refresh can switch the empty view and footer. Local data is
	 * shown first and the network fetch follows.
	 */
	private void init() {
		httpRequest = new HttpRequestUtils();
		if (adapter == null) {
			adapter = new CollectionAdapter(this, mRecyclerView);
			emptyWrapper = new EmptyWrapper(adapter);
			headerAndFooterWrapper = new HeaderAndFooterWrapper(emptyWrapper);
		}
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		int divider_color = getResources().getColor(R.color.collection_divider);
		if (isNightMode) {
			divider_color = getResources().getColor(R.color.collection_divider_night);
		}
		mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, divider_color));
		mRecyclerView.setAdapter(headerAndFooterWrapper);
		adapter.setOnItemClickListener(this);
		adapter.setOnItemLongClickListener(this);
		// 设置下拉刷新监听
		pdRecyclerView.setOnRefreshListener(refreshListener);
		// 设置刷新模式
		pdRecyclerView.setMode(com.zenmero.baserecyclerview.view.Mode.PULL_FROM_START);
		pdRecyclerView.setStyle(isNightMode);
		getLocalCollection();
		getWebCollection();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the local list on each return to the screen, which through refresh also leaves
		// edit mode.
		if (adapter != null) {
			getLocalCollection();
		}
	}

	private void getLocalCollection() {
		ArrayList<CollectionItem> localList = CollectManager.getInstance().getCollectList();
		MLog.i("localList.size=" + localList.size());
		MLog.list("localList=", localList);
		refresh(localList);
	}

	private void getWebCollection() {
		// Starts the fetch only if none is pending; the flag is set after execute is called.
		if (!isLoadingData) {
			new NetTask3(this, 23).execute("");
			isLoadingData = true;
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		MLog.i("onItemClick position=" + position);
		try {
			CollectionItem item = adapter.getList().get(position);
			if (item != null) {
				// Audio items hand an empty music list to the audio manager before the jump.
				if ("audio".equals(item.getNews_type())) {
					ArrayList<Music> musics = new ArrayList<Music>();
					DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musics);
				}
				// The item's id is always passed on, and government items get an extra gov_detail
				// flag for the detail screen.
				HashMap<String, String> extension = new HashMap<String, String>();
				extension.put("id", item.getNews_id());
				if ("government".equals(item.getNews_type())) {
					extension.put("gov_detail", "gov_detail");
				}
				DetailsDispatcher.doJump(this, item.getNews_taget_id(), item.getNews_redirect_url(), item
								.getNews_type(), item.getNews_title(), extension);
				overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			}
		} catch (Exception e) {

		}
	}

	// 列表长按事件
	@Override
	public boolean onItemLongClick(View view, int position) {
		try {
			final CollectionItem item = adapter.getList().get(position);
			showDelDialog(position, item);
		} catch (Exception e) {

		}
		// Returning true consumes the long press so it is not also handled as a click.
		return true;
	}

	// 显示删除对话框
	private void showDelDialog(final int position, final CollectionItem item) {
		// The dialog is built once and reused; it is rebuilt only after the no button clears the
		// field.
		if (null == delDialog) {
			delDialog = new Dialog(this, R.style.dm_alert_dialog);
			if (isNightMode) {
				delDialog.getWindow().setContentView(R.layout.collection_del_dialog_night);
			} else {
				delDialog.getWindow().setContentView(R.layout.collection_del_dialog);
			}
			btnYes = (Button) delDialog.findViewById(R.id.collection_del_no);
			btnNo = (Button) delDialog.findViewById(R.id.collect_list_time);
			btnNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delDialog.dismiss();
					delDialog = null;
				}
			});
		}
		// Set again on each call so the yes button deletes the item and position from this long
		// press, not from the first one.
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the single item to NetTask3 with tag 20, then removes it from the list by
				// its position at long-press time and redraws.
				new NetTask3(CollectionActivity.this, 20).execute(item);
				adapter.getList().remove(position);
				refresh(adapter.getList());
				StatisticUtils.setClickDb("FAV_DEL_BTN", StatisticsConstants.getPublicParams());
				delDialog.dismiss();
			}
		});
		if (!delDialog.isShowing()) {
			delDialog.show();
		}
	}

	// 刷新列表，过滤排序后更新数据和尾布局
	private void refresh(ArrayList<CollectionItem> list) {

		// Items cancelled while offline are filtered out before sorting, so every list shown
		// passes this filter.
		list = CollectManager.getInstance().getCollectListWithoutOfflineCancel(list);

		if (CheckUtils.isNoEmptyList(list)) {
			SortClass sort = new SortClass();
			Collections.sort(list, sort);
		}

		adapter.setRefreshData(list);
		// An empty list shows the empty view, hides the edit button and drops the footer;
		// otherwise the footer is added once, since the count check stops a second copy.
		if (CheckUtils.isEmptyList(list)) {
			emptyWrapper.setEmptyView(collection_empty);
			hideTvRight();
			headerAndFooterWrapper.removeFootView(layout_footer);
		} else {
			if (headerAndFooterWrapper.getFootersCount() == 0) {
				headerAndFooterWrapper.addFootView(layout_footer);
			}
			showTvRight();
		}
		// Every reload ends in normal mode, even if the user was editing.
		changeModeToNormal();

	}

	/**
	 * Sorts newest first by comparing time strings. Times shorter than 13 characters get "000"
	 * appended, so a 10-digit value such as "1500000000" becomes "1500000000000" and compares with
	 * 13-digit values by string order; the padded value is written back into the item.
	 */
	class SortClass implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			CollectionItem item1 = (CollectionItem) lhs;
			CollectionItem item2 = (CollectionItem) rhs;
			if (item1.getTime().length() < 13) {
				item1.setTime(new StringBuffer(item1.getTime()).append("000").toString());
			}
			if (item2.getTime().length() < 13) {
				item2.setTime(new StringBuffer(item2.getTime()).append("000").toString());
			}
			// item2 is compared with item1, which reverses the order: "1500000000000" sorts before
			// "1400000000000".
			return item2.getTime().compareTo(item1.getTime());
		}
	}

	/**
	 * Hidden, disabled and unclickable so edit mode cannot be entered on an empty list.
	 */
	private void hideTvRight() {
		tv_right.setVisibility(View.INVISIBLE);
		tv_right.setEnabled(false);
		tv_right.setClickable(false);
	}

	private void showTvRight() {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setEnabled(true);
		tv_right.setClickable(true);
	}

	public RelativeLayout getRl_delete() {
		return rl_delete;
	}

	public TextView getTv_delete_number() {
		return tv_delete_number;
	}

	PDRecyclerView.OnRefreshListener refreshListener = new PDRecyclerView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Without a network a toast is shown, but the fetch is still attempted.
			if (!CommonUtils.isNetworkConnected(App.getInstance())) {
				toast(R.string.evaluate_dissatify);
			}
			getWebCollection();
		}

	};

}
