/*
 * Background audio player for the bound screens, controlled through NatureBinder. Playing by index
 * reloads MusicLoader's list, broadcasts the index and prepares the track asynchronously.
 * onPrepared then seeks, starts, broadcasts the length and begins the once-a-second progress loop
 * on the main-thread handler. The fields prepared and preparing track the MediaPlayer state, so
 * length, seek and pause calls happen only in valid states. The completion listener advances
 * through the list and stops after the last track.
 */
package com.melnedor.activity.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.melnedor.models.MusicLoader;
import com.melnedor.models.POQDAudioTwoModel;
import com.qdxwModel.afinal.http.FinalHttp;

import java.util.List;

/**
 * Plays the radio station audio for the bound screens: a track of MusicLoader's list by index,
 * or one address. While a track plays, its position (ms) is broadcast once a second; its length
 * (ms) is broadcast when it starts and its index whenever it changes. Each value goes under the
 * same name as its action. A finished track is followed by the next one.
 */
public class PlayMp3Service extends Service {
	public static final String ACTION_UPDATE_PROGRESS = "com.zsta.service.UPDATE_PROGRESS";
	public static final String ACTION_UPDATE_DURATION = "com.zsta.service.UPDATE_DURATION";
	public static final String ACTION_UPDATE_CURRENT_MUSIC = "com.zsta.service.UPDATE_CURRENT_MUSIC";
	/**
	 * Message code for the progress loop. It is removed before each new start, so only one chain
	 * of delayed messages runs at a time.
	 */
	private static final int updateProgress = 0x1;

	private MediaPlayer mediaPlayer;
	private List<POQDAudioTwoModel> musicList;
	/**
	 * Index into musicList of the track last started by index. startPlay(String) leaves it
	 * unchanged, so toNext and toPrevious still step from the last list track.
	 */
	private int currentMusic;
	/** Whether the player holds a prepared track, so its length and position can be asked. */
	private boolean prepared = false;
	/** Offset (ms) to seek to once the track being prepared is ready. */
	private int startPosition;
	/** Whether a started track is still being prepared; it counts as playing. */
	private boolean preparing = false;
	private final NatureBinder natureBinder = new NatureBinder();

