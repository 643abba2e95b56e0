/*
 * Ties an animated drawable's running state to the view's visibility: making the view visible
 * starts the animation, and making it invisible or gone stops it.
 */
package com.melnedor.views;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 正在播放的标记：显示时播放动画图片，隐藏时停止。
 */
public class PowerImageViewGif extends ImageView {

	public PowerImageViewGif(Context context) {
		super(context);
	}

	public PowerImageViewGif(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		Drawable drawable = getDrawable();
		// Other drawables are shown unchanged, and a drawable set after this call is not started
		// until visibility is set again.
		if (drawable instanceof Animatable) {
			if (visibility == View.VISIBLE) {
				((Animatable) drawable).start();
			} else {
				((Animatable) drawable).stop();
			}
		}
	}
}
