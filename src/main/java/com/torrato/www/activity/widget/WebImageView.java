/*
 * Shows the picture at one fixed URL. loadImage reports progress 0, then asks ImageUtils for the
 * bitmap. The callback shows the bitmap and reports 100 and success, or reports failure when no
 * bitmap came back. releaseResource sets a flag so that a callback arriving late does nothing.
 * Touches go through a GestureDetector, which sends confirmed single taps to the touch listener.
 */
package com.torrato.www.activity.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.torrato.www.utils.ImageUtils;

/**
 * Shows the picture at a URL, fetched through the image cache. The load listener hears how it
 * went, and a single tap goes to the touch listener.
 */
@SuppressLint("ViewConstructor")
public class WebImageView extends ImageView {
    private final String url;
    private final WebImageViewTouchListener touchListener;
    private final GestureDetector gestureDetector;
    private LoadListener loadListener;
    /**
     * Set by releaseResource and cleared by loadImage; the image callback checks it.
     */
    private boolean released = false;

    public WebImageView(Context context, String url, WebImageViewTouchListener touchListener) {
        super(context);
        this.url = url;
        this.touchListener = touchListener;
        setScaleType(ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returns true for the down event so the detector gets the rest of the gesture and
                // can confirm a single tap.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (WebImageView.this.touchListener != null) {
                    WebImageView.this.touchListener.onSingleTap(WebImageView.this, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void loadImage() {
        // Clears the flag first, so a reload after releaseResource can show its result.
        released = false;
        if (loadListener != null) {
            loadListener.onLoading(0);
        }
        ImageUtils.loadCallBackBitmapOnlyWifi(url, false, new ImageUtils.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap bitmap, int width, int height) {
                if (released) {
                    return;
                }
                // A null bitmap is the only failure signal. Loading reports just 0 and 100, never
                // anything in between.
                if (bitmap == null) {
                    if (loadListener != null) {
                        loadListener.onFail(url);
                    }
                    return;
                }
                setImageBitmap(bitmap);
                if (loadListener != null) {
                    loadListener.onLoading(100);
                    loadListener.onSuccess(bitmap);
                }
            }
        }, 0);
    }

    /**
     * Drops the picture; a load still running is then ignored.
     */
    public void releaseResource() {
        released = true;
        setImageDrawable(null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector consumes the event, ImageView's own touch handling is skipped.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public interface WebImageViewTouchListener {
        void onSingleTap(android.view.View view, float x, float y);
    }

    public interface LoadListener {
        void onSuccess(Bitmap bm);

        void onFail(String url);

        void onLoading(int percent);
    }
}