	/**
	 * The handler runs on the main looper, so progress broadcasts and MediaPlayer queries happen
	 * on the main thread whatever thread the binder is called from.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == updateProgress) {
				toUpdateProgress();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// On the last track nothing new is started, so playback simply ends and the
				// progress loop stops by itself.
				if (musicList != null && currentMusic < musicList.size() - 1) {
					natureBinder.toNext();
				}
			}
		});
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				preparing = false;
				prepared = true;
				// The seek happens before start, so resuming from a saved offset never plays the
				// beginning first.
				if (startPosition > 0) {
					mp.seekTo(startPosition);
				}
				mp.start();
				toUpdateDuration();
				// Any pending tick is removed before sending a new one. Without this, a track
				// started while another was playing would run two progress loops and broadcast
				// twice a second.
				handler.removeMessages(updateProgress);
				handler.sendEmptyMessage(updateProgress);
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				System.err.println("MediaPlayer error " + what + ", " + extra);
				preparing = false;
				// Returning false after a prepared track makes MediaPlayer call the completion
				// listener, which moves on to the next track. Before preparation, true is
				// returned, so a failed start does not skip ahead.
				return !prepared;
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return natureBinder;
	}

	@Override
	public void onDestroy() {
		handler.removeMessages(updateProgress);
		mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Plays from the given offset; a failing address is only printed and leaves nothing playing.
	 */
	private void play(String url, int position) {
		try {
			prepared = false;
			preparing = false;
			// reset returns the player to its idle state. setDataSource is only allowed from that
			// state, so calling it without the reset would fail whenever a track was already
			// loaded.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			// startPosition is set before prepareAsync, so onPrepared reads the offset for this
			// track and not for the previous one.
			startPosition = position;
			mediaPlayer.prepareAsync();
			// preparing becomes true only after prepareAsync returns. A failed setDataSource
			// therefore leaves both flags false, and isPlaying reports false.
			preparing = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void playIndex(int index, int position) {
		// The list is fetched again on every indexed play, so the range check and
		// toNext/toPrevious use its current size.
		musicList = MusicLoader.instance(getContentResolver(), new FinalHttp()).getMusicList();
		// An out-of-range index is ignored. Whatever was playing keeps playing, and no broadcast
		// is sent.
		if (index < 0 || index >= musicList.size()) {
			return;
		}
		currentMusic = index;
		toUpdateCurrentMusic();
		play(musicList.get(index).getAudiourl(), position);
	}

	private void toUpdateProgress() {
		// The loop reschedules itself only while the player is playing, so pausing or the end of a
		// track stops it without any explicit cancel.
		if (mediaPlayer.isPlaying()) {
			Intent intent = new Intent(ACTION_UPDATE_PROGRESS);
			intent.putExtra(ACTION_UPDATE_PROGRESS, mediaPlayer.getCurrentPosition());
			sendBroadcast(intent);
			handler.sendEmptyMessageDelayed(updateProgress, 1000);
		}
	}

	private void toUpdateDuration() {
		Intent intent = new Intent(ACTION_UPDATE_DURATION);
		// Before preparation the length is sent as 0, because MediaPlayer may not be asked for it
		// in that state.
		intent.putExtra(ACTION_UPDATE_DURATION, prepared ? mediaPlayer.getDuration() : 0);
		sendBroadcast(intent);
	}

	private void toUpdateCurrentMusic() {
		Intent intent = new Intent(ACTION_UPDATE_CURRENT_MUSIC);
		intent.putExtra(ACTION_UPDATE_CURRENT_MUSIC, currentMusic);
		sendBroadcast(intent);
	}

	public class NatureBinder extends Binder {

		/**
		 * Plays track index of the list from position ms.
		 */
		public void startPlay(int index, int position) {
			playIndex(index, position);
		}

		/**
		 * Plays an address that is not in the list, such as a live stream.
		 */
		public void startPlay(String url) {
			play(url, 0);
		}

		/**
		 * Pauses; startPlay with the last broadcast position resumes.
		 */
		public void stopPlay() {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			} else if (preparing) {
				preparing = false;
				// Pausing during preparation resets the player, so the track will not start later;
				// the next startPlay prepares it again.
				mediaPlayer.reset();
			}
			handler.removeMessages(updateProgress);
		}

		public boolean isPlaying() {
			return preparing || mediaPlayer.isPlaying();
		}

		/**
		 * Seeks to progress seconds, the unit of the screens' bars.
		 */
		public void changeProgress(int progress) {
			if (prepared) {
				// Seconds are converted to milliseconds, so 90 seeks to 90000 ms. Before
				// preparation the call is ignored.
				mediaPlayer.seekTo(progress * 1000);
			}
		}

		/** Plays the following track; on the last one nothing changes. */
		public void toNext() {
			if (musicList != null && currentMusic < musicList.size() - 1) {
				playIndex(currentMusic + 1, 0);
			}
		}

		/** Plays the preceding track; on the first one nothing changes. */
		public void toPrevious() {
			if (musicList != null && currentMusic > 0) {
				playIndex(currentMusic - 1, 0);
			}
		}

		/**
		 * Sends the current index, length and position again, for a screen coming back.
		 */
		public void notifyActivity() {
			toUpdateCurrentMusic();
			toUpdateDuration();
			// The progress loop is restarted only while playing. A paused track gets index and
			// length but no position until it resumes.
			if (mediaPlayer.isPlaying()) {
				handler.removeMessages(updateProgress);
				handler.sendEmptyMessage(updateProgress);
			}
		}
	}
}
