/*
 * Downloads one URL to a file by streaming into a sibling ".tmp" file and renaming it onto the
 * target only after the whole body has arrived, so the target path never receives a partial file.
 * A Control object shared with other threads through volatile flags lets them pause the copy loop
 * or cancel it. On any failure, early return or cancel, the temp file is deleted. download blocks
 * the calling thread until it finishes.
 */
package com.torrato.www.manager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 单个文件的下载：先写到临时文件，完整后改名，可以暂停和取消。
 */
public class DownloadManager {

    /**
     * 下载的进展，在主线程回调
     */
    public interface IDownloadFinishListener {
        void onStart();

        /**
         * @param url  下载的地址
         * @param path 保存到本地的路径
         */
        void onSuccess(String url, String path);

        void onFail();
    }

    /**
     * 一次下载的控制：paused时下载停在原处等待，canceled时放弃并删掉临时文件
     */
    public static class Control {
        /**
         * Volatile so that a flag set on another thread is seen by the copy loop without locking.
         */
        volatile boolean paused;
        volatile boolean canceled;
    }

    /**
     * 把url下载到file
     *
     * @return 是否下载完整
     */
    public static boolean download(String url, File file, Control control) {
        // For example, "a.mp3" is written as "a.mp3.tmp" first.
        File temp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        boolean success = false;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 returns false; the finally block still disconnects and
            // deletes the temp file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                // Pause is checked once per chunk of up to 8192 bytes and polled every 200 ms. A
                // cancel ends the wait so that the check below can exit.
                while (control.paused && !control.canceled) {
                    Thread.sleep(200);
                }
                if (control.canceled) {
                    return false;
                }
                out.write(buffer, 0, len);
            }
            // Closed before the rename so every byte is flushed. out is set to null so that
            // finally doesn't close it a second time.
            out.close();
            out = null;
            // Cancel is checked again because it may be set after the last chunk. The result of
            // renameTo decides success.
            success = !control.canceled && temp.renameTo(file);
            return success;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
            if (connection != null) {
                connection.disconnect();
            }
            // Runs on every exit path, including the early returns, so no partial or failed temp
            // file is left behind.
            if (!success) {
                temp.delete();
            }
        }
    }
}
