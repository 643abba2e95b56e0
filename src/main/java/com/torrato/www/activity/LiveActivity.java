/*
 * Shows a live discussion as a chat-style list, loaded page by page from a server endpoint; the
 * category comes from the "urlValue" intent extra. Page 1 replaces the list and later pages are
 * appended. Three things trigger a page-1 reload: pull-down refresh, a 40-second timer, and the
 * first load at creation. A second timer notifies the adapter every 4 seconds. Row taps open a
 * photo, open a video page, or play and pause audio through one static Player. Both timers stop in
 * onPause and are recreated in onResume.
 */
package com.torrato.www.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.melnedor.Interface.ListItemClickHelp;
import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.adapters.LiveMessageAdapter;
import com.melnedor.constant.POQDConstant;
import com.melnedor.models.ChatMsgEntity;
import com.melnedor.utils.ActivityManager;
import com.melnedor.utils.OnRersh;
import com.melnedor.utils.POQDAnalyticalJson;
import com.melnedor.utils.POQDHttpUtils;
import com.melnedor.utils.Player;
import com.melnedor.views.MyListView;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LiveActivity extends POQDBaseActivity implements
		OnRersh, ListItemClickHelp {

	private MyListView news_live_listview;
	private ImageView iv_failed;
	private ImageView iv_loading;
	private View view;
	private Timer timer;
	private Timer animationDrawableTimer;
	private LiveMessageAdapter mAdapter;
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	/**
	 * Rows built from the latest page beyond the first; DisplayLive clears it on every call.
	 */
	private List<ChatMsgEntity> RefreshmDataArrays = new ArrayList<ChatMsgEntity>();
	private String error_tip;
	private String json_str;
	private ArrayList<HashMap<String, Object>> news_list;
	private String load_type = "";
	/**
	 * Page number sent to the server. A value of 1 means the result replaces the list, and a
	 * higher value means it is appended.
	 */
	private int Pagenum = 1;
	private boolean if_play;
	private SeekBar skbProgress;
	/**
	 * A value of 0 means the list scrolls to the top after a page-1 reload (pull-down). The timer
	 * sets 1, which keeps the reader's position.
	 */
	private int location;
	/**
	 * The Player this screen started last. It is static, so it outlives any single instance.
	 */
	public static Player player;
	public static LiveActivity instance = null;

	// 0: pull-down refresh, 1: load next page, 2: start the animation refresh timer
	public Handler handler = new Handler() {

		// Runs on the thread that created the activity, so the list is touched from that thread
		// even when a message comes from a background thread.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0: {
				Pagenum = 1;
				location = 0;
				new LiveMessage().execute();
				// The refresh indicator ends right away, before the started task returns data.
				news_live_listview.endRefresh();
				break;
			}
			case 1: {
				Pagenum += 1;
				new LiveMessage().execute();
				news_live_listview.endFooterRefresh();
				break;
			}
			case 2: {
				// The null check keeps repeated successful loads from stacking several 4-second
				// timers.
				if (animationDrawableTimer == null) {
					animationDrawableTimer = new Timer();
					animationDrawableTimer.schedule(new animationDrawableTimerTaskGetMessage(),
							2000L, 4000L);
				}
				break;
			}

			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.earthshaking);
		ActivityManager.getInstance().addActivity(this);
		findinitView();
		loadLiveData();
		instance = this;
		
		// Fires first after 1 second and then every 40 seconds, each time reloading page 1 without
		// scrolling.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTaskGetMessage(),
					1000L,
					40000L);
		}

	}

	public void loadLiveData() {
		iv_failed.setVisibility(View.GONE);
		news_live_listview.setOnRefresh(this);
		// Fetches the page from the reply endpoint on a background thread, then builds the list on
		// the main thread.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {
					json_str = POQDHttpUtils.getJsonData("http://publish.newsapp.example/api/reply.ashx?action=list&per=20&page="
							+ Pagenum + "&category="
							+ getIntent().getExtras().getString("urlValue"));
					news_list = POQDAnalyticalJson.getLiveNewsContentData(json_str);
				} catch (Exception e) {
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (news_list != null) {
					initLive();
					iv_failed.setVisibility(View.GONE);
					// Starts the adapter-refresh timer only after the first data has arrived.
					handler.sendEmptyMessage(2);
				} else {
					iv_failed.setVisibility(View.VISIBLE);
					news_live_listview.setVisibility(View.GONE);
				}

			}
		}.execute();
	}

	private void findinitView() {
		news_live_listview = (MyListView) findViewById(R.id.listview);
		iv_failed = (ImageView) findViewById(R.id.iv_failed);
		iv_loading = (ImageView) findViewById(R.id.iv_loading);
		// This row is never added to the screen. It is inflated only for its SeekBar, which every
		// new Player gets.
		view = getLayoutInflater().inflate(
				R.layout.chatting_item_msg_text_left, null);
		skbProgress = (SeekBar) view.findViewById(R.id.skbProgress);
		iv_failed.setVisibility(View.GONE);
		iv_failed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadLiveData();
			}
		});

	}

	protected void initLive() {
		DisplayLive();
		mAdapter = new LiveMessageAdapter(this, mDataArrays, this);
		news_live_listview.setAdapter(mAdapter);
		news_live_listview.setSelection(0);
		iv_failed.setVisibility(View.GONE);
		news_live_listview.setVisibility(View.VISIBLE);
		iv_loading.setVisibility(View.GONE);

	}

	/**
	 * Converts each server map into a ChatMsgEntity. A Hint of "1" gives the host label and any
	 * other value the guest label. Every listed key must be present, or toString fails on null. On
	 * page 1 the rows go into mDataArrays, which callers clear first when replacing; on later
	 * pages they go into the refresh list.
	 */
	private void DisplayLive() {
		RefreshmDataArrays.clear();
		for (int i = 0; i < news_list.size(); i++) {
			ChatMsgEntity entity = new ChatMsgEntity();
			entity.setDate(news_list.get(i).get(
					"Createtime").toString());
			if (news_list.get(i).get("Hint").toString().equals("1")) {
				entity.setName("主持人");
			} else {
				entity.setName("嘉宾");
			}
			entity.setHimgurl(news_list.get(i).get("Himgurl").toString());
			entity.setMsgType(true);
			entity.setRurl(news_list.get(i).get("Rurl")
					.toString());
			entity.setHint(news_list.get(i).get("Hint").toString());
			entity.setNickName(news_list.get(i).get("UserName").toString());
			entity.setText(news_list.get(i).get("Rcont")
					.toString());
			entity.setRaudio(news_list.get(i).get("Raudio")
					.toString());
			entity.setRvideo(news_list.get(i).get("Rvideo")
					.toString());
			if (Pagenum == 1) {
				mDataArrays.add(entity);
			} else {
				RefreshmDataArrays.add(entity);
			}

		}
	}

	@Override
	public void onHeaderRefresh(AdapterView<?> adapterView, View view) {
		// Waits one second off the main thread, then hands the reload to the handler as message 0.
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
			}
		}.start();

	}

	@Override
	public void onFooterRefresh(AdapterView<?> adapterView, View view) {
		new Thread() {
			public void run() {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(1);
			}
		}.start();
	}

	@Override
	protected void onPause() {
		// Pauses the audio and cancels both timers. Nulling the timers lets onResume create new
		// ones.
		super.onPause();
		StatService.onPause(this);
		if (player != null) {
			player.pause();
		}
		// Both timers stop here, and nulling them lets onResume start fresh ones.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (animationDrawableTimer != null) {
			animationDrawableTimer.cancel();
			animationDrawableTimer = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The Player this screen started last is released with it.
		if (player != null) {
			player.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (player != null) {
				player.pause();
			}
			break;

		}
		// Returning false leaves the back key unconsumed; this override only pauses audio.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();

		StatService.onResume(this);
		if (player != null) {
			player.pause();
		}
		// On the first resume the timer from onCreate already exists, so this block is skipped.
		// After onPause it creates a new timer.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTaskGetMessage(),
					1000L,
					40000L);
		}
		if (animationDrawableTimer == null) {
			animationDrawableTimer = new Timer();
			animationDrawableTimer.schedule(new animationDrawableTimerTaskGetMessage(),
					2000L, 4000L);
		}
	}

	@Override
	public void onClick(View item, View widget, int position, int which) {
		switch (which) {
		case R.id.iv_pic:
			Intent intent = new Intent().setClass(LiveActivity.this,
					PhotoDetail.class);
			intent.putExtra("pic_url", mDataArrays.get(position).getRurl());
			intent.putExtra("pic_desc", mDataArrays.get(position).getText());
			LiveActivity.this.startActivity(intent);
			break;
		case R.id.iv_video:
			Intent videointent = new Intent().setClass(LiveActivity.this,
					POQDSubscribeWebViewActivity.class);
			videointent.putExtra("urlValue", mDataArrays.get(position).getRvideo());
			videointent.putExtra("titleName", getString(R.string.app_name));
			videointent.putExtra("Visibility", "false");
			LiveActivity.this.startActivity(videointent);
			break;
		case R.id.button:
			// If nothing is playing, a new Player starts this row's audio. If something is playing
			// and the shared MediaPlayer_play flag is false, a new Player is created as well.
			// Otherwise the current Player pauses and both flags reset. Two taps therefore play
			// and then pause.
			if (if_play) {
				if (!POQDConstant.MediaPlayer_play) {
					player = new Player(skbProgress);
					player.playUrl(mDataArrays.get(position).getRaudio()
							.toString());
					if_play = true;
				} else {
					player.pause();
					if_play = false;
					POQDConstant.MediaPlayer_play = false;
				}
			} else {
				player = new Player(skbProgress);
				player.playUrl(mDataArrays.get(position).getRaudio()
						.toString());
				if_play = true;
			}
			break;
		
		}
	}

	/**
	 * Fetches the current Pagenum from the live endpoint and merges the result according to the
	 * page number.
	 */
	class LiveMessage extends
			AsyncTask<Void, Void, ArrayList<HashMap<String, Object>>> {

		@Override
		protected ArrayList<HashMap<String, Object>> doInBackground(
				Void... params) {
			json_str = POQDHttpUtils.getJsonData("http://publish.newsapp.example/api/zhibo/reply.ashx?action=list&per=20&page="
					+ Pagenum + "&category="
					+ getIntent().getExtras().getString("urlValue"));
			news_list = POQDAnalyticalJson.getLiveNewsContentData(json_str);
			return news_list;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, Object>> result) {
			super.onPostExecute(result);
			if (result != null) {
				// Results that arrive before initLive has created the adapter are dropped.
				if (mAdapter == null) {
					return;
				}
				// For a later page with rows, e.g. page 2 with 20 entries, those rows are rebuilt
				// and appended to the adapter's list. A page with no rows changes nothing.
				if (Pagenum > 1 && news_list.size() != 0) {
					DisplayLive();
					mAdapter.getlist_ChatMsgEntity().addAll(RefreshmDataArrays);
					mAdapter.notifyDataSetChanged();
				} else if (Pagenum < 1 || news_list.size() != 0) {
					if (Pagenum == 0) {
						mDataArrays.clear();
						DisplayLive();
						mAdapter.notifyDataSetChanged();
						if (location == 0) {
							news_live_listview.setSelection(0);
						}
					} else {
						mDataArrays.clear();
						DisplayLive();
						mAdapter.notifyDataSetChanged();
						if (location == 0) {
							news_live_listview.setSelection(0);
						}
					}

				}
			} else {
				// A null result, meaning the fetch or parse failed, shows a short toast and leaves
				// the list as it was.
				Toast.makeText(LiveActivity.this, "网络缓慢，暂时无法获取直播列表,请稍后再试",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	class TimerTaskGetMessage extends TimerTask {
		@Override
		public void run() {
			Pagenum = 1;
			// Runs on the timer thread; it reloads page 1 and keeps the scroll position (location
			// 1).
			location = 1;
			new LiveMessage().execute();

		}

	}
	class animationDrawableTimerTaskGetMessage extends TimerTask {
		@Override
		public void run() {
			new TimeLiveMessage().execute();
		}

	}
	/**
	 * Does no background work. Its only effect is notifying the adapter on the main thread every 4
	 * seconds so the rows redraw.
	 */
	class TimeLiveMessage extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(
				Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void vo) {
			super.onPostExecute(vo);
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}

	}

}
