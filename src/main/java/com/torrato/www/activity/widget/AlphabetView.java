/*
 * Divides its height into 27 equal slots and maps the y of a touch to one slot. onTouchEvent keeps
 * the chosen slot in choose and reports a letter only when the slot changes. It clears choose on
 * release, and onDraw reads choose to paint that entry in selectColor.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter bar beside an alphabetical list: "其他" (back to the top) and A to Z, top to bottom.
 * Touching or sliding over a letter reports it once each time the letter changes. With the
 * search icon shown, the top entry is drawn as a magnifier.
 */
public class AlphabetView extends View {
    private static final String[] LETTERS = {"其他", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int defaultColor = Color.parseColor("#666666");
    private int selectColor = Color.parseColor("#D32F2F");
    private boolean showSearchIcon = false;
    /**
     * Index of the highlighted slot, or -1 when no finger is down.
     */
    private int choose = -1;
    private OnTouchingLetterChangedListener listener;

    public AlphabetView(Context context) {
        super(context);
    }

    public AlphabetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
        invalidate();
    }

    public void setSelectColor(int color) {
        selectColor = color;
        invalidate();
    }

    public void setShowSearchIcon(boolean showSearchIcon) {
        this.showSearchIcon = showSearchIcon;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: at 540 px high each of the 27 slots is 20 px, and the text size is 14 px or 45%
        // of the width, whichever is smaller.
        float slot = (float) getHeight() / LETTERS.length;
        paint.setTextSize(Math.min(slot * 0.7f, getWidth() * 0.45f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? selectColor : defaultColor);
            float cx = getWidth() / 2f;
            float cy = slot * i + slot / 2f;
            // The magnifier uses stroke style, which is switched back to fill afterwards so the
            // letters below it are drawn solid.
            if (i == 0 && showSearchIcon) {
                float r = slot / 4f;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(r / 2f);
                canvas.drawCircle(cx - r / 3f, cy - r / 3f, r, paint);
                canvas.drawLine(cx + r / 3f, cy + r / 3f, cx + r, cy + r, paint);
                paint.setStyle(Paint.Style.FILL);
            } else {
                // ascent is negative, so moving the baseline down by half of -(ascent + descent)
                // centres the glyph on cy.
                canvas.drawText(LETTERS[i], cx, cy - (paint.ascent() + paint.descent()) / 2f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: y of 100 on a 540 px bar gives 100 / 540 * 27 = 5.0, index 5, "E". Dragging
        // below the bar gives 27 or more, which the range check ignores, so the last letter
        // reported stays chosen.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Because it reports only on a change, sliding within one slot does not report the
                // same letter twice.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so that touching the same letter in the next gesture reports it again.
                choose = -1;
                invalidate();
                return true;
            default:
                // Every event is consumed, so the view keeps receiving the rest of the gesture.
                return true;
        }
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
