/*
 * Screen that lists audio items, binds to PlayMp3Service and controls playback of the chosen item.
 * It reflects the play state with a rotating round cover image, a play/stop icon and a seek bar.
 * onCreate reads the intent extras and parses the "data" extra into root, which supplies the cover
 * and background images, while MusicLoader supplies musicList for the adapter. Binding is
 * asynchronous, so the first playSong call comes from onServiceConnected. ProgressReceiver is
 * registered in onResume and unregistered in onPause, and it feeds progress, duration and
 * current-track broadcasts from the service back into the fields and widgets. A network fetch
 * parses the audio list on a background thread and then replaces the list adapter.
 */
package com.torrato.www.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.activity.service.PlayMp3Service;
import com.melnedor.adapters.POQDRadioStationAdapter;
import com.melnedor.adapters.POQDRadionStationDetailListViewAdapter;
import com.melnedor.models.MusicLoader;
import com.melnedor.models.POQDAudioOneModel;
import com.melnedor.models.POQDAudioTwoModel;
import com.melnedor.utils.ActivityManager;
import com.melnedor.utils.FormatHelper;
import com.melnedor.views.CircularImage;
import com.melnedor.views.PowerImageViewGif;
import com.qdxwModel.afinal.bitmap.FinalBitmap;
import com.qdxwModel.afinal.http.FinalHttp;
import com.qdxwModel.afinal.http.core.AjaxCallBack;
import com.qdxwModel.afinal.http.core.AjaxParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : 音频
 */
public class POQDRadionStationDetailListActivity extends POQDBaseActivity implements View.OnClickListener {

	/**
	 * Null until onServiceConnected runs; click, seek and item handlers call it without a null
	 * check, so they depend on the service already being bound.
	 */
	private PlayMp3Service.NatureBinder mp3Binder;
	/**
	 * A new receiver is created on every onResume, and onPause unregisters that same instance.
	 */
	private ProgressReceiver progressReceiver;
	ListView radio_station_detail_listview;
	ImageView radio_station_detail_title_start, radio_station_detail_title_stop;
	ImageView radio_station_backup_img;// 返回
	/**
	 * Loaded by imageviewCircleAuto during initData, so it is set before onResume or playSong
	 * start the animation.
	 */
	Animation operatingAnim = null;
	private ViewHolder holder = null;
	public POQDAudioOneModel audioModel;
	RelativeLayout radio_station_layout_parent;

	private List<POQDAudioTwoModel> musicList;
	CircularImage radio_station_detail_title_photo;
	TextView song_time_start, song_time_end;

	/**
	 * Index into both musicList and root.getData(); set by clicks and overwritten by
	 * UPDATE_CURRENT_MUSIC broadcasts from the service.
	 */
	private int currentMusic;
	private int currentMax;
	/**
	 * Last reported play position in milliseconds; play() passes it to startPlay so a paused track
	 * resumes there.
	 */
	private int currentPosition;
	SeekBar seekBar_play_song;
	/**
	 * Set to musicList.size() only in playSong; it is the upper bound used when the next button
	 * advances currentpos.
	 */
	public int audio_size = 0;
	ImageView radio_station_top_right, radio_station_top_left;
	private AudioManager audioManager = null;// 音频管理器
	/**
	 * Static, so its value outlives this activity instance; it starts at -2 and moves with item
	 * clicks and the previous/next buttons.
	 */
	public static int currentpos = -2;
	/**
	 * Static flag set to true whenever the user changes track from this screen; nothing in this
	 * class sets it back to false.
	 */
	public static boolean flag_next_previous = false;
	/**
	 * The instance created here is handed to MusicLoader in onCreate; submitMessageByGet later
	 * replaces this field with a fresh instance.
	 */
	public FinalHttp finalHttp = new FinalHttp();
	private FinalBitmap bitmapFinal = null;

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mp3Binder = (PlayMp3Service.NatureBinder) service;

