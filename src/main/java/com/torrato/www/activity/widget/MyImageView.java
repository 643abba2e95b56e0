/*
 * Draws the normal image first. Then, when night mode is on and allowed and an image is set, it
 * covers the whole canvas with translucent black.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torrato.www.manager.StyleManager;

/**
 * An ImageView whose picture is dimmed in night mode, unless that is switched off.
 */
public class MyImageView extends ImageView {
    /**
     * Black at alpha 102 of 255, about 40% opacity.
     */
    private static final int NIGHT_SHADE = Color.argb(102, 0, 0, 0);

    private boolean enableNightMode = true;

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableNightMode(boolean enableNightMode) {
        this.enableNightMode = enableNightMode;
        // Redraws at once, so the change shows without waiting for another draw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (enableNightMode && getDrawable() != null && StyleManager.getInstance().isNightMode()) {
            canvas.drawColor(NIGHT_SHADE);
        }
    }
}
