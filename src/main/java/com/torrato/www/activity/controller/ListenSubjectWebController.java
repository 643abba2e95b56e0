/*
 * Loads the first page of listen-subject groups from the activity's URL and makes it the list's
 * whole content. On finish the listener follows a fixed sequence: it stops the refresh indicator,
 * rebuilds the music list, binds share/collect and header data and starts playback. It then loads
 * the default header images, replaces the adapter's groups, and saves the page to file marked as
 * not a "more" page when a directory is set. isHasMoreData toggles pull-to-load and the footer. A
 * failure hands playback to ListenSubjectFileController's static handler.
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
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.ListenAudioListAdapter;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.activity.ui.TestListenSubjectListActivity;
import com.torrato.www.activity.widget.CollectView;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.activity.widget.ShareButton;
import com.torrato.www.base.App;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.overall.OverAllDataUtils;
import com.torrato.www.utils.AudioUtils;
import com.torrato.www.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListenSubjectWebController {

	private TestListenSubjectListActivity context;
	private ArrayList<NewsGroup> data;
	private ListenAudioListAdapter adapter;
	private String pDir;
	private String key;
	private PDRecyclerView pdRecyclerView;
	private View footer_layout;
	private MyImageView myImageView;
	private MyImageView myToolbarImageView;
	private ShareButton btnShare;
	private GroupData shareAndCollectData;
	private CollectView btnCollect;
	private String picUrl;

	public ListenSubjectWebController(TestListenSubjectListActivity context) {
		this.context = context;
	}

	/**
	 * Collects the list, adapter, directory and key from the activity each time, because onFinish
	 * later uses them to save the page.
	 */
	public void getData() {

		pdRecyclerView = context.getListView();
		adapter = context.getAdapter();
		pDir = context.getpDir();
		key = context.getKey();
		footer_layout = context.getFooter_layout();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("url", context.getUrl());

		IResultListener resultListener = new ShowListenSubjectResultListener();
		ActionController.postWeb(context, GetListenSubjectByWeb.class, params,
				resultListener);
	}

	/**
	 * Replaces the adapter's content, unlike the "more" controller's append. If audio is playing,
	 * it reselects the current position, then chooses UIComplete or UICancel from isAllDownLoad.
	 */
	private void showView() {

		adapter.setNewsGroups(data);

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
	 * Records the fetch time against the key and saves with isMore false, as a first page rather
	 * than an appended one. The save is posted with no result listener.
	 */
	private void saveData(final Map<String, Object> resultMap) {

		String mKey = (String) resultMap.get("key");

		SystemManager.getInstance()
				.setItemNewsInterval(mKey, System.currentTimeMillis());

		// 设置不是加载更多的
		resultMap.put("isMore", false);

		ActionController.postFile(context, SaveListenSubjectResultByFile.class,
				resultMap, null);
	}

	/**
	 * Besides the music list, a style "2" group's first item becomes the share/collect data, the
	 * source of picUrl and the activity's head group data. If several style "2" groups exist, the
	 * last one is what remains bound.
	 */
	public void setAudioView() {
		ArrayList<Music> musicList = new ArrayList<Music>();

		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				if ("1".equals(data.get(i).getGroup_style())) {
					musicList = AudioUtils.getMusicList(
							data.get(i).getGroup_data(), context.getNewsLink());
				} else if ("2".equals(data.get(i).getGroup_style())) {
					shareAndCollectData = data.get(i).getGroup_data().get(0);

					if (shareAndCollectData.getImage() != null
							&& shareAndCollectData.getImage().size() != 0) {
						picUrl = shareAndCollectData.getImage().get(0);
					}

					setShareData(i);
					setCollectData(i);

					context.setHeadGroupData(shareAndCollectData);
				}
			}
		}

		DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(
				musicList);

		Music music = DDAudioManager.getInstance(App.getInstance())
				.getCurrentMusic();

		// Playback always starts here. A track missing from the refreshed list restarts at index
		// 0; otherwise the track keeps its index in the new list.
		if (!AudioUtils.isContainMusic(music)) {
			DDAudioManager.getInstance(App.getInstance()).playByPosition(0);

		} else {
			DDAudioManager.getInstance(App.getInstance()).playByPosition(
					AudioUtils.getCurrentMusicPositionFromNewList(context,
							music));
		}

	}

	/**
	 * Binds the stored shareAndCollectData rather than re-reading group i. It is skipped when the
	 * activity has no share button.
	 */
	private void setShareData(int i) {
		btnShare = context.getShareButton();

		if (btnShare != null && shareAndCollectData != null) {

			btnShare.setData(shareAndCollectData);

			btnShare.setOnPreClickListener(new OnPreClickListener() {

				@Override
				public void onPreClick(View v) {
					StatisticUtils.setClickDb(
							"AUDIO_SUBJECT_SHARE_BTN",
							StatisticsConstants.getPublicParams());
				}
			});

		}
	}

	/**
	 * Same binding for the collect view. Its pre-click logs the favourite click statistic.
	 */
	private void setCollectData(int i) {
		btnCollect = context.getCollectView();

		if (btnCollect != null && shareAndCollectData != null) {

			btnCollect.setData(shareAndCollectData);

			btnCollect.setOnPreClickListener(new OnPreClickListener() {

				@Override
				public void onPreClick(View v) {
					StatisticUtils.setClickDb(
							"AUDIO_SUBJECT_FAVORITE_BTN",
							StatisticsConstants.getPublicParams());
				}
			});

		}
	}

	/**
	 * Runs only when the global parameters have been loaded. Both views load the same default
	 * audio thumbnail through the Wi-Fi-only loader, with bg6 or bg8 as their fallbacks.
	 */
	private void downloadPic() {

		myImageView = context.getImageView();
		myToolbarImageView = context.getToolbarImageView();

		if (OverAllDataUtils.getInstance(App.getInstance()).getAllParam() != null) {
			ImageUtils.loadBitmapOnlyWifi(
					OverAllDataUtils.getInstance(App.getInstance())
							.getAllParam().getAudio_thumb_default_img(),
					myImageView, false, R.drawable.bg6);

			ImageUtils.loadBitmapOnlyWifi(
					OverAllDataUtils.getInstance(App.getInstance())
							.getAllParam().getAudio_thumb_default_img(),
					myToolbarImageView, false, R.drawable.bg8);
		}

	}

	class ShowListenSubjectResultListener implements IResultListener {

		@Override
		public void onStart() {

		}

		/**
		 * The order matters: setAudioView must run before showView so the selected row reflects
		 * the newly started track.
		 */
		@Override
		public void onFinish(final Map<String, Object> resultMap) {

			pdRecyclerView.onRefreshComplete();

			data = (ArrayList<NewsGroup>) resultMap.get("data");

			setAudioView();

			downloadPic();

			showView();

			resultMap.put("path_dir", pDir);
			resultMap.put("key", key);

			// Only when a directory is known is the page persisted, with path_dir and key added to
			// resultMap for the save action.
			if (CheckUtils.isNoEmptyStr(pDir)) {
				saveData(resultMap);
			}

		}

		@Override
		public void onFail(final int statusCode) {

			ListenSubjectFileController.mHandler.sendMessage(new Message());

		}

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
