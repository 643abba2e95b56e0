/*
 * Shows a dialog while the platform speech recognizer listens, and puts the top result of each
 * partial and final result into it. create must come before start. Each start builds a new dialog
 * and a new recognizer. Both buttons run finish, which releases the recognizer, and then tell the
 * callback. Only the buttons end a session: errors and final results leave the dialog open.
 */
package com.torrato.www.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.activity.pdframework.util.ToastUtils;

import java.util.ArrayList;

/**
 * Voice input on Android's speech recognizer. start() listens and shows what was heard in a
 * dialog; confirming hands the text to the VoiceCallBack, cancelling tells it so.
 */
public class VoiceUtils {

    /**
     * onClickConfirm gets the last non-empty result. onCancelClick covers the cancel button,
     * confirming with nothing heard, and having no recognizer.
     */
    public interface VoiceCallBack {
        void onClickConfirm(String text);

        void onCancelClick();
    }

    /**
     * Static, so it is shared by all instances; false until initVoice runs.
     */
    private static boolean recognitionAvailable;

    private Activity activity;
    private String type;
    private VoiceCallBack callBack;
    private SpeechRecognizer recognizer;
    private AlertDialog dialog;
    private TextView textView;
    /**
     * Last non-empty result heard; start sets it back to "".
     */
    private String text = "";

    /**
     * Checks once, at start, whether the device has a speech recognizer.
     */
    public static void initVoice(Context context) {
        recognitionAvailable = SpeechRecognizer.isRecognitionAvailable(context);
    }

    /**
     * type is "voiceSearch" for the search box, otherwise the input is a comment.
     */
    public void create(Activity activity, String type, VoiceCallBack callBack) {
        this.activity = activity;
        this.type = type;
        this.callBack = callBack;
    }

    public void start() {
        // When the flag is false the recognizer is asked again, so start still works if initVoice
        // never ran.
        if (!recognitionAvailable && !SpeechRecognizer.isRecognitionAvailable(activity)) {
            ToastUtils.show(activity, "语音识别不可用");
            // callBack is used without a null check, so create must have run.
            callBack.onCancelClick();
            return;
        }
        // Stops other sound while listening.
        AudioManagerUtils.getInstance().toBeAudio(AudioManagerUtils.VOICE_SEARCH_ANALYSIS);
        // Cleared so a result from an earlier session is not confirmed again.
        text = "";
        textView = new TextView(activity);
        int padding = DeviceParameter.dip2px(activity, 20);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText("请说话…");
        // Not cancelable, so only a button closes the dialog and the callback is always told.
        dialog = new AlertDialog.Builder(activity)
                .setTitle("voiceSearch".equals(type) ? "语音搜索" : "语音评论")
                .setView(textView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        finish();
                        // Confirming with nothing heard counts as cancelling.
                        if (CheckUtils.isNoEmptyStr(text)) {
                            callBack.onClickConfirm(text);
                        } else {
                            callBack.onCancelClick();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        finish();
                        callBack.onCancelClick();
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();

        // Made after the dialog shows. Partial results let the dialog follow speech while it is
        // still being heard.
        recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
        recognizer.setRecognitionListener(new Listener());
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizer.startListening(intent);
    }

    private void finish() {
        if (recognizer != null) {
            // cancel stops a session that is still listening, and destroy frees the recognizer.
            // Nulling it makes a second finish skip this step.
            recognizer.cancel();
            recognizer.destroy();
            recognizer = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showResults(Bundle results) {
        ArrayList<String> list = results == null ? null
                : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Only the first candidate is used. An empty one keeps the last text, so a later empty
        // result does not wipe what was heard.
        if (list != null && !list.isEmpty() && CheckUtils.isNoEmptyStr(list.get(0))) {
            text = list.get(0);
            textView.setText(text);
        }
    }

    private class Listener implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            // Only changes the prompt when nothing has been heard yet; the recognizer is not
            // restarted.
            if (CheckUtils.isEmptyStr(text) && textView != null) {
                textView.setText("没有听清");
            }
        }

        @Override
        public void onResults(Bundle results) {
            showResults(results);
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            showResults(partialResults);
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
