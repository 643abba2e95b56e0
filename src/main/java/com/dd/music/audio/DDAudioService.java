/*
 * Bound service with no methods of its own: onBind hands out a plain Binder, so binding is all it
 * offers.
 */
package com.dd.music.audio;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The service DDAudioManager.connectService binds, so that the app keeps a running service while
 * its audio player plays.
 */
public class DDAudioService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
