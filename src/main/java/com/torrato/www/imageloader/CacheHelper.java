/*
 * Turns an image URL into a disk-cache file name, either the MD5 string of the URL or the URL
 * itself.
 */
package com.torrato.www.imageloader;

import com.activity.pdframework.util.StringUtils;

/**
 * 进行文件名的处理
 * 磁盘缓存的文件名策略
 */
public class CacheHelper {

    /**
     * 使用Url的md5码作为缓存的文件名
     */
    public static String getFileNameFromUrl(String url) {
        return StringUtils.getMD5Str(url);
    }


    /**
     * 较长,但是这种方式有利用调试
     */
    public static String getFileNameFromUrlWithOutMd5(String url) {
        if (url == null) {
            return url;
        }

        return url;
    }
}
