/*
 * Pinch-zooms the image by scaling the whole view, keeping the running scale between 1 and
 * MAX_SCALE as the gesture detector reports factors.
 */
package com.melnedor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可用两指缩放(1到4倍)的大图。
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;

	public PhotoView(Context context) {
		super(context);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// For example, a scale of 3 times a factor of 1.5 is 4.5, which is held at
						// 4; shrinking never goes below 1.
						scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
						setScaleX(scale);
						setScaleY(scale);
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Every touch is consumed so the detector sees the whole gesture; as a result, the view
		// gets no clicks.
		return true;
	}
}
