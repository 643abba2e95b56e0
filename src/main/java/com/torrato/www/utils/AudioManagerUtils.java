/*
 * Tracks which of four audio sources holds the audio by keeping its key string in
 * CURRENT_AUDIO_RUNNING. The four sources are video, read-aloud news, voice search analysis and
 * sound news. toBeAudio stops the old source when a different one claims the audio, preformFinish
 * empties the slot, and clearAll stops everything except sound news. The shared instance comes
 * from getInstance.
 */
package com.torrato.www.utils;

import android.text.TextUtils;

import com.activity.pdframework.util.CheckUtils;
import com.activity.video.PDVideoManager;
import com.dd.music.audio.DDAudioManager;
import com.torrato.www.base.App;
import com.torrato.www.entry.NewsGroup;

import java.util.ArrayList;

public class AudioManagerUtils {
    public static final String VODIO_PREPARE="video_prepare";
    public static final String VOICE_READ_NEWS="voice_read_news";
    public static final String VOICE_SEARCH_ANALYSIS="voice_search_analysis";
    public static final String SOUND_NEWS="sound_audio_news";

    /**
     * An empty string means nothing holds the audio; otherwise it is one of the four key constants
     * above.
     */
    public String CURRENT_AUDIO_RUNNING="";//初始化为空
    /**
     * Set from isNeedCallBack, which returns false for every key.
     */
    public boolean needReCallPro=false;

    private ArrayList<String> playList;

    private void initValue(){
        playList=new ArrayList<String>();
    }

    /**
     * 关闭
     */
    public void closeCurrentRunning(boolean isNeedCallBack){
        // VOICE_SEARCH_ANALYSIS has nothing to stop, and an empty or unknown key matches no case,
        // so nothing happens for it.
        switch (CURRENT_AUDIO_RUNNING){
            case VODIO_PREPARE:closeVideo();break;
            case VOICE_READ_NEWS:closeRead();break;
            case VOICE_SEARCH_ANALYSIS:;break;
            case SOUND_NEWS:closeSound();break;
        }
    }
    public void toBeAudio(String willPerform){
        // Example: with "voice_read_news" running and "sound_audio_news" requested, reading is
        // stopped and the key becomes the sound one. Asking again for the running key changes
        // nothing. With the slot empty, the new key is taken without stopping anything.
        if(!TextUtils.isEmpty(CURRENT_AUDIO_RUNNING)&&!TextUtils.equals(willPerform,CURRENT_AUDIO_RUNNING)){
            //保存回调信息
            needReCallPro=isNeedCallBack(willPerform);
            closeCurrentRunning(needReCallPro);
            CURRENT_AUDIO_RUNNING=willPerform;
        }else if(TextUtils.isEmpty(CURRENT_AUDIO_RUNNING)){
            CURRENT_AUDIO_RUNNING=willPerform;
            needReCallPro=false;
        }
    }
    /**
     * The argument is not compared, so any call empties the slot, whichever source is recorded.
     */
    public void preformFinish(String willPerform){
        CURRENT_AUDIO_RUNNING="";
        needReCallPro=false;
    }

    private void closeVideo() {
        PDVideoManager.getInstance().stop();
        PDVideoManager.getInstance().detach();
    }

    /**
     * The sound player is paused, not stopped, so this does the same thing as pauseSound.
     */
    private void closeSound() {
        DDAudioManager.getInstance(App.getInstance()).pause();
    }

    private void closeRead() {
        TextToSpeakerUtils.getInstance().stopSay();
    }

    private void pauseSound() {
        DDAudioManager.getInstance(App.getInstance()).pause();
    }

    private void pauseRead() {
        TextToSpeakerUtils.getInstance().pauseSay();
    }

    private boolean isNeedCallBack(String nextPap){
        boolean isApplay=false;
        switch (nextPap){
            case VODIO_PREPARE:break;
            case VOICE_READ_NEWS:break;
            case VOICE_SEARCH_ANALYSIS:;break;
            case SOUND_NEWS:break;
        }
        return isApplay;
    }

    public void clearAll(){
        // When sound news holds the audio, it keeps playing and its key stays recorded. Any other
        // source is stopped and the slot is emptied.
        if(!CURRENT_AUDIO_RUNNING.equals(SOUND_NEWS)){
            closeCurrentRunning(false);
            CURRENT_AUDIO_RUNNING="";
            needReCallPro=false;
        }
    }

    /**
     * Returns true at the first group whose style is "4". A list that CheckUtils reports empty
     * gives false.
     */
    public static boolean hasAudioSubject(ArrayList<NewsGroup> temp){
        if(!CheckUtils.isEmptyList(temp)){
            for(int i=0;i<temp.size();i++){
                if("4".equals(temp.get(i).getGroup_style())){
                    return true;
                }
            }
        }
        return false;
    }

    public static AudioManagerUtils audioManager=null;
    /**
     * Lazy shared instance. The constructor is public, so separate instances with their own state
     * can also be created.
     */
    public static AudioManagerUtils getInstance(){
        if(audioManager==null){
            audioManager=new AudioManagerUtils();
        }
        return audioManager;
    }

    public AudioManagerUtils() {
        initValue();
    }
}
