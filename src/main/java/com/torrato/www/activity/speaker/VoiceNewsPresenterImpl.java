/*
 * Fetches the voice news playlist and updates the unread indicator. loadData sends a GET through
 * VoiceNewsImpl with this object as the listener. A non-empty list that arrives while voice status
 * is "voice_stop" is stored in TextToSpeakerUtils. If the resulting unread count is not "0", the
 * badge is shown and the raw JSON is saved. An empty list or a failed request falls back to the
 * stored state. The badge is shown when that state says "have_new" with a count other than "0".
 * Otherwise, no unread items are recorded in preferences.
 */
package com.torrato.www.activity.speaker;

import android.content.Context;
import android.text.TextUtils;

import com.activity.pdframework.util.PreferenceNoClearUtils;
import com.torrato.www.activity.ttslayout.TextToSpeaker;
import com.torrato.www.base.App;
import com.torrato.www.entry.VoiceNewsBean;
import com.torrato.www.utils.TextToSpeakerUtils;

import java.util.ArrayList;

public class VoiceNewsPresenterImpl implements VoiceNewsPresenter, VoiceNewsImpl.OnLoadNewsListListener {
    private TextToSpeaker tts;
    private VoiceNewsImpl voiceNewsImpl;
    private Context mcontext;

    public VoiceNewsPresenterImpl(TextToSpeaker tts, Context context) {
        this.tts = tts;
        voiceNewsImpl = new VoiceNewsImpl();
        mcontext = context;
    }

    @Override
    public void onSuccess(ArrayList<VoiceNewsBean> data, String postData) {
        // A non-empty list received during any status other than "voice_stop" is dropped, with no
        // state or preference change.
        if (data.size() > 0) {
            if (TextToSpeakerUtils.getInstance().getVoiceStatus().equals(
                    "voice_stop")) {
                // The unread count is computed from the new list before setData stores that list.
                TextToSpeakerUtils.getInstance().setNewMessageNum(data);
                TextToSpeakerUtils.getInstance().setData(data);
                if(!TextUtils.equals(TextToSpeakerUtils.getInstance().getNewMessageNum(), "0")){
                    tts.showUnReadVoiceNewsNum();
                    // The raw response is saved under "voice_news_data" only when there are unread
                    // items.
                    PreferenceNoClearUtils.saveStringPreference(
                            "voice_news_data", postData, App.getInstance());
                }

            }
        } else {
            //判断有没有未读
            if (TextToSpeakerUtils.getInstance().haveNews()) {
                // A null or empty status skips all the steps below, leaving the preferences
                // untouched.
                if (!TextUtils.isEmpty(TextToSpeakerUtils.getInstance().getNewMessageStatus())) {
                    if (TextToSpeakerUtils.getInstance().getNewMessageStatus()
                            .equals("have_new")) {
                        if(!TextUtils.equals(TextToSpeakerUtils.getInstance().getNewMessageNum(), "0")){
                            tts.showUnReadVoiceNewsNum();
                        }else{
                            //将没有新消息的状态保存
                            PreferenceNoClearUtils.saveStringPreference("voice_news_unread_num","0",
                                    App.getInstance().getApplicationContext());
                            PreferenceNoClearUtils.saveStringPreference("voice_news_unread",
                                    "have_no_unread",
                                    App.getInstance().getApplicationContext());
                        }
                    }
                }
            }
            else {
                //将没有新消息的状态保存
                PreferenceNoClearUtils.saveStringPreference("voice_news_unread_num","0",
                        App.getInstance().getApplicationContext());
                PreferenceNoClearUtils.saveStringPreference("voice_news_unread",
                        "have_no_unread",
                        App.getInstance().getApplicationContext());
            }
        }
    }

    @Override
    public void onFailure(String msg) {
        if (TextToSpeakerUtils.getInstance()
                .haveNews()) {
            if (!TextUtils.isEmpty(TextToSpeakerUtils
                    .getInstance().getNewMessageStatus())) {
                if (TextToSpeakerUtils.getInstance()
                        .getNewMessageStatus()
                        .equals("have_new")) {
                    if (!TextUtils.equals(
                            TextToSpeakerUtils
                                    .getInstance().getNewMessageNum(), "0")) {
                        tts.showUnReadVoiceNewsNum();
                    } else {
                        PreferenceNoClearUtils
                                .saveStringPreference(
                                        "voice_news_unread_num",
                                        "0",
                                        App.getInstance()
                                                .getApplicationContext());
                        PreferenceNoClearUtils
                                .saveStringPreference(
                                        "voice_news_unread",
                                        "have_no_unread",
                                        App.getInstance()
                                                .getApplicationContext());
                    }
                }
            }
        } else {
            PreferenceNoClearUtils.saveStringPreference(
                    "voice_news_unread_num", "0",
                    App.getInstance().getApplicationContext());
            PreferenceNoClearUtils.saveStringPreference(
                    "voice_news_unread",
                    "have_no_unread",
                    App.getInstance().getApplicationContext());
        }
    }

    @Override
    public void loadData() {
        // The fixed playlist endpoint is requested with GET, and this presenter receives the
        // result.
        voiceNewsImpl.loadVoiceNews("http://api.voicenews.example/content/getplaylist","GET",this);
    }
}
