/*
 * Downloads an image URL into a given file through the shared HttpBot instance.
 */
package com.torrato.www.imageloader;

import com.torrato.www.http.HttpBot;

import java.io.File;

/**
 * 默认图片加载器
 */
public class ImageManager {

    /**
     * 图片连接的超时时间
     */
    private static final int DEFAULT_IMAGE_CONNECT_TIMEOUT = 5000;
    /**
     * 图片读取的超时时间
     */
    private static final int DEFAULT_IMAGE_READ_TIMEOUT = 10000;

    public static boolean download(String url, File file) {
        // A null url or file returns false without any network call; otherwise saveToFile's result
        // is returned.
        if (url == null || file == null) {
            return false;
        }

        return HttpBot.getInstance().saveToFile(url, file);
    }

}
