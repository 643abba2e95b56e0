/*
 * A process-wide singleton that caches images by URL at two levels. Cache files live in
 * FileCache's image folder. Bitmaps decoded for a given size are kept in an LruCache whose budget
 * and entry sizes are counted in kilobytes. getBitmapFromCache fills memory from disk as needed.
 */
package com.torrato.www.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.torrato.www.imageloader.CacheHelper;
import com.torrato.www.utils.ImageUtils;

import java.io.File;

/**
 * Images by url: a file per url in FileCache's image directory, and the decoded bitmaps in memory.
 */
public class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, Bitmap> memoryCache;

    private ImageCache() {
        // An eighth of the heap, counted in kilobytes.
        int size = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The same unit as the budget, so eviction starts once the decoded bitmaps exceed
                // that eighth of the heap.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * Synchronized so that two threads calling first at the same time still get a single instance.
     */
    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * The cache file of url, named by the url's MD5. It need not exist.
     */
    public File getFileForKey(String url) {
        return new File(FileCache.getAppImageCacheDirectory(), CacheHelper.getFileNameFromUrl(url));
    }

    /**
     * The whole image of url from its cache file; null when there is none.
     */
    public Bitmap getBitmapFromDisk(String url) {
        File file = getFileForKey(url);
        // Bypasses the memory cache and decodes at full size every time.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /**
     * The image of url scaled down for width x height, from memory or else from its cache file;
     * null when neither has it.
     */
    public Bitmap getBitmapFromCache(String url, int width, int height) {
        // The size is part of the key, so each URL can have several cached bitmaps, one per
        // requested size.
        String key = url + "_" + width + "x" + height;
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap == null) {
            File file = getFileForKey(url);
            if (file.exists()) {
                bitmap = ImageUtils.decodeSampledBitmapFromFile(file.getAbsolutePath(), width, height);
                // Only successful decodes are kept, so a failed decode is retried on the next
                // call.
                if (bitmap != null) {
                    memoryCache.put(key, bitmap);
                }
            }
        }
        return bitmap;
    }
}
