/*
 * Loads the listen-subject group list from local file storage and applies it to the activity's
 * list adapter and the shared audio manager. Both getData and getDataWithNoPlay first copy the
 * activity's key and directory into params, then post GetListenSubjectResultByFile with a listener
 * that stores the result in newsList. The first listener refreshes the music list, binds the share
 * and collect buttons, sets the header images and redraws the list. The second refreshes only the
 * music list and list, then reports completion to the activity. Playback starts only through the
 * static mHandler, which uses the activity held in the static context field.
 */
package com.torrato.www.activity.controller;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.activity.pdframework.util.CheckUtils;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.torrato.www.action.file.GetListenSubjectResultByFile;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.ListenAudioListAdapter;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.activity.ui.TestListenSubjectListActivity;
import com.torrato.www.activity.widget.AudioSubjectActionView;
import com.torrato.www.activity.widget.AudioSubjectListView;
import com.torrato.www.activity.widget.CollectView;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.activity.widget.ShareButton;
import com.torrato.www.base.App;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.AudioUtils;
import com.torrato.www.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListenSubjectFileController {

	/**
	 * Static so that the static playFileMusic can reach the activity, and overwritten by every
	 * constructor call. The handler therefore always acts on the activity of the most recently
	 * created controller.
	 */
	private static TestListenSubjectListActivity context;
	private ArrayList<NewsGroup> newsList;
	/**
	 * One map reused by every request; initData overwrites its "key" and "path_dir" entries before
	 * each post, so nothing else is carried over between requests.
	 */
	private Map<String, Object> params;
	private String pDir = "";
	private String key = "";
	private ListenAudioListAdapter adapter;
	private MyImageView myImageView;
	private MyImageView myToolbarImageView;
	private ShareButton btnShare;
	private GroupData shareAndCollectData;
	private CollectView btnCollect;
	private static AudioSubjectListView audioSubjectListView;
	private static AudioSubjectActionView audioSubjectActionView;
	private String picUrl;

	// Any message starts playback of the current music list
	static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			playFileMusic();
		}
	};

	/**
	 * The adapter is read from the activity only once, here, so the activity must have created it
	 * before this controller is built.
	 */
	public ListenSubjectFileController(TestListenSubjectListActivity context) {
		this.context = context;

		params = new HashMap<String, Object>();

		adapter = context.getAdapter();
	}

	/**
	 * initData must run before the post, because the file action reads key and path_dir from
	 * params.
	 */
	public void getData() {

		initData();

		IResultListener resultListener = new ListenSubjectFileResultListener();
		ActionController.postFile(context, GetListenSubjectResultByFile.class,
				params, resultListener);
	}

	private void initData() {
		pDir = context.getpDir();

		key = context.getKey();

		params.put("key", key);
		params.put("path_dir", pDir);
	}

	/**
	 * Replaces the adapter's groups rather than appending them. If audio is already playing, it
	 * selects the current music position so the highlighted row matches the track that is playing.
	 */
	private void showView() {

		adapter.setNewsGroups(newsList);

		if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
			adapter.setSelectedPosition(DDAudioManager.getInstance(
					App.getInstance()).getCurrentMusicPosition());
		}

	}

	/**
	 * Builds the music list without starting playback. Each group with style "1" rebuilds
	 * musicList from its items plus the activity's news link, so a later style "1" group replaces
	 * an earlier one. A group with style "2" supplies its first item as share/collect data and its
	 * first image as picUrl. With no style "1" group, the manager receives an empty list.
	 */
	public void setAudioView() {
		ArrayList<Music> musicList = new ArrayList<Music>();

		if (newsList != null) {
			for (int i = 0; i < newsList.size(); i++) {
				if ("1".equals(newsList.get(i).getGroup_style())) {
					musicList = AudioUtils.getMusicList(newsList.get(i)
							.getGroup_data(), context.getNewsLink());
				} else if ("2".equals(newsList.get(i).getGroup_style())) {

					shareAndCollectData = newsList.get(i).getGroup_data()
							.get(0);

					if (shareAndCollectData.getImage() != null
							&& shareAndCollectData.getImage().size() != 0) {
						picUrl = shareAndCollectData.getImage().get(0);
					}

					setShareData(i);
					setCollectData(i);

				}
			}
		}

		DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(
				musicList);
	}

	/**
	 * Runs on the handler when the web or more controllers report a failure. It re-reads both
	 * audio views from the current activity and passes null to their setRotateView before choosing
	 * a track.
	 */
	private static void playFileMusic() {
		Music music = DDAudioManager.getInstance(App.getInstance())
				.getCurrentMusic();

		audioSubjectListView = context.getAudioSubjectListView();
		audioSubjectActionView = context.getAudioSubjectActionView();

		audioSubjectListView.setRotateView(null);
		audioSubjectActionView.setRotateView(null);

		// If isContainMusic rejects the current track, playback restarts at index 0. Otherwise it
		// resumes at the index getCurrentMusicPositionFromNewList returns for that track. If the
		// track is null in this branch, nothing plays.
		if (!AudioUtils.isContainMusic(music)) {
			DDAudioManager.getInstance(App.getInstance()).playByPosition(0);

		} else {
			if (music != null) {
				DDAudioManager.getInstance(App.getInstance()).playByPosition(
						AudioUtils.getCurrentMusicPositionFromNewList(
								App.getInstance(), music));
			}
		}
	}

	/**
	 * Refreshes the music list from style "1" groups only, with no share/collect binding and no
	 * playback. It then sets the adapter's groups and calls UIComplete or UICancel, depending on
	 * isAllDownLoad.
	 */
	public void setAudioViewWithNoPlay() {
		ArrayList<Music> musicList = new ArrayList<Music>();

		if (newsList != null) {
			for (int i = 0; i < newsList.size(); i++) {
				if ("1".equals(newsList.get(i).getGroup_style())) {
					musicList = AudioUtils.getMusicList(newsList.get(i)
							.getGroup_data(), context.getNewsLink());
				}
			}
		}

		DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(
				musicList);

		adapter.setNewsGroups(newsList);
		if (adapter.isAllDownLoad()) {
			context.UIComplete();
		} else {
			context.UICancel();
		}

	}

	/**
	 * Looks the button up again on each call and skips it when the activity has none. The item
	 * bound is group i's first entry, which is the same object setAudioView stored in
	 * shareAndCollectData.
	 */
	private void setShareData(int i) {
		btnShare = context.getShareButton();

		if (btnShare != null && shareAndCollectData != null) {

			btnShare.setData(newsList.get(i).getGroup_data().get(0));

			// The pre-click hook records the share click in the statistics store with the shared
			// public parameters.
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
	 * Mirrors setShareData for the collect view and logs the favourite click instead.
	 */
	private void setCollectData(int i) {
		btnCollect = context.getCollectView();

		if (btnCollect != null && shareAndCollectData != null) {

			btnCollect.setData(newsList.get(i).getGroup_data().get(0));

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
	 * Sets the main and toolbar image views, each with its own fallback drawable (bg6 and bg8).
	 */
	private void downloadPic() {

		myImageView = context.getImageView();
		myToolbarImageView = context.getToolbarImageView();

		ImageUtils.setImageViewBitmap("", myImageView, R.drawable.bg6);

		ImageUtils.setImageViewBitmap("", myToolbarImageView, R.drawable.bg8);

	}

	class ListenSubjectFileResultListener implements IResultListener {

		@Override
		public void onStart() {

		}

		/**
		 * A null or empty "data" list leaves the screen unchanged. setAudioView runs before
		 * showView, so the manager's list is refreshed before showView reads the current music
		 * position.
		 */
		@Override
		public void onFinish(final Map<String, Object> resultMap) {

			newsList = (ArrayList<NewsGroup>) resultMap.get("data");

			if (!CheckUtils.isEmptyList(newsList)) {
				setAudioView();

				downloadPic();

				showView();
			}
		}

		@Override
		public void onFail(final int statusCode) {

		}

		@Override
		public void isHasMoreData(boolean hasMoreData) {

		}

	}

	/**
	 * Same request as getData, but its listener does not touch the share/collect buttons or the
	 * header images.
	 */
	public void getDataWithNoPlay() {
		initData();

		IResultListener resultListener = new ListenSubjectFileResultListener2();
		ActionController.postFile(context, GetListenSubjectResultByFile.class,
				params, resultListener);

	}

	class ListenSubjectFileResultListener2 implements IResultListener {

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish(final Map<String, Object> resultMap) {

			newsList = (ArrayList<NewsGroup>) resultMap.get("data");

			if (!CheckUtils.isEmptyList(newsList)) {
				setAudioViewWithNoPlay();
			}
		}

		@Override
		public void onFail(final int statusCode) {

		}

		@Override
		public void isHasMoreData(boolean hasMoreData) {

		}

	}
}
