/*
 * A lazily created singleton that loads one sound into a SoundPool and plays it when asked.
 * loadMusic must run before play, and freeSound releases the pool.
 */
package com.torrato.www.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.torrato.www.R;

public class SoundUtil {

	private static SoundUtil instance;
	public SoundPool sp;

	public int music;

	private Context mcontext;

	public static final int TYPE_BELL_RINGING = 110;

	public void play(){

		// Plays at full volume on both channels, priority 0, with no loop and at normal speed.
		sp.play(music, 1f, 1f, 0, 0, 1);
	}

	public static SoundUtil getInstance(){
		if (instance == null) {
			instance = new SoundUtil();
		}
		return instance;
	}

	public void loadMusic(Context context) {
		mcontext = context;
		// The pool allows up to 10 sounds at once on the music stream.
		sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
		// SoundPool loads asynchronously and returns an id at once, so play() called before
		// loading finishes may produce no sound.
		music = sp.load(mcontext, R.raw.sound_read_news_divider, 1);
	}

	public void freeSound(){
    	if (sp!=null) {
			sp.release();
		}
	}

}
