/*
 * Runs audio playback for the whole app as a singleton over one reused MediaPlayer. Callers set a
 * play list, then choose a track by position or id; load resets the player and prepares the source
 * asynchronously, and onPrepared starts it if playing is still true. The flags loaded, prepared
 * and playing carry the state between these calls. Each change goes through notifyState to the one
 * listener and out as an app-local broadcast, and a completion moves on to the next track when
 * continuous play is on.
 */
package com.dd.music.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;

import com.dd.music.audio.interfaces.AudioStateChangeListener;
import com.dd.music.entry.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The one audio player of the app: a play list with the index of the current track, played on
 * android.media.MediaPlayer. Every state change goes to the registered AudioStateChangeListener
 * and, as a broadcast on ACTION, to each DDSingleAudioBroadCastReceiver.
 * isPlaying() is true from the play request on, while the track is still being prepared.
 */
public class DDAudioManager implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static final String ACTION = "com.dd.music.receiver";
    static final String EXTRA_STATE = "state";
    static final String EXTRA_INDEX = "index";
    static final String EXTRA_MUSIC = "music";
    /**
     * Each broadcast carries EXTRA_STATE with one of the STATE_ values below; flag is isManual for
     * STATE_NEXT and the show value for STATE_SHOW_NOTIFY.
     */
    static final String EXTRA_FLAG = "flag";

    static final int STATE_PLAY = 1;
    static final int STATE_NEXT = 2;
    static final int STATE_RESUME = 3;
    static final int STATE_COMPLETE = 4;
    static final int STATE_STOP = 5;
    static final int STATE_SHOW_NOTIFY = 6;

    private static DDAudioManager instance;

    private final Context context;
    private MediaPlayer player;
    private ArrayList<Music> musicList = new ArrayList<Music>();
    /**
     * Index of currentMusic in musicList; -1 when nothing is chosen or the track is not in the
     * list.
     */
    private int currentIndex = -1;
    private Music currentMusic;
    private String currentTag = "";
    private String enterTag = "";
    private boolean goAhead = true;
    /** A data source is set for currentMusic (preparing or prepared). */
    private boolean loaded;
    /**
     * True once onPrepared has run for the current source; only then are start, seekTo, position
     * and duration used.
     */
    private boolean prepared;
    /**
     * The playback the user asked for. It is true during preparation too, so onPrepared knows to
     * start.
     */
    private boolean playing;
    private AudioStateChangeListener audioStateChangeListener;

    private DDAudioManager(Context context) {
        Context app = context.getApplicationContext();
        // The application context is kept so that the singleton does not keep an Activity alive.
        this.context = app != null ? app : context;
    }

    public static synchronized DDAudioManager getInstance(Context context) {
        if (instance == null) {
            instance = new DDAudioManager(context);
        }
        return instance;
    }

    /**
     * Binds DDAudioService, which holds the player's process while audio plays. connection may be
     * null.
     */
    public void connectService(final ServiceConnection connection) {
        // The wrapper lets connection be null; BIND_AUTO_CREATE creates the service if it is not
        // running.
        context.bindService(new Intent(context, DDAudioService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (connection != null) connection.onServiceConnected(name, service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (connection != null) connection.onServiceDisconnected(name);
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public void setAudioStateChangeListener(AudioStateChangeListener audioStateChangeListener) {
        this.audioStateChangeListener = audioStateChangeListener;
    }

    /**
     * Replaces the play list; the list's tag is cleared. The current track goes on playing, and
     * the index points at it in the new list, or is -1.
     */
    public void reFreshMusicList(List<Music> list) {
        // A copy is taken, so later changes to the caller's list do not reach the player.
        musicList = list == null ? new ArrayList<Music>() : new ArrayList<Music>(list);
        currentTag = "";
        // indexOf uses Music.equals, which compares music ids: a new list holding a fresh object
        // for the playing track at position 3 gives index 3.
        currentIndex = currentMusic == null ? -1 : musicList.indexOf(currentMusic);
    }

    public void refreshMusicListByTag(List<Music> list, String tag) {
        reFreshMusicList(list);
        currentTag = tag == null ? "" : tag;
    }

    public ArrayList<Music> getMusicList() {
        return musicList;
    }

    /**
     * Empties the play list and drops the current track.
     */
    public void cleanList() {
        // These are saved before resetPlayer, which clears playing, so the STOP notice still
        // reports the track that was stopped.
        boolean wasPlaying = playing;
        Music music = currentMusic;
        int index = currentIndex;
        resetPlayer();
        musicList = new ArrayList<Music>();
        currentMusic = null;
        currentIndex = -1;
        currentTag = "";
        if (wasPlaying) notifyState(STATE_STOP, index, music, false);
    }

    /**
     * Plays the track at position. The current track, when paused, resumes where it stopped; when
     * playing, it goes on.
     */
    public void playByPosition(int position) {
        if (position < 0 || position >= musicList.size() || musicList.get(position) == null) return;
        Music music = musicList.get(position);
        // When the same track is already loaded, nothing is reloaded. Only the index is updated,
        // since the list may have changed, and a paused track resumes.
        if (loaded && music.equals(currentMusic)) {
            currentIndex = position;
            if (!playing) rePlay();
            return;
        }
        load(position, music);
    }

    public void playById(String musicId) {
        if (musicId == null) return;
        for (int i = 0; i < musicList.size(); i++) {
            Music music = musicList.get(i);
            if (music != null && musicId.equals(music.getMusicId())) {
                playByPosition(i);
                return;
            }
        }
    }

    /**
     * Goes on with the current track: from where it was paused, or from its start after it ended.
     */
    public void rePlay() {
        if (currentMusic == null || playing) return;
        if (!loaded) {
            // After resetPlayer, from an error or a failed load, the source is gone, so the track
            // restarts from its beginning at currentIndex.
            load(currentIndex, currentMusic);
            return;
        }
        playing = true;
        // While the track is still preparing, only the flag changes and onPrepared starts it.
        // After a completion the player stays prepared, and start plays the track again from its
        // beginning.
        if (prepared) getPlayer().start();
        notifyState(STATE_RESUME, currentIndex, currentMusic, false);
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        // During preparation only the flag is cleared, so onPrepared will not start playback.
        if (prepared && player.isPlaying()) player.pause();
        notifyState(STATE_STOP, currentIndex, currentMusic, false);
    }

    /**
     * Moves the index on and plays that track; isManual tells a user's step from one after a
     * completion. Does nothing at the end of the list.
     */
    public void next(boolean isManual) {
        Music music = getNextMusic();
        if (music == null) return;
        // load has already sent STATE_PLAY; STATE_NEXT follows with the new index.
        load(currentIndex + 1, music);
        notifyState(STATE_NEXT, currentIndex, currentMusic, isManual);
    }

    public void previous() {
        Music music = getPreviousMusic();
        if (music == null) return;
        load(currentIndex - 1, music);
    }

    public Music getNextMusic() {
        // With index -1 there is no next track. At index 4 of a 5-entry list, 5 >= 5, so the
        // result is null.
        if (currentIndex < 0 || currentIndex + 1 >= musicList.size()) return null;
        return musicList.get(currentIndex + 1);
    }

    public Music getPreviousMusic() {
        if (currentIndex < 1 || currentIndex > musicList.size()) return null;
        return musicList.get(currentIndex - 1);
    }

    public void seekTo(int msec) {
        // A seek before preparation is dropped, not saved.
        if (prepared) player.seekTo(msec);
    }

    public int getSeekingPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getSeekingDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public Music getCurrentMusic() {
        return currentMusic;
    }

    public String getCurrentMusicId() {
        return currentMusic == null ? null : currentMusic.getMusicId();
    }

    public int getCurrentMusicPosition() {
        return currentIndex;
    }

    /**
     * Tag of the play list, "" when it was set without one.
     */
    public String getCurrentTag() {
        return currentTag;
    }

    public void setEnterTag(String enterTag) {
        this.enterTag = enterTag;
    }

    public String getEnterTag() {
        return enterTag;
    }

    /**
     * Continuous play: after a track ends the next one starts.
     */
    public void SetGoAhead(boolean goAhead) {
        this.goAhead = goAhead;
    }

    public boolean isGoAhead() {
        return goAhead;
    }

    public void showNotify(boolean showNotify) {
        if (audioStateChangeListener != null) audioStateChangeListener.showNotify(showNotify);
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra(EXTRA_STATE, STATE_SHOW_NOTIFY).putExtra(EXTRA_FLAG, showNotify));
    }

    private MediaPlayer getPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
        }
        return player;
    }

    private void resetPlayer() {
        // reset returns the player to its idle state, so the same instance can take a new data
        // source.
        if (player != null) player.reset();
        loaded = false;
        prepared = false;
        playing = false;
    }

    /**
     * Starts the track from its beginning: the local copy when it exists, else the url.
     */
    private void load(int position, Music music) {
        resetPlayer();
        currentIndex = position;
        currentMusic = music;
        // playing is set before preparing so that onPrepared starts the track; STATE_PLAY goes out
        // before the source is even set.
        playing = true;
        notifyState(STATE_PLAY, position, music, false);
        String source = music.getUrl();
        // The local copy is preferred only if its file exists; otherwise the url is used.
        if (!TextUtils.isEmpty(music.getPath()) && new File(music.getPath()).exists()) {
            source = music.getPath();
        }
        try {
            getPlayer().setDataSource(source);
            player.prepareAsync();
            // loaded is set only once prepareAsync was accepted; a failure clears all flags and
            // reports STATE_STOP instead.
            loaded = true;
        } catch (Exception e) {
            resetPlayer();
            notifyState(STATE_STOP, position, music, false);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // If playback was paused during preparation, the track stays prepared but not started.
        if (playing) mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playing = false;
        notifyState(STATE_COMPLETE, currentIndex, currentMusic, false);
        // STATE_COMPLETE always goes out first; next(false) then marks the step as automatic.
        if (goAhead && getNextMusic() != null) {
            next(false);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        boolean wasPlaying = playing;
        resetPlayer();
        if (wasPlaying) notifyState(STATE_STOP, currentIndex, currentMusic, false);
        // Returning true tells MediaPlayer the error was handled, so onCompletion does not follow;
        // a later rePlay reloads the track.
        return true;
    }

    private void notifyState(int state, int index, Music music, boolean flag) {
        AudioStateChangeListener l = audioStateChangeListener;
        if (l != null) {
            // The listener is called first, then the broadcast is sent. STATE_SHOW_NOTIFY has no
            // case here, because showNotify calls the listener itself.
            switch (state) {
                case STATE_PLAY:
                    l.onPlay(index, music);
                    break;
                case STATE_NEXT:
                    l.onNext(index, music, flag);
                    break;
                case STATE_RESUME:
                    l.onResume(index, music);
                    break;
                case STATE_COMPLETE:
                    l.onComplete(index, music);
                    break;
                case STATE_STOP:
                    l.onStop(index, music);
                    break;
            }
        }
        // setPackage keeps the broadcast inside this app. The Music goes as a Serializable extra,
        // so receivers get a deserialized object, not this one.
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra(EXTRA_STATE, state).putExtra(EXTRA_INDEX, index)
                .putExtra(EXTRA_MUSIC, music).putExtra(EXTRA_FLAG, flag));
    }
}
