package com.melnedor.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import com.melnedor.constant.POQDConstant;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays one audio address and shows its progress on a SeekBar, once a second. While it plays,
 * POQDConstant.MediaPlayer_play is true. A Player that starts stops the one that played before,
 * so only one sound plays at a time.
 */
public class Player implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
	private static Player current;
	private final MediaPlayer mediaPlayer;
	private final SeekBar skbProgress;
	private final Timer timer = new Timer(true);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Player(SeekBar skbProgress) {
		this.skbProgress = skbProgress;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						showProgress();
					}
				});
			}
		}, 0, 1000);
	}

	/**
	 * Starts loading the address; playback begins when it is ready.
	 */
	public void playUrl(String url) {
		synchronized (Player.class) {
			if (current != null && current != this) {
				current.release();
			}
			current = this;
		}
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pause() {
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		POQDConstant.MediaPlayer_play = true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		POQDConstant.MediaPlayer_play = false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		skbProgress.setSecondaryProgress(skbProgress.getMax() * percent / 100);
	}

	/**
	 * The bar's position is the played share of the track, e.g. 30 s of 120 s on a bar of 100
	 * shows 25. Left alone while the user drags it.
	 */
	private void showProgress() {
		try {
			if (mediaPlayer.isPlaying() && !skbProgress.isPressed()) {
				int duration = mediaPlayer.getDuration();
				if (duration > 0) {
					skbProgress.setProgress((int) ((long) skbProgress.getMax()
							* mediaPlayer.getCurrentPosition() / duration));
				}
			}
		} catch (IllegalStateException e) {
			// 已释放
		}
	}

	/**
	 * Frees the timer and the MediaPlayer; the screen that made this Player calls it when it
	 * closes.
	 */
	public void release() {
		timer.cancel();
		mediaPlayer.release();
		POQDConstant.MediaPlayer_play = false;
	}
}
