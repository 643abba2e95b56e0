/*
 * Singleton ticker on the main thread. startTimer posts tick, which messages every handler and
 * reposts itself a second later while running is true. stopTimer clears the flag and removes the
 * pending tick.
 */
package com.dd.music.audio;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Progress ticker of the audio player: while started, sends message MSG_PROGRESS (256) to every
 * handler put in, once a second, so the views read the player's position again.
 */
public class DDAudioTimer {

    public static final int MSG_PROGRESS = 256;
    private static final long INTERVAL = 1000;

    private static DDAudioTimer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so handlers can be added or removed while tick walks the list.
     */
    private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();
    private volatile boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (Handler h : handlers) {
                h.sendEmptyMessage(MSG_PROGRESS);
            }
            // running is checked after sending, so a stop during the loop ends the chain here.
            if (running) handler.postDelayed(this, INTERVAL);
        }
    };

    private DDAudioTimer() {
    }

    public static synchronized DDAudioTimer getInstance() {
        if (instance == null) {
            instance = new DDAudioTimer();
        }
        return instance;
    }

    public void putHandler(Handler h) {
        // Null and duplicate handlers are ignored, so each handler gets one message per tick.
        if (h != null && !handlers.contains(h)) handlers.add(h);
    }

    public void removeHandler(Handler h) {
        handlers.remove(h);
    }

    public void startTimer() {
        // This guard stops a second tick chain from starting, which would double the rate.
        if (!running) {
            running = true;
            handler.post(tick);
        }
    }

    public void stopTimer() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
