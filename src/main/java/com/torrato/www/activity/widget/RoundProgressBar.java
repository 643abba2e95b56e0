/*
 * Draws a round status icon whose look depends only on the state set through changeBackground.
 * onDraw strokes a circle and then a path built for that state: an arrow, a tick, or nothing. The
 * paint and path fields are shared and rebuilt on every draw.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round download button of an audio row: an arrow while not downloaded, a ring while
 * downloading and a tick once downloaded.
 */
public class RoundProgressBar extends View {

    public enum State {
        STATE_UNDOWNLOAD, STATE_DOWNLOADING, STATE_DOWNLOADED
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Starts as not downloaded, so a new view shows the arrow until changeBackground is called.
     */
    private State state = State.STATE_UNDOWNLOAD;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A 2dp stroke, turned into pixels with the screen density.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void changeBackground(State state) {
        this.state = state;
        // Only the field changes here; the new look appears when invalidate brings on the next
        // onDraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The stroke is centred on the circle's edge, so the radius is inset by one full stroke
        // width to keep it inside the view. A 48px-square view at density 2 gets a 4px stroke and
        // a radius of 20.
        float r = Math.min(w, h) / 2f - paint.getStrokeWidth();
        float cx = w / 2f, cy = h / 2f;
        // The path is a shared field, so it is cleared first, or shapes from earlier states would
        // stay drawn.
        path.reset();
        switch (state) {
            case STATE_DOWNLOADED:
                paint.setColor(Color.parseColor("#4CAF50"));
                path.moveTo(cx - r / 2f, cy);
                path.lineTo(cx - r / 8f, cy + r / 3f);
                path.lineTo(cx + r / 2f, cy - r / 3f);
                break;
            // Leaves the path empty, so this state draws the ring only.
            case STATE_DOWNLOADING:
                paint.setColor(Color.parseColor("#D32F2F"));
                break;
            default:
                paint.setColor(Color.parseColor("#888888"));
                // A vertical shaft from half a radius above the centre to half a radius below,
                // followed by two strokes that meet at its lower end to form the arrowhead.
                path.moveTo(cx, cy - r / 2f);
                path.lineTo(cx, cy + r / 2f);
                path.moveTo(cx - r / 3f, cy + r / 6f);
                path.lineTo(cx, cy + r / 2f);
                path.lineTo(cx + r / 3f, cy + r / 6f);
                break;
        }
        canvas.drawCircle(cx, cy, r, paint);
        canvas.drawPath(path, paint);
    }
}
