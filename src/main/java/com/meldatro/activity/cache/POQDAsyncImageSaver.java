/*
 * Moves drawable saving off the caller's thread: each save request is queued on a single
 * background thread that passes the arguments to a fresh POQDLocalMemory. getInstance lazily
 * creates one shared saver.
 */
package com.meldatro.activity.cache;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.melnedor.utils.POQDLocalMemory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class POQDAsyncImageSaver {

    private static POQDAsyncImageSaver asyncImageSaver;
    private ExecutorService executorService;

    public POQDAsyncImageSaver() {
        // A single worker runs saves one at a time, in submission order.
        executorService = Executors.newSingleThreadExecutor();
    }

    public static synchronized POQDAsyncImageSaver getInstance() {
        if (asyncImageSaver == null) {
            asyncImageSaver = new POQDAsyncImageSaver();
        }
        return asyncImageSaver;
    }

    public void saveImage(final Context context, final BitmapDrawable drawable, final String name, final String cate) {
        // Returns without waiting; any exception from the save is kept in the returned Future,
        // which is not kept, so it is not thrown here.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                POQDLocalMemory lm = new POQDLocalMemory();
                lm.saveDrawable(context, drawable, name, cate);
            }
        });
    }
}
