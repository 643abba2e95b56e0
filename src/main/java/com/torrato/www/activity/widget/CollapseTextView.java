/*
 * Keeps the text view at index 0 and the "show all" view after it. findViews creates them once and
 * is called from every entry point, so both constructor paths end with the two views present. Each
 * measure pass decides again whether the text is cut.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrato.www.activity.R;

/**
 * Text cut to MAX_LINES lines. When it is longer, the "show all" child (R.id.gv_my_evaluate_addpic,
 * made when the layout has none) appears, and tapping it goes to the show listener, which shows
 * the whole text elsewhere.
 */
public class CollapseTextView extends LinearLayout {
    private static final int MAX_LINES = 3;

    private TextView mTv;
    private TextView mShow;

    public CollapseTextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        findViews();
    }

    public CollapseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children from the layout are not added yet, so findViews waits for onFinishInflate,
        // where an R.id.gv_my_evaluate_addpic child from the layout can be found.
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        if (mTv != null) {
            return;
        }
        mTv = new TextView(getContext());
        // Index 0 keeps the text above the show view, whether that view comes from the layout or
        // is added below.
        addView(mTv, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mShow = (TextView) findViewById(R.id.gv_my_evaluate_addpic);
        if (mShow == null) {
            mShow = new TextView(getContext());
            mShow.setId(R.id.gv_my_evaluate_addpic);
            mShow.setText("查看全部");
            mShow.setTextColor(0xFF3E7BC4);
            addView(mShow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        mShow.setVisibility(GONE);
    }

    public void setText(CharSequence text) {
        findViews();
        mTv.setText(text);
        requestLayout();
    }

    public void setShowClickListener(View.OnClickListener listener) {
        findViews();
        mShow.setOnClickListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findViews();
        // Reset on every pass, so text that has become shorter hides the show view again.
        mShow.setVisibility(GONE);
        mTv.setMaxLines(Integer.MAX_VALUE);
        // A first pass with no line limit gives the full line count. Example: five lines exceed
        // MAX_LINES, so the show view appears and a second pass measures the text cut to three
        // lines.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTv.getLineCount() > MAX_LINES) {
            mShow.setVisibility(VISIBLE);
            mTv.setMaxLines(MAX_LINES);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
