/*
 * A TimerTask that hands each run to a Handler by sending it an empty message.
 */
package com.torrato.www.activity.widget.pulltorefreshwebview;

import android.os.Handler;

import java.util.TimerTask;

/**
 * One tick of a WebTimer: sends an empty message to the handler, which does the step on its own
 * thread.
 */
public class WebTask extends TimerTask {
    private final Handler handler;

    public WebTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // The message carries no data; the handler treats each one as a tick.
        handler.obtainMessage().sendToTarget();
    }
}
