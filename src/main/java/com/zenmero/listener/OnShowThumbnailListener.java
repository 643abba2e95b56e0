/*
 * Callback handed the thumbnail ImageView so the implementer can fill it.
 */
package com.zenmero.listener;

import android.widget.ImageView;

public interface OnShowThumbnailListener {
    public void onShowThumbnail(ImageView ivThumbnail);
}
