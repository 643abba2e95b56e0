/*
 * Loads one news image on a worker thread and reports its cache file path to a callback. run
 * checks ImageCache first, passing a size only when both dimensions are set. On a hit it reports
 * the file path. On a miss it reports an empty path if only the cache may be used or there is no
 * network; otherwise it downloads into the cache file. Status 1 means a file, 0 means nothing
 * found, and 2 means an exception.
 */
package com.torrato.www.imageloader;

import android.graphics.Bitmap;

import com.activity.pdframework.util.CommonUtils;
import com.torrato.www.base.App;
import com.torrato.www.base.ImageCache;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.io.File;

/**
 * 新闻图片加载任务
 */
public class PaperImageLoaderTask implements Runnable {

    private ImageCache imageCache;

    private ImageUtils.ImageCallback2 callback;

    public String imgUrl;

    private boolean cacheOnly;

    public String newsId;

    /**
     * -1 means no size is given. If either dimension is -1, run reads the image from disk without
     * a size.
     */
    public int imageWidth = -1;

    public int imageHeight = -1;

    /**
     * 唯一标识一张图片
     */
    private String imageId;


    /**
     * 带回调函数的构造
     *
     * @param imageId
     * @param imgUrl
     * @param newsId
     * @param cacheOnly
     * @param width
     * @param height
     * @param callback
     */
    public PaperImageLoaderTask(String imageId, String imgUrl, String newsId, boolean cacheOnly, int width, int height, ImageUtils.ImageCallback2 callback) {
        this.imageId = imageId;
        this.imgUrl = imgUrl;
        this.newsId = newsId;
        this.cacheOnly = cacheOnly;
        this.imageWidth = width;
        this.imageHeight = height;
        this.callback = callback;
        imageCache = ImageCache.getInstance();
    }

    /**
     * This constructor leaves imageId null.
     */
    public PaperImageLoaderTask(String imgUrl, String newsId, boolean cacheOnly, int width, int height) {
        this.imgUrl = imgUrl;
        this.cacheOnly = cacheOnly;
        this.imageWidth = width;
        this.imageHeight = height;
        imageCache = ImageCache.getInstance();
        this.newsId = newsId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 修改当前线程的优先级为最低，以便于更好的多线程管理
        // android.os.process定义了线程优先级级别,THREAD_PRIORITY_BACKGROUND是10
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        Bitmap bitmap;
        // For example, width 200 with height -1 goes to getBitmapFromDisk, while 200 and 150 uses
        // getBitmapFromCache with that size.
        if (imageWidth != -1 && imageHeight != -1) {
            bitmap = imageCache.getBitmapFromCache(imgUrl, imageWidth, imageHeight);
        } else {
            bitmap = imageCache.getBitmapFromDisk(imgUrl);
        }
        if (bitmap != null) {
            // 如果获取成功则将缓存文件路径通过回调返回
            File file = imageCache.getFileForKey(imgUrl);
            // A path is reported only when the cache file exists on disk.
            if (file.exists()) {
                String url = imgUrl.replace("/", "\\/");
                // Each / becomes \/, so /a/b.jpg is reported as \/a\/b.jpg.
                String path = file.getPath().replace("/", "\\/");
                if (callback != null) {
                    callback.imageLoaded(imageId, path, 1);
                }
            }

        } else {
            // 仅仅查看cache
            if (cacheOnly || !CommonUtils.isNetworkConnected(App.getInstance())) {
                // 发送空消息，否则会导致UI线程一直在等待处理消息
                if (callback != null) {
                    callback.imageLoaded(imageId, "", 0);
                }
                // 加载网络图片
            } else {
                downloadBitmapFromNet(imgUrl);
            }

        }
    }

    /**
     * 调用ImageManager将图片下载到缓存文件,并返回转义后的文件路径,失败时返回空字符串
     *
     * @param imgUrl
     */
    public String downloadBitmapFromNet(String imgUrl) {
        // Stays empty unless the download succeeds; a false result from download makes no
        // callback.
        String key = "";
        try {
            //返回下载到的图片的缓存文件
            File aimfile = imageCache.getFileForKey(imgUrl);
            MLog.i("ImageUtil aimfile=" + aimfile.getAbsolutePath());
            String path = aimfile.getPath();

            boolean isSuccess = ImageManager.download(imgUrl, aimfile);
            MLog.i("ImageLoader PaperImageLoaderTask isSuccess=" + isSuccess + ",imageWidth="
                    + imageWidth + ",imageHeight=" + imageHeight);
            if (isSuccess) {
                String url = imgUrl.replace("/", "\\/");
                String localPath = path.replace("/", "\\/");
                if (callback != null) {
                    callback.imageLoaded(imageId, localPath, 1);
                }
                key = path.replace("/", "\\/");
            }
        } catch (Exception e) {
            MLog.printStackTrace(e);
            if (callback != null) {
                // Any exception while locating or downloading the file reports status 2 with an
                // empty path.
                callback.imageLoaded(imageId, "", 2);
            }
        }
        return key;
    }

}
