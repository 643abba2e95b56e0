/*
 * Passes a voice-input result to a SearchActivity. A broadcast with the matching action starts a
 * search with its "key_word" extra and the fixed second argument "1".
 */
package com.torrato.www.activity.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrato.www.activity.ui.SearchActivity;

public class VoiceReceiver extends BroadcastReceiver {
    public static final String VOICE_ACTION = "com.peopledailychina.activity.ui.SearchActivity.VoiceReceiver";

    private SearchActivity mContext;

    public VoiceReceiver(SearchActivity context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored.
        if (intent.getAction().equals(VOICE_ACTION)) {
            String key = intent.getStringExtra("key_word");
            mContext.doSearch(key, "1");
        }
    }

}
