/*
 * Callbacks that DDAudioManager makes directly on its one registered listener and that
 * DDSingleAudioBroadCastReceiver repeats from broadcasts, one method per STATE_ value.
 */
package com.dd.music.audio.interfaces;

import com.dd.music.entry.Music;

/**
 * States of DDAudioManager's player. position is the index of the track in the play list, -1 when
 * it is not in it. onPlay: a track starts; onResume: a paused track goes on; onStop: playback is
 * paused or stopped; onComplete: a track played to its end; onNext: the player moved on to the next
 * track, by the user (isManual) or after a completion.
 */
public interface AudioStateChangeListener {

    void onPlay(int position, Music currentMusic);

    void onNext(int position, Music currentMusic, boolean isManual);

    void onResume(int position, Music currentMusic);

    void onComplete(int position, Music currentMusic);

    void onStop(int position, Music currentMusic);

    /**
     * Carries the value given to DDAudioManager.showNotify, with no track attached.
     */
    void showNotify(boolean showNotify);
}
