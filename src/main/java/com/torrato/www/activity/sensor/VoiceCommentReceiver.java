/*
 * Passes a voice-input result to a CommentEditActivity. Broadcasts with the matching action hand
 * their "key_word" extra to setCommentEd.
 */
package com.torrato.www.activity.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrato.www.activity.ui.CommentEditActivity;

public class VoiceCommentReceiver extends BroadcastReceiver {
    /**
     * Senders must use exactly this action string, or the broadcast is ignored.
     */
    public static final String VOICE_COMMENT = "com.peopledailychina.activity.ui.CommentEditActivity.VoiceCommentReceiver";

    private CommentEditActivity mContext;

    public VoiceCommentReceiver(CommentEditActivity context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored.
        if (intent.getAction().equals(VOICE_COMMENT)) {
            String key = intent.getStringExtra("key_word");
            mContext.setCommentEd(key);
        }
    }

}
