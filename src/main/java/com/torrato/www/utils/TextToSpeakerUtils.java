/*
 * One shared reader drives a single TextToSpeech engine, either for the news titles in list or for
 * one text at a time. create must run first. Until the engine reports ready, speak only stores the
 * newest text, and onInit reads it once init ends. Each text is cut into parts and queued. The
 * engine's done callback is moved to the main thread, and only the newest part's id runs
 * onTextDone. That method reads the next title when currentFlag is "speak_title" and reports
 * speakEnd otherwise. stopSay, pauseSay and destroyTts clear lastUtteranceId or reset voiceStatus,
 * so callbacks that arrive late do nothing. Unread counts and status are kept in preferences.
 */
package com.torrato.www.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.text.TextUtils;

import com.activity.pdframework.util.PreferenceNoClearUtils;
import com.torrato.www.base.App;
import com.torrato.www.entry.VoiceNewsBean;
import com.torrato.www.entry.result.VoiceNewsResult;
import com.torrato.www.http.HttpParseUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Reads aloud with Android's TextToSpeech: the titles of the voice news list one after another
 * (sayTitle), or one text such as a news detail (sayWord). voiceStatus is "voice_stop",
 * "voice_read" or "voice_pause"; the VoiceCallBack given to create hears each step.
 */
public class TextToSpeakerUtils {

    /**
     * All of these calls are made on the main thread after a part ends. The exceptions are
     * onReadStart, onReadStop and onReadPause, which run on the thread of the public method that
     * causes them.
     */
    public interface VoiceCallBack {
        /**
         * A text given to sayWord has been read to its end.
         */
        void speakEnd(VoiceNewsBean bean, String action);

        /**
         * Called before the next title is queued; currentNum already points at this bean.
         */
        void onReadNext(VoiceNewsBean bean);

        /**
         * The last title of the list has been read.
         */
        void onReadEnd();

        /**
         * Called by sayTitle with the bean at currentNum before its title is queued.
         */
        void onReadStart(VoiceNewsBean bean);

        /**
         * Called by stopSay every time, even when nothing was reading.
         */
        void onReadStop();

        /**
         * Called only when pauseSay finds voiceStatus at "voice_read".
         */
        void onReadPause();

        void onReadResume();
    }

    /**
     * Unread count, stored as a string; getNewMessageNum returns "0" until it is set.
     */
    private static final String KEY_UNREAD_NUM = "voice_news_unread_num";
    private static final String KEY_UNREAD = "voice_news_unread";
    /**
     * The saved list as JSON in the shape of VoiceNewsResult; this class reads it only in its
     * constructor.
     */
    private static final String KEY_DATA = "voice_news_data";

    /**
     * Built lazily by getInstance and never cleared, so destroyTts leaves the same object in place
     * with its list.
     */
    private static TextToSpeakerUtils instance;

    /**
     * Public, and also set through setVoiceStatus; onTextDone moves on only while it is
     * "voice_read".
     */
    public String voiceStatus = "voice_stop";
    /**
     * setData stores the caller's list itself, so later changes to that list show here.
     */
    public List<VoiceNewsBean> list = new ArrayList<VoiceNewsBean>();
    /**
     * sayTitle does nothing when this is out of range. After the last title it is left equal to
     * list.size() until setData or a caller resets it.
     */
    public int currentNum = 0;

    /**
     * Null before create and again after destroyTts; speak does nothing while it is null.
     */
    private TextToSpeech tts;
    /**
     * False until onInit succeeds; while it is false, speak stores the text instead of reading it.
     */
    private boolean ready;
    /**
     * Holds a single text: a second speak before init replaces the first.
     */
    private String pendingText;
    /**
     * Id of the newest queued part. Done callbacks for any other id are ignored, and so are all of
     * them while this is null.
     */
    private String lastUtteranceId;
    /**
     * Only grows, so an id from an earlier text never matches a later one.
     */
    private int utteranceCount;
    /**
     * Replaced on every create, so only the latest caller hears events.
     */
    private VoiceCallBack callBack;
    private String currentFlag = "";
    private String ttsWay = "";
    /**
     * Utterance callbacks need not arrive on the main thread; posting them here keeps state
     * changes and callBack calls on one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts with the list VoiceNewsPresenterImpl saved last, so it can be read with no network.
     */
    private TextToSpeakerUtils() {
        // Missing or empty data leaves the list empty. Parsed data goes through setData, which
        // also sets currentNum to 0.
        String json = PreferenceNoClearUtils.getStringPreference(KEY_DATA, "", App.getInstance());
        if (!TextUtils.isEmpty(json)) {
            setData(HttpParseUtils.getGsonInstance().fromJson(json, VoiceNewsResult.class).getData());
        }
    }

