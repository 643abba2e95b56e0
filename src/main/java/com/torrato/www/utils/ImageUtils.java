/*
 * Loads local or remote pictures into ImageViews or callbacks on a pool of three daemon threads,
 * handing results back through a main-looper Handler. load records in PENDING the url each view
 * last asked for, shows the default at once, decodes or downloads in the background, and then, on
 * the main thread, shows the bitmap only if the view still waits for that url. A view reused for
 * another url therefore never shows the earlier picture. Bitmaps come from ImageCache at the
 * requested size, with an ImageManager download into the cache file when mayDownload allows it.
 * The remaining helpers size views as fractions of the screen width and parse "url|index" strings.
 */
package com.torrato.www.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.torrato.www.base.App;
import com.torrato.www.base.ImageCache;
import com.torrato.www.entry.ImageIndex;
import com.torrato.www.imageloader.ImageManager;
import com.torrato.www.imageloader.PaperImageLoaderTask;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images into views through ImageCache: from memory or the cache file, else downloaded by
 * ImageManager into the cache file. With onlyWifi set, an image that is not cached is downloaded
 * only on Wi-Fi; otherwise the view keeps its default picture.
 */
public class ImageUtils {

    /**
     * 返回图片
     */
    public interface ImageCallback {
        /**
         * width and height are the bitmap's own, and both are 0 for a null bitmap.
         */
        void imageLoaded(Bitmap bitmap, int width, int height);
    }

    /**
     * 返回图片的缓存文件: status 1 with the path, 0 when nothing was downloaded, 2 on an error.
     */
    public interface ImageCallback2 {
        void imageLoaded(String imageId, String path, int status);
    }

    /**
     * At most three images are decoded or downloaded at once and further tasks queue; the daemon
     * threads do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ImageUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Every view update and every ImageCallback call is posted here, since views may only be
     * touched on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The url each view waits for; a result for another url is dropped.
     */
    private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

    /**
     * Set by initialize; until then getContext falls back to App.getInstance().
     */
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    private static Context getContext() {
        return appContext != null ? appContext : App.getInstance();
    }

    public static void loadBitmapOnlyWifi(String url, ImageView view, boolean onlyWifi, int defaultRes) {
        load(url, view, onlyWifi, defaultRes, 0, false);
    }

    /**
     * As the four-argument form, and first sizes the view to the ratio width/height: its height
     * becomes its width (the screen width while unknown) divided by ratio.
     */
    public static void loadBitmapOnlyWifi(String url, ImageView view, boolean onlyWifi, int defaultRes, float ratio) {
        load(url, view, onlyWifi, defaultRes, ratio, false);
    }

    /**
     * As loadBitmapOnlyWifi, with the picture as the view's background.
     */
    public static void loadBitmapOnlyWifi2(String url, ImageView view, boolean onlyWifi, int defaultRes) {
        load(url, view, onlyWifi, defaultRes, 0, true);
    }

    /**
     * Shows defaultRes, then the image of url when it is not empty.
     */
    public static void setImageViewBitmap(String url, ImageView view, int defaultRes) {
        load(url, view, false, defaultRes, 0, false);
    }

    private static void show(ImageView view, Bitmap bitmap, int defaultRes, boolean background) {
        if (background) {
            if (bitmap != null) {
                view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
            } else if (defaultRes != 0) {
                view.setBackgroundResource(defaultRes);
            }
        } else {
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else if (defaultRes != 0) {
                view.setImageResource(defaultRes);
            } else {
                view.setImageDrawable(null);
            }
        }
    }

