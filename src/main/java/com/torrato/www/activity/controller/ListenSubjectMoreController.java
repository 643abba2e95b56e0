/*
 * Fetches the next page of listen-subject groups from the web and appends it to the activity's
 * list. getData snapshots the activity's state and requests the activity URL extended with the
 * last loaded id. The listener stops the refresh indicator, appends the groups, updates the
 * completion state, and stores the page to file when a directory is set. It also switches
 * pull-to-load and the footer according to whether more data exists. On failure it messages
 * ListenSubjectFileController.mHandler, which resumes playback of the current list.
 */
package com.torrato.www.activity.controller;

import android.os.Message;
import android.view.View;

import com.activity.pdframework.util.CheckUtils;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.zenmero.baserecyclerview.view.Mode;
import com.zenmero.baserecyclerview.view.PDRecyclerView;
import com.torrato.www.action.file.SaveListenSubjectResultByFile;
import com.torrato.www.action.web.GetListenSubjectByWeb;
import com.torrato.www.activity.adapter.ListenAudioListAdapter;
import com.torrato.www.activity.ui.TestListenSubjectListActivity;
import com.torrato.www.base.App;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.utils.AudioUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListenSubjectMoreController {

	private TestListenSubjectListActivity context;
	private ArrayList<NewsGroup> data;
	private ListenAudioListAdapter adapter;
	private String pDir;
	private String key;
	private String lastId;
	private PDRecyclerView pdRecyclerView;
	private View footer_layout;

	public ListenSubjectMoreController(TestListenSubjectListActivity context) {
		this.context = context;
	}

	/**
	 * Re-reads every activity value on each call, so the request always uses the latest lastId and
	 * adapter.
	 */
	public void getData() {

		pdRecyclerView = context.getListView();
		adapter = context.getAdapter();
		pDir = context.getpDir();
		key = context.getKey();
		lastId = context.getLastId();
		footer_layout = context.getFooter_layout();

		MLog.i("AAA lastId" + lastId);

		Map<String, Object> params = new HashMap<String, Object>();
		// For example, a URL "U" with lastId "42" requests "U&maxid=42". A null lastId is
		// concatenated as the text "null".
		params.put("url", context.getUrl() + "&maxid=" + lastId);

		IResultListener resultListener = new ShowListenSubjectResultListener();
		ActionController.postWeb(context, GetListenSubjectByWeb.class, params,
				resultListener);
	}

	/**
	 * Appends the page to the existing groups instead of replacing them. It then reselects the
	 * playing track and picks UIComplete or UICancel from isAllDownLoad.
	 */
	private void showView() {

		adapter.addNewsGroups(data);

		if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
			adapter.setSelectedPosition(DDAudioManager.getInstance(
					App.getInstance()).getCurrentMusicPosition());
		}

		if (adapter.isAllDownLoad()) {
			context.UIComplete();
		} else {
			context.UICancel();
		}

	}

	/**
	 * Stamps the current time in milliseconds against the key that onFinish put into resultMap.
	 * The save is posted with no listener, so its outcome is not observed.
	 */
	private void saveData(final Map<String, Object> resultMap) {

		String mKey = (String) resultMap.get("key");

		SystemManager.getInstance()
				.setItemNewsInterval(mKey, System.currentTimeMillis());

		// 设置是加载更多的
		resultMap.put("isMore", true);

		ActionController.postFile(context, SaveListenSubjectResultByFile.class,
				resultMap, null);
	}

	/**
	 * Rebuilds the music list from style "1" groups (the last one wins) and then starts playback.
	 * It plays index 0 when the current track is not in the list, otherwise the track's index in
	 * the new list.
	 */
	public void setAudioView() {
		ArrayList<Music> musicList = new ArrayList<Music>();

		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				if ("1".equals(data.get(i).getGroup_style())) {
					musicList = AudioUtils.getMusicList(
							data.get(i).getGroup_data(), context.getNewsLink());
				} else if ("2".equals(data.get(i).getGroup_style())) {
				}
			}
		}

		DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(
				musicList);

		Music music = DDAudioManager.getInstance(App.getInstance())
				.getCurrentMusic();

		if (!AudioUtils.isContainMusic(music)) {
			DDAudioManager.getInstance(App.getInstance()).playByPosition(0);

		} else {
			DDAudioManager.getInstance(App.getInstance()).playByPosition(
					AudioUtils.getCurrentMusicPositionFromNewList(context,
							music));
		}

	}

	class ShowListenSubjectResultListener implements IResultListener {

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish(final Map<String, Object> resultMap) {

			// Ends the pull-to-refresh state first, whatever the result contains.
			pdRecyclerView.onRefreshComplete();

			data = (ArrayList<NewsGroup>) resultMap.get("data");

			showView();

			// path_dir and key are added so the save action can locate the file. Saving happens
			// only when pDir is non-empty.
			resultMap.put("path_dir", pDir);
			resultMap.put("key", key);

			if (CheckUtils.isNoEmptyStr(pDir)) {
				saveData(resultMap);
			}

		}

		@Override
		public void onFail(final int statusCode) {

			ListenSubjectFileController.mHandler.sendMessage(new Message());

		}

		/**
		 * With more data, loading from the list's end stays enabled and the footer is removed.
		 * Otherwise pulling is disabled and the footer is shown.
		 */
		@Override
		public void isHasMoreData(boolean hasMoreData) {

			context.setIsHasMoreData(hasMoreData);

			if (hasMoreData) {
				pdRecyclerView.setMode(Mode.PULL_FROM_END);
				context.removeFooter();
			} else {
				pdRecyclerView.setMode(Mode.DISABLED);
				context.addFooter();
			}

		}
	}

}
