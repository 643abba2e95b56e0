/*
 * Copies or downloads the image for one url into a chosen folder on Android's AsyncTask, then
 * tells the user and an optional listener. The constructor fixes the folder and file name up
 * front. doInBackground fills the file and, for album saves, asks the media scanner to index it.
 * onPostExecute reports the outcome with that same folder and name.
 */
package com.torrato.www.imageloader;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.torrato.www.base.FileCache;
import com.torrato.www.base.ImageCache;
import com.torrato.www.utils.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves the image of a url to a file: to the app's pictures, where the gallery finds it, or to the
 * image cache directory. The image comes from the image cache when it is there, else from the
 * network. The url is the one given to the constructor; execute's parameters are not read.
 */
public class ImageSaveTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Called on the main thread when the task ends, saved or not: the directory and the file name
     * it was saved under (null when nothing was saved).
     */
    public interface OnFinishListener {
        void onFinish(String savePath, String saveImageName);
    }

    private final String url;
    private final Context context;
    private final boolean toAlbum;
    private final boolean showToast;
    private final OnFinishListener listener;
    private final File dir;
    private final String name;

    public ImageSaveTask(String url, Context context, boolean toAlbum, boolean showToast, OnFinishListener listener) {
        this.url = url;
        // Only the application context is kept; it serves the pictures folder, the toast and the
        // media scanner.
        this.context = context.getApplicationContext();
        this.toAlbum = toAlbum;
        this.showToast = showToast;
        this.listener = listener;
        File pictures = toAlbum ? this.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : null;
        // getExternalFilesDir can return null when external storage is unavailable; the image
        // cache directory is then used, even for album saves.
        this.dir = pictures != null ? pictures : new File(FileCache.getAppImageCacheDirectory());
        this.name = CacheHelper.getFileNameFromUrl(url) + getExtension(url);
    }

    private static String getExtension(String url) {
        // Query and fragment are cut first, and only a dot after the last slash counts:
        // "/img/photo.PNG?w=1" gives ".png", while "/v1.2/photo" has no extension and gives
        // ".jpg".
        String path = url == null ? "" : url.replaceAll("[?#].*$", "");
        int dot = path.lastIndexOf('.');
        String ext = dot >= 0 && dot > path.lastIndexOf('/') ? path.substring(dot).toLowerCase() : "";
        // Any extension outside the six listed image types also falls back to ".jpg".
        return ext.matches("\\.(jpg|jpeg|png|gif|webp|bmp)") ? ext : ".jpg";
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (url == null) {
            return false;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir, name);
        File cached = ImageCache.getInstance().getFileForKey(url);
        try {
            // A cached copy avoids the network; otherwise the download writes straight into the
            // target file.
            if (cached.exists()) {
                copy(cached, target);
            } else if (!ImageManager.download(url, target)) {
                return false;
            }
        } catch (IOException e) {
            MLog.printStackTrace(e);
            return false;
        }
        if (toAlbum) {
            MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
        }
        // Success is judged by a non-empty file on disk, not by the copy or download call alone.
        return target.exists() && target.length() > 0;
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (showToast) {
            Toast.makeText(context, saved ? "保存成功!" : "保存失败", Toast.LENGTH_SHORT).show();
        }
        if (listener != null) {
            // The folder path is passed even on failure; only the name becomes null.
            listener.onFinish(dir.getAbsolutePath(), saved ? name : null);
        }
    }
}