    private static void load(final String url, final ImageView view, final boolean onlyWifi, final int defaultRes,
                             float ratio, final boolean background) {
        if (view == null) {
            return;
        }
        // The width is taken in this order: the laid-out width, then a positive layout width
        // (MATCH_PARENT and WRAP_CONTENT are negative and skipped), then the screen width. E.g. a
        // view not yet laid out, with layout width 300, uses 300.
        int width = view.getWidth();
        if (width <= 0 && view.getLayoutParams() != null) {
            width = view.getLayoutParams().width;
        }
        if (width <= 0) {
            width = DeviceParameter.getIntScreenWidth(getContext());
        }
        if (ratio > 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                // E.g. width 1080 and ratio 1.5 give a height of 720.
                lp.height = (int) (width / ratio);
                view.setLayoutParams(lp);
            }
        }
        final int reqWidth = width;
        // An unknown height falls back to the width, so a view that is not yet laid out is decoded
        // for a square of its width.
        final int reqHeight = view.getHeight() > 0 ? view.getHeight() : width;
        // Registering before the default is shown and the task queued makes this the newest
        // request for the view, so a pending result for any earlier url is dropped. The lock is
        // needed because WeakHashMap is not thread-safe.
        synchronized (PENDING) {
            PENDING.put(view, url);
        }
        // Shown at once, which also clears a picture left in a reused view; with an empty url the
        // default is all the view gets.
        show(view, null, defaultRes, background);
        if (CheckUtils.isEmptyStr(url)) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url, onlyWifi, reqWidth, reqHeight);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (PENDING) {
                            // A view that releaseImage cleared, or that has already been served,
                            // has no entry, so a late result is dropped; of two loads of the same
                            // url, only the first result to arrive is shown.
                            if (!url.equals(PENDING.get(view))) {
                                return;
                            }
                            PENDING.remove(view);
                        }
                        // A null bitmap, from a failed or disallowed download, shows the default
                        // again, or clears the image when defaultRes is 0.
                        show(view, bitmap, defaultRes, background);
                    }
                });
            }
        });
    }

    private static boolean isLocal(String url) {
        return url.startsWith("/") || url.startsWith("file://");
    }

    /**
     * Runs off the main thread. A local path is decoded as it is.
     */
    private static Bitmap getBitmap(String url, boolean onlyWifi, int reqWidth, int reqHeight) {
        if (isLocal(url)) {
            return decodeSampledBitmapFromFile(url.startsWith("file://") ? url.substring(7) : url, reqWidth, reqHeight);
        }
        ImageCache cache = ImageCache.getInstance();
        // A cache hit never touches the network, so onlyWifi matters only for images that are not
        // cached yet.
        Bitmap bitmap = cache.getBitmapFromCache(url, reqWidth, reqHeight);
        if (bitmap == null && mayDownload(onlyWifi)
                && ImageManager.download(url, cache.getFileForKey(url))) {
            // Reread through the cache after the download so the new file is decoded at the
            // requested size, like a hit.
            bitmap = cache.getBitmapFromCache(url, reqWidth, reqHeight);
        }
        return bitmap;
    }

    private static boolean mayDownload(boolean onlyWifi) {
        // With onlyWifi, only Wi-Fi allows a download; otherwise any connection does.
        return onlyWifi ? CommonUtils.isWifiConnected(getContext()) : CommonUtils.isNetworkConnected(getContext());
    }

    /**
     * Hands the whole image of url to the callback on the main thread. When onlyWifi keeps an
     * uncached image from being downloaded, defaultRes is handed instead; a failed load hands
     * null with size 0 x 0.
     */
    public static void loadCallBackBitmapOnlyWifi(final String url, final boolean onlyWifi, final ImageCallback callback,
                                                  final int defaultRes) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (CheckUtils.isNoEmptyStr(url)) {
                    ImageCache cache = ImageCache.getInstance();
                    // Read from disk with no requested size, unlike load, so the callback gets the
                    // image at full size.
                    bitmap = cache.getBitmapFromDisk(url);
                    if (bitmap == null) {
                        if (mayDownload(onlyWifi)) {
                            if (ImageManager.download(url, cache.getFileForKey(url))) {
                                bitmap = cache.getBitmapFromDisk(url);
                            }
                        } else if (onlyWifi && CommonUtils.isNetworkConnected(getContext()) && defaultRes != 0) {
                            bitmap = BitmapFactory.decodeResource(getContext().getResources(), defaultRes);
                        }
                    }
                }
                final Bitmap result = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs once per call on the main thread, even for an empty url, which
                        // hands null, 0, 0.
                        callback.imageLoaded(result, result == null ? 0 : result.getWidth(),
                                result == null ? 0 : result.getHeight());
                    }
                });
            }
        });
    }

    /**
     * Fetches a detail image into the cache; the callback, called on a worker thread, gets its
     * file path (see PaperImageLoaderTask).
     */
    public static void downLoadDetailUrl(String imageId, String imgUrl, String newsId, boolean isOnlyCache,
                                         ImageCallback2 callback) {
        // Queued on the same three-thread pool as view loads, so it waits behind them.
        EXECUTOR.execute(new PaperImageLoaderTask(imageId, imgUrl, newsId, isOnlyCache, -1, -1, callback));
    }

    /**
     * Downloads the image into the cache unless it is there; for offline reading. Blocks, so it is
     * called off the main thread.
     */
    public static void downLoadImageUrl(String url, String newsId) {
        // The cache file merely existing counts as cached; it is not decoded or checked.
        if (CheckUtils.isEmptyStr(url) || ImageCache.getInstance().getFileForKey(url).exists()) {
            return;
        }
        new PaperImageLoaderTask(url, newsId, false, -1, -1).downloadBitmapFromNet(url);
    }

    /**
     * Drops the view's picture so that it can be freed.
     */
    public static void releaseImage(ImageView view) {
        if (view != null) {
            // Removing the entry first drops any result still on its way for this view.
            synchronized (PENDING) {
                PENDING.remove(view);
            }
            // Clears only the foreground image; a background set through loadBitmapOnlyWifi2
            // stays.
            view.setImageDrawable(null);
        }
    }

    /**
     * Sizes the view to fractions of the screen width: width = xRatio * screen width and height =
     * yRatio * screen width.
     */
    public static void setViewSize(View view, float xRatio, float yRatio) {
        int screenWidth = DeviceParameter.getIntScreenWidth(getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view not yet in a parent has no layout params, so plain ViewGroup.LayoutParams are
        // made. E.g. screen 1080, xRatio 0.5 and yRatio 0.25 give 540 x 270.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams((int) (screenWidth * xRatio), (int) (screenWidth * yRatio));
        } else {
            lp.width = (int) (screenWidth * xRatio);
            lp.height = (int) (screenWidth * yRatio);
        }
        view.setLayoutParams(lp);
    }

    /**
     * A subject picture: ratio of the screen width wide, 13/32 of that high.
     */
    public static void setSubjectImgSize(ImageView view, float ratio) {
        // E.g. ratio 1 on a 1080-pixel screen gives 1080 wide and 1080 * 13 / 32 = 438.75, cast to
        // 438, high.
        setViewSize(view, ratio, ratio * 13f / 32f);
    }

    /**
     * A full-width video cover is 16:9.
     */
    public static int getVideoImageHeight(Context context) {
        // Integer division truncates: 1080 * 9 / 16 = 607.5 becomes 607.
        return DeviceParameter.getIntScreenWidth(context) * 9 / 16;
    }

    public static int getTopImageWidth(Context context) {
        return DeviceParameter.getIntScreenWidth(context);
    }

    /**
     * The full-width picture of a picture group is 16:9.
     */
    public static int getTopImageHeight(Context context) {
        return getTopImageWidth(context) * 9 / 16;
    }

    /**
     * One of two pictures side by side: half the screen width less the 10dp margins at both sides
     * and between them.
     */
    public static int getBothImageWidth() {
        Context context = getContext();
        // E.g. a 1080-pixel screen where 30dp is 90 pixels gives (1080 - 90) / 2 = 495.
        return (DeviceParameter.getIntScreenWidth(context) - DeviceParameter.dip2px(context, 30)) / 2;
    }

    /**
     * Pictures side by side are 4:3.
     */
    public static int getBothImageHeight() {
        // E.g. 495 * 3 / 4 = 371 after truncation.
        return getBothImageWidth() * 3 / 4;
    }

    /**
     * A picture of a group, written "url|index" with its place in the group, or just "url" for
     * place 0.
     */
    public static ImageIndex formatImage(String url) {
        ImageIndex imageIndex = new ImageIndex();
        int index = 0;
        String address = url;
        // lastIndexOf takes only the text after the last bar as the index: "a.jpg|3" gives url
        // "a.jpg" and index 3. When that text is not a number, as in "a|b", the whole string stays
        // the url with index 0. A null url gives url null and index 0.
        int sep = url == null ? -1 : url.lastIndexOf('|');
        if (sep >= 0) {
            try {
                index = Integer.parseInt(url.substring(sep + 1).trim());
                address = url.substring(0, sep);
            } catch (NumberFormatException e) {
            }
        }
        imageIndex.setUrl(address);
        imageIndex.setIndex(index);
        return imageIndex;
    }

    public static Bitmap readImageFromFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        // Decoded at full size, with no sampling.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * The image in the file, scaled down by a power of two while it stays at least reqWidth x
     * reqHeight; null when it cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles the sample size while both halved sides still reach the request. E.g.
            // 4000x3000 asked at 1000x1000: size 2 gives 2000x1500, which fits; size 4 would give
            // 1000x750, too short, so 2 is used. A zero or negative request, or an unreadable
            // file, keeps 1.
            while (options.outWidth / (inSampleSize * 2) >= reqWidth
                    && options.outHeight / (inSampleSize * 2) >= reqHeight) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
