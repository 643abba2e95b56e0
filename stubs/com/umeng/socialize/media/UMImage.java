package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng social's share image: an image URL or a drawable resource.
 */
public class UMImage implements UMediaObject {

    private String url;
    private int resId;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