    /**
     * synchronized so that two threads arriving first at once still share one instance.
     */
    public static synchronized TextToSpeakerUtils getInstance() {
        if (instance == null) {
            instance = new TextToSpeakerUtils();
        }
        return instance;
    }

    /**
     * Makes the engine on first use and takes callBack as the one to tell.
     */
    public void create(Context context, VoiceCallBack callBack) {
        // Set before the engine check, so a later create with an engine already built still swaps
        // the listener.
        this.callBack = callBack;
        if (tts == null) {
            // Built with the application context, so the engine does not keep the Activity that
            // was passed in.
            tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // On failure ready stays false, and later speak calls only store pendingText.
                    ready = status == TextToSpeech.SUCCESS;
                    if (ready) {
                        tts.setLanguage(Locale.CHINESE);
                        if (pendingText != null) {
                            speak(pendingText);
                        }
                    }
                    // Cleared whether or not init succeeded.
                    pendingText = null;
                }
            });
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(final String utteranceId) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The earlier parts of a text, and the parts of a stopped or replaced
                            // text, do not match here, so they never advance reading.
                            if (utteranceId.equals(lastUtteranceId)) {
                                onTextDone();
                            }
                        }
                    });
                }

                @Override
                public void onError(String utteranceId) {
                    // An error counts as the end of the part, so reading moves past a title the
                    // engine could not say.
                    onDone(utteranceId);
                }
            });
        }
    }

    /**
     * Queues text in parts the engine takes; the id of the last part marks the end.
     */
    private void speak(String text) {
        // Before create the text is not even stored.
        if (tts == null) {
            return;
        }
        if (!ready) {
            pendingText = text;
            return;
        }
        // Each part stays 100 characters under the engine's limit, and the max with 1 keeps the
        // step positive. Example: with a limit of 4000, max is 3900, so 8000 characters are queued
        // as 3900, 3900 and 200.
        int max = Math.max(1, TextToSpeech.getMaxSpeechInputLength() - 100);
        // Drops everything queued so far, so a new text replaces the old one instead of following
        // it.
        tts.stop();
        int start = 0;
        // The do-while queues one part even for an empty text, so an empty title still gets an id.
        do {
            int end = Math.min(text.length(), start + max);
            // Each part overwrites the id, so after the loop it holds the final part's id.
            lastUtteranceId = "utterance" + (++utteranceCount);
            tts.speak(text.substring(start, end), TextToSpeech.QUEUE_ADD, null, lastUtteranceId);
            start = end;
        } while (start < text.length());
    }

    private void onTextDone() {
        // While stopped or paused, a finished text starts nothing.
        if (!"voice_read".equals(voiceStatus)) {
            return;
        }
        if ("speak_title".equals(currentFlag)) {
            // Example: with three titles and currentNum 2, it becomes 3, which equals size, so
            // onReadEnd is called.
            currentNum++;
            if (currentNum < list.size()) {
                if (callBack != null) {
                    callBack.onReadNext(list.get(currentNum));
                }
                speak(getTitle(list.get(currentNum)));
            } else if (callBack != null) {
                callBack.onReadEnd();
            }
        } else if (callBack != null) {
            // Any flag other than "speak_title", including the default empty one, reports the end
            // of a single text with a null bean.
            callBack.speakEnd(null, currentFlag);
        }
    }

    private static String getTitle(VoiceNewsBean bean) {
        // A null bean or title reads as "", so setNewMessageNum counts all such news as one title.
        return bean == null || bean.getTitle() == null ? "" : bean.getTitle();
    }

    /**
     * Reads the list from currentNum on, title by title.
     */
    public void sayTitle() {
        // An empty list, or a place past the end after the last title, reads nothing and tells no
        // one.
        if (currentNum < 0 || currentNum >= list.size()) {
            return;
        }
        VoiceNewsBean bean = list.get(currentNum);
        if (callBack != null) {
            callBack.onReadStart(bean);
        }
        speak(getTitle(bean));
    }

    /**
     * Reads one text.
     */
    public void sayWord(String text) {
        speak(text == null ? "" : text);
    }

    public boolean isSpeak() {
        // A pause still counts as speaking.
        return !"voice_stop".equals(voiceStatus);
    }

    public void stopSay() {
        if (tts != null) {
            tts.stop();
        }
        // A done callback already posted for the old text finds no match and does nothing.
        lastUtteranceId = null;
        pendingText = null;
        voiceStatus = "voice_stop";
        if (callBack != null) {
            callBack.onReadStop();
        }
    }

    /**
     * Stops the voice while reading, keeping the place in the list.
     */
    public void pauseSay() {
        // From reading only. currentNum is kept but the queue is dropped, so a later sayTitle
        // starts the current title over.
        if ("voice_read".equals(voiceStatus)) {
            if (tts != null) {
                tts.stop();
            }
            lastUtteranceId = null;
            voiceStatus = "voice_pause";
            if (callBack != null) {
                callBack.onReadPause();
            }
        }
    }

    public void destroyTts() {
        if (tts != null) {
            // stop then shutdown frees the engine. Nulling it lets the next create build a new
            // one, and speak calls before that new init store pendingText.
            tts.stop();
            tts.shutdown();
            tts = null;
            ready = false;
        }
        // Reset even if no engine was ever made; no callback is told.
        voiceStatus = "voice_stop";
    }

    /**
     * The text of some html, without tags and with entities decoded.
     */
    public static String Html2Text(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // trim removes the blank lines that block tags leave at the ends.
        return Html.fromHtml(html).toString().trim();
    }

    public List<VoiceNewsBean> getData() {
        return list;
    }

    public void setData(ArrayList<VoiceNewsBean> data) {
        // A null argument becomes an empty list, so list is never null.
        list = data == null ? new ArrayList<VoiceNewsBean>() : data;
        currentNum = 0;
    }

    public boolean haveNews() {
        return !list.isEmpty();
    }

    public String getNewMessageNum() {
        return PreferenceNoClearUtils.getStringPreference(KEY_UNREAD_NUM, "0", App.getInstance());
    }

    public void setNewMessageNum(String num) {
        PreferenceNoClearUtils.saveStringPreference(KEY_UNREAD_NUM, num, App.getInstance());
    }

    /**
     * Counts the news of data that the list held so far lacks (by title) as unread; any makes the
     * status "have_new".
     */
    public void setNewMessageNum(ArrayList<VoiceNewsBean> data) {
        // Compared with the list held now. Call this before setData(data): afterwards the list
        // already holds data and the count is 0. Example: held titles A, B and new data A, C, D
        // give 2.
        Set<String> known = new HashSet<String>();
        for (VoiceNewsBean bean : list) {
            known.add(getTitle(bean));
        }
        int count = 0;
        if (data != null) {
            for (VoiceNewsBean bean : data) {
                if (!known.contains(getTitle(bean))) {
                    count++;
                }
            }
        }
        setNewMessageNum(String.valueOf(count));
        // A zero count leaves the saved status as it was.
        if (count > 0) {
            setNewMessageStatus("have_new");
        }
    }

    public String getNewMessageStatus() {
        // Empty until some status is saved.
        return PreferenceNoClearUtils.getStringPreference(KEY_UNREAD, "", App.getInstance());
    }

    public void setNewMessageStatus(String status) {
        PreferenceNoClearUtils.saveStringPreference(KEY_UNREAD, status, App.getInstance());
    }

    public String getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(String voiceStatus) {
        this.voiceStatus = voiceStatus;
    }

    /**
     * "speak_title" for the list, "speak_content" for a text.
     */
    public void setCurrentFlag(String currentFlag) {
        this.currentFlag = currentFlag;
    }

    /**
     * Who reads: "news" for the list, "detail" for a news detail, "" for none.
     */
    public String getTtsWay() {
        return ttsWay;
    }

    public void setTtsWay(String ttsWay) {
        this.ttsWay = ttsWay;
    }
}
