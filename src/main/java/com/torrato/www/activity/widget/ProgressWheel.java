/*
 * Draws a full ring in the rim colour and, over it, an arc in the bar colour whose sweep is the
 * progress. Both use a 3 dp stroke inside the padding.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by the progress, in degrees from 0 to 360.
 */
public class ProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Sweep in degrees, kept between 0 and 360 by setProgress.
     */
    private int progress = 0;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(stroke);
        rimPaint.setColor(Color.parseColor("#DDDDDD"));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(stroke);
        barPaint.setColor(Color.parseColor("#D32F2F"));
    }

    public void setProgress(int progress) {
        // Clamped: 400 gives a full ring and -5 an empty one.
        this.progress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so moving in by half its width keeps the ring from
        // being cut off at the view's edges.
        float inset = rimPaint.getStrokeWidth() / 2f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // Starting at -90 degrees puts zero at the top, and a positive sweep runs clockwise; e.g.
        // 90 fills the top-right quarter.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
    }
}
