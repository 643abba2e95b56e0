/*
 * Unpacks the broadcast extras and calls the AudioStateChangeListener method that matches
 * EXTRA_STATE, so a screen gets the same callbacks as the manager's direct listener. Subclasses
 * supply the methods and must be registered for DDAudioManager.ACTION.
 */
package com.dd.music.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dd.music.audio.interfaces.AudioStateChangeListener;
import com.dd.music.entry.Music;

/**
 * Receives DDAudioManager's state broadcasts (action DDAudioManager.ACTION) and hands each to the
 * matching AudioStateChangeListener method.
 */
public abstract class DDSingleAudioBroadCastReceiver extends BroadcastReceiver implements AudioStateChangeListener {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Absent extras default to index -1, a null music and flag false; a STATE_SHOW_NOTIFY
        // broadcast carries only its flag.
        int index = intent.getIntExtra(DDAudioManager.EXTRA_INDEX, -1);
        Music music = (Music) intent.getSerializableExtra(DDAudioManager.EXTRA_MUSIC);
        boolean flag = intent.getBooleanExtra(DDAudioManager.EXTRA_FLAG, false);
        // State 0, the default, matches no case, and the broadcast is ignored.
        switch (intent.getIntExtra(DDAudioManager.EXTRA_STATE, 0)) {
            case DDAudioManager.STATE_PLAY:
                onPlay(index, music);
                break;
            case DDAudioManager.STATE_NEXT:
                onNext(index, music, flag);
                break;
            case DDAudioManager.STATE_RESUME:
                onResume(index, music);
                break;
            case DDAudioManager.STATE_COMPLETE:
                onComplete(index, music);
                break;
            case DDAudioManager.STATE_STOP:
                onStop(index, music);
                break;
            case DDAudioManager.STATE_SHOW_NOTIFY:
                showNotify(flag);
                break;
        }
    }
}
