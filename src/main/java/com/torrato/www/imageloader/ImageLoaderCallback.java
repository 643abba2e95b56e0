package com.torrato.www.imageloader;

import android.graphics.Bitmap;

/**
 * 供返回图片使用的回调函数
 */
public interface ImageLoaderCallback {

    /**
     * 图片下载完成后发送handler以更新UI.
     * @param bitmap
     */
    public void sendLoadedMessage(Bitmap bitmap);

    /**
     * 当图片成功加载后在handler更新操作UI.
     *
     * @param bitmap
     *     转为<code>android.graphics.Bitmap</code> 或者
     *     <code>android.graphics.drawable.BitmapDrawable</code>.
     * @return true : 更新已完成.
     * @return false : 需要显示替代的图片.
     */
    public boolean handleImageLoaded(final Bitmap bitmap);
}