			// Runs on the main thread after onCreate has returned, so flag and position_now already
			// hold the intent extras even though binding starts before they are read.
			playSong(flag, position_now);
		}
	};

	/**
	 * BIND_AUTO_CREATE starts the service if it is not running; the binder only arrives later
	 * through serviceConnection.
	 */
	private void connectToNatureService() {
		Intent intent = new Intent(this, PlayMp3Service.class);
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}

	/**
	 * initView must run before initData because initData fills those views. The extras must be
	 * read before initData because it indexes root by position_now.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radion_station_detail_list);
		ActivityManager.getInstance().addActivity(this);
		initView();
		// Initial list fetch; its result replaces adapter_radio on the main thread, possibly after
		// initData has already installed one.
		asynGetForHuodong2(POQDRadionStationDetailListActivity.this,
				"http://news.example/api/audio.ashx");
		try {
			MusicLoader musicLoader = MusicLoader.instance(
					getContentResolver(), finalHttp);
			musicList = musicLoader.getMusicList();
			connectToNatureService();
			bitmapFinal = FinalBitmap.create(this);
			// Defaults to 0, so a missing extra selects the first item.
			position_now = getIntent().getIntExtra("position_now", 0);
			flag = getIntent().getStringExtra("flag");
			data = getIntent().getStringExtra("data");
			initData();
			// adapter_radio is non-null here because initData has just created it.
			adapter_radio.notifyDataSetChanged();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On the first resume mp3Binder is usually still null because binding has not completed;
	 * playSong then sets the play-state widgets instead.
	 */
	protected void onResume() {
		super.onResume();
		registerReceiver();
		if (mp3Binder != null) {
			if (mp3Binder.isPlaying()) {
				radio_station_detail_title_start
						.setImageResource(R.drawable.radio_station_detail_title_stop);
				radio_station_detail_title_photo
						.startAnimation(operatingAnim);
			} else {
				radio_station_detail_title_start
						.setImageResource(R.drawable.radio_station_detail_title_start);
				radio_station_detail_title_photo.clearAnimation();
			}
			mp3Binder.notifyActivity();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		radio_station_layout_parent = (RelativeLayout) findViewById(R.id.radio_station_layout_parent);
		radio_station_backup_img = (ImageView) findViewById(R.id.radio_station_backup_img);
		radio_station_detail_title_start = (ImageView) findViewById(R.id.radio_station_detail_title_start);
		radio_station_detail_title_stop = (ImageView) findViewById(R.id.radio_station_detail_title_stop);
		radio_station_detail_title_photo = (CircularImage) findViewById(R.id.radio_station_detail_title_photo);
		radio_station_detail_listview = (ListView) findViewById(R.id.lv_radio_station_detail);
		song_time_start = (TextView) findViewById(R.id.song_time_start);
		song_time_end = (TextView) findViewById(R.id.song_time_end);
		seekBar_play_song = (SeekBar) findViewById(R.id.seekBar_play_song);
		radio_station_top_right = (ImageView) findViewById(R.id.radio_station_top_right);
		radio_station_top_left = (ImageView) findViewById(R.id.radio_station_top_left);
		radio_station_detail_title_start.setOnClickListener(this);
		radio_station_backup_img.setOnClickListener(this);
		radio_station_top_right.setOnClickListener(this);
		radio_station_top_left.setOnClickListener(this);
	}

	/**
	 * 
	 * @param url
	 * @desc:从网络读取声音列表
	 */
	public void asynGetForHuodong2(final Context context, String url) {
		// On success the raw response body goes to POQDAudioListAsyncTask2 for parsing. A failure
		// only reaches super, so the adapter built in initData stays.
		finalHttp.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				new POQDAudioListAsyncTask2(t, context)
						.execute();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

		});
	}

	/**
	 * 播放音乐，位置从列表中选中的位置
	 */

	private void playSong(String flag, int position_now) {
		// Playback starts only when the caller passed "gridview" as the flag; any other value
		// leaves the service and widgets untouched.
		if (flag.equals("gridview")) {
			currentMusic = position_now;
			// The second argument is the start offset; 0 plays from the beginning, while play()
			// passes the last reported position instead.
			mp3Binder.startPlay(currentMusic, 0);
			asynGetForHuodong2(POQDRadionStationDetailListActivity.this,
					"http://news.example/api/audio.ashx");
			adapter_radio.notifyDataSetChanged();
			currentpos = position_now;

			audio_size = musicList.size();
			// Checked right after startPlay so the icon and rotation match what the service
			// actually reports.
			if (mp3Binder.isPlaying()) {
				radio_station_detail_title_photo
						.startAnimation(operatingAnim);
				song_time_end.setText(musicList.get(position_now)
						.getAudiolength().toString());
				// Zeroed because the new track starts at 0, until the next UPDATE_PROGRESS
				// broadcast moves it.
				seekBar_play_song.setProgress(0);
				radio_station_detail_title_start
						.setImageResource(R.drawable.radio_station_detail_title_stop);
			} else {
				radio_station_detail_title_photo.clearAnimation();
				radio_station_detail_title_start
						.setImageResource(R.drawable.radio_station_detail_title_start);
			}
		}
	}

	// 加载图片和设置列表的Adapter
	int position_now = 0;
	String flag = "";// 表示从哪个界面跳转过来的
	private String data = "";
	POQDRadionStationDetailListViewAdapter adapter_radio = null;

	private POQDAudioOneModel root;

	/**
	 * Gson errors are swallowed, so the image lookups below need data to be valid JSON with at
	 * least position_now + 1 entries in getData().
	 */
	private void initData() {
		Gson gson = new Gson();
		try {
			root = gson.fromJson(data, POQDAudioOneModel.class);
		} catch (Exception e) {
		}
		// Must come before any startAnimation call, since operatingAnim is null until this runs.
		imageviewCircleAuto();
		// 设置头部图片
		bitmapFinal.display(radio_station_detail_title_photo, root.getData()
				.get(position_now).getPicture());
		bitmapFinal.display(radio_station_layout_parent, root.getData()
				.get(position_now).getBgpic());
		//给歌曲进度条添加监听
		seekBar_play_song
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
					}
					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}
					@Override
					public void onProgressChanged(SeekBar seekbar,
							int progress, boolean fromUser) {
						// setProgress calls from ProgressReceiver also fire this listener; the
						// fromUser check keeps those updates from seeking the player. Progress
						// here is in seconds, since the receiver divides milliseconds by 1000.
						if (fromUser) {
							mp3Binder.changeProgress(progress);
						}
					}
				});
		// root supplies per-item metadata beside musicList; POQDAudioListAsyncTask2 later swaps in
		// an adapter built from audioModel.
		adapter_radio = new POQDRadionStationDetailListViewAdapter(this, musicList,root);
		radio_station_detail_listview.setAdapter(adapter_radio);
		radio_station_detail_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Starts the tapped item from offset 0, syncs currentpos for the adapter,
						// swaps both images to that item, then reports the play to the server.
						currentMusic = position;
						mp3Binder.startPlay(currentMusic, 0);
						currentpos = position;
						flag_next_previous=true;
						adapter_radio.notifyDataSetChanged();
						bitmapFinal.display(radio_station_layout_parent,
								root.getData().get(position).getBgpic());
						bitmapFinal.display(radio_station_detail_title_photo,
								root.getData().get(position).getPicture());
						submitMessageByGet();
						if (mp3Binder.isPlaying()) {
							radio_station_detail_title_photo
									.startAnimation(operatingAnim);
							song_time_end.setText(musicList.get(position)
									.getAudiolength().toString());
							seekBar_play_song.setProgress(0);
							radio_station_detail_title_start
									.setImageResource(R.drawable.radio_station_detail_title_stop);
						} else {
							radio_station_detail_title_photo.clearAnimation();
							radio_station_detail_title_start
									.setImageResource(R.drawable.radio_station_detail_title_start);
						}
					}
				});
	}

	/**
	 * 播放声音接口
	 */
	private void submitMessageByGet() {
		// Reads currentMusic at call time. After toNext or toPrevious in onClick this is still the
		// old index, because the receiver that updates it runs on the main thread only after
		// onClick returns.
		finalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", root.getData().get(currentMusic).getId().toString()
				.trim());
		finalHttp.get("http://news.example/api/audiourl.ashx", params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject json = new JSONObject(t);
							json.optString("error").equals("0");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);

					}

				});
	}

	/**
	 * 注销广播接收器
	 */
	public void onPause() {
		// Pairs with registerReceiver in onResume, so no broadcasts reach the widgets while the
		// screen is paused.
		super.onPause();
		unregisterReceiver(progressReceiver);
	}

	public void onStop() {
		super.onStop();
	}

	public void onDestroy() {
		super.onDestroy();
		// Unbinds only if onServiceConnected has run, which is the only place that sets mp3Binder.
		if (mp3Binder != null)
			unbindService(serviceConnection);
	}

	/**
	 * Listens for the three service actions that ProgressReceiver handles.
	 */
	private void registerReceiver() {
		progressReceiver = new ProgressReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.zsta.service.UPDATE_PROGRESS");
		intentFilter
				.addAction("com.zsta.service.UPDATE_DURATION");
		intentFilter
				.addAction("com.zsta.service.UPDATE_CURRENT_MUSIC");
		registerReceiver(progressReceiver, intentFilter);
	}

	/**
	 * Registered without a handler, so onReceive runs on the main thread and may touch views
	 * directly.
	 */
	class ProgressReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.zsta.service.UPDATE_PROGRESS"
					.equals(action)) {
				int progress = intent.getIntExtra(
						"com.zsta.service.UPDATE_PROGRESS",
						0);

				// Non-positive values are ignored. For example, 65000 ms sets the bar to 65 and
				// the start label to formatDuration(65000).
				if (progress > 0) {
					currentPosition = progress;
					seekBar_play_song.setProgress(progress / 1000);
					song_time_start.setText(FormatHelper
							.formatDuration(currentPosition));
				}
			} else if ("com.zsta.service.UPDATE_CURRENT_MUSIC"
					.equals(action)) {
				currentMusic = intent
						.getIntExtra(
								"com.zsta.service.UPDATE_CURRENT_MUSIC",
								0);
				// 更新状态
			} else if ("com.zsta.service.UPDATE_DURATION"
					.equals(action)) {
				// Duration arrives in milliseconds and the bar maximum is in seconds: 180000 gives
				// a maximum of 180, matching progress/1000 above.
				currentMax = intent
						.getIntExtra(
								"com.zsta.service.UPDATE_DURATION",
								0);
				int duration = currentMax / 1000;

				seekBar_play_song.setMax(currentMax / 1000);
			}
		}
	}

	/**
	 * 旋转角度
	 */
	public void imageviewCircleAuto() {
		operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.imageview_circle_tip);
		// A linear interpolator keeps the rotation at constant speed instead of easing in and out
		// on each cycle.
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio_station_backup_img:
			finish();
			break;
		case R.id.radio_station_detail_title_start:
			play(currentMusic, R.id.radio_station_detail_title_start);
			break;
		case R.id.radio_station_top_left:// 上一首
			// The images below use currentMusic - 1 because currentMusic still holds the old
			// index. At currentMusic 0 the index is -1; the resulting exception is caught and the
			// images stay as they were.
			mp3Binder.toPrevious();
			submitMessageByGet();
			// Clamped at 0, so a press on the first item leaves currentpos unchanged.
			if (currentpos >= 1) {
				currentpos--;
			}
			adapter_radio.notifyDataSetChanged();
			try {
				bitmapFinal.display(radio_station_layout_parent,
						root.getData().get(currentMusic - 1).getBgpic());
				bitmapFinal.display(radio_station_detail_title_photo,
						root.getData().get(currentMusic - 1).getPicture());
			} catch (Exception e) {
				e.printStackTrace();
			}
			flag_next_previous = true;
			break;
		case R.id.radio_station_top_right:// 下一首

			mp3Binder.toNext();
			submitMessageByGet();
			Log.e("audio_size", "audio_size:" + audio_size);
			Log.e("audio_size", "POQDRadionStationDetailListActivity.currentpos:"
					+ currentpos);
			// Clamped at the last index: with audio_size 5, a currentpos of 4 stays 4.
			if (currentpos < audio_size - 1) {
				currentpos++;
			}
			adapter_radio.notifyDataSetChanged();
			try {
				bitmapFinal.display(radio_station_layout_parent,
						root.getData().get(currentMusic + 1).getBgpic());
				bitmapFinal.display(radio_station_detail_title_photo, root
						.getData().get(currentMusic + 1).getPicture());
			} catch (Exception e) {
				e.printStackTrace();
			}
			flag_next_previous = true;
			break;
		}
	}

	class POQDAudioListAsyncTask2 extends AsyncTask<Void, Void, String> {
		private String url;
		private POQDRadioStationAdapter adapter;
		private FinalBitmap finalBitmap = null;
		private Context context;

		/**
		 * Despite its name, url receives the HTTP response body that doInBackground parses.
		 */
		public POQDAudioListAsyncTask2(String url, Context context) {
			this.url = url;
			this.context = context;
			finalBitmap = FinalBitmap.create(context);
		}

		@Override
		protected String doInBackground(Void... params) {
			Gson gson = new Gson();
			try {
				// Runs off the main thread and writes the activity's audioModel field. On a syntax
				// error audioModel keeps its previous value.
				audioModel = gson.fromJson(url, POQDAudioOneModel.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			// Returns its non-null input, so onPostExecute rebuilds the adapter whenever the
			// response body was not null.
			return url;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					adapter_radio = new POQDRadionStationDetailListViewAdapter(
							POQDRadionStationDetailListActivity.this,
							musicList, audioModel);
					radio_station_detail_listview.setAdapter(adapter_radio);
					adapter_radio.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Toggles playback. When not playing it restarts the given index at currentPosition
	 * milliseconds, and the icon and rotation follow the new state.
	 */
	private void play(int position, int resId) {
		if (mp3Binder.isPlaying()) {
			mp3Binder.stopPlay();
			radio_station_detail_title_start
					.setImageResource(R.drawable.radio_station_detail_title_start);
			radio_station_detail_title_photo.clearAnimation();
		} else {
			mp3Binder.startPlay(position, currentPosition);
			radio_station_detail_title_start
					.setImageResource(R.drawable.radio_station_detail_title_stop);
			radio_station_detail_title_photo.startAnimation(operatingAnim);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		// 调高音量的控制
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;
		// 调低音量的控制
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			break;
		}
		return true;
	}

	// 重写此函数，并写入检测横竖屏的代码
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (operatingAnim != null && radio_station_detail_title_photo != null) {
			// Only checks whether the cover rotation has begun; the toast does not change the
			// animation.
			if (operatingAnim.hasStarted()) {
				toast("我横屏了");
			}
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			Toast.makeText(this, "landscape", Toast.LENGTH_SHORT).show();

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			Toast.makeText(this, "portrait", Toast.LENGTH_SHORT).show();

		}
	}

	public void toast(String str) {
		// Uses the application context, so the toast does not hold a reference to this activity.
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * listview的Item内容
	 */
	class ViewHolder {
		public TextView radio_station_detail_listview_item_title;
		private TextView radio_station_detail_listview_item_title_date,
				radio_station_detail_listview_item_title_right;
		private PowerImageViewGif radio_station_detail_listview_img;
		private ImageView radio_station_detail_listview_img2,
				radio_station_detail_listview_img3;

	}
}
