/*
 * Fetches a bitmap for a url on a new thread of its own, reading the disk cache first and
 * downloading into the cache file only when that misses, then hands the bitmap to the callback on
 * the main thread.
 */
package com.torrato.www.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torrato.www.base.ImageCache;

/**
 * Loads one image for an ImageLoaderCallback: from the cache file, else downloaded into it.
 */
public class ImageLoader {

    /**
     * On success the callback's handleImageLoaded runs on the main thread; when it returns false
     * the bitmap goes on to sendLoadedMessage. A failed load reports nothing.
     */
    public static void start(final String url, final ImageLoaderCallback callback) {
        if (TextUtils.isEmpty(url) || callback == null) {
            return;
        }
        // Each call starts its own thread; calls are neither queued nor shared.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImageCache cache = ImageCache.getInstance();
                Bitmap bitmap = cache.getBitmapFromDisk(url);
                if (bitmap == null && ImageManager.download(url, cache.getFileForKey(url))) {
                    // The bitmap is read back from the cache file after the download, so a
                    // download that wrote an unreadable file still ends with null and no callback.
                    bitmap = cache.getBitmapFromDisk(url);
                }
                if (bitmap == null) {
                    return;
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!callback.handleImageLoaded(result)) {
                            callback.sendLoadedMessage(result);
                        }
                    }
                });
            }
        }, "ImageLoader").start();
    }
}
