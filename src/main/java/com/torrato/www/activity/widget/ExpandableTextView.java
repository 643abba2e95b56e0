/*
 * onMeasure decides the look on every layout pass. It first measures the text with no line limit
 * to count its lines. Only when that count exceeds the limit does it show the toggle and, if
 * collapsed, measure again with the limit. A tap flips the state, writes it to the row's array
 * when one is given, and requests a new layout, which runs that measuring again. findViews must
 * run before the child views are used, so every public entry calls it.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrato.www.activity.R;

/**
 * Text that shows at most MAX_COLLAPSED_LINES lines until its toggle ("全文") is tapped, and all
 * of it until the toggle ("收起") is tapped again. The toggle shows only when the text is longer.
 * The text is the child R.id.expandable_text and the toggle R.id.expand_collapse; both are made
 * when the layout has none. In a list, the state is kept per position in the given array.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 4;

    private TextView mTv;
    private TextView mButton;
    private boolean mCollapsed = true;
    /**
     * Null unless the three-argument setText gave an array; that array is then shared with the
     * list, so a recycled view restores its row's state.
     */
    private SparseBooleanArray mCollapsedStatus;
    private int mPosition;

    public ExpandableTextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The code-only constructor has no inflated children, so the views are made here; the
        // inflating constructor waits for onFinishInflate instead.
        findViews();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        // Runs once; later calls keep the views already found or made.
        if (mTv != null) {
            return;
        }
        mTv = (TextView) findViewById(R.id.expandable_text);
        if (mTv == null) {
            mTv = new TextView(getContext());
            mTv.setId(R.id.expandable_text);
            addView(mTv, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mButton = (TextView) findViewById(R.id.expand_collapse);
        if (mButton == null) {
            mButton = new TextView(getContext());
            mButton.setId(R.id.expand_collapse);
            // ARGB colour at full opacity, set only on a toggle made here; a toggle from the
            // layout keeps its own colour.
            mButton.setTextColor(0xFF3E7BC4);
            addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        mButton.setOnClickListener(this);
        mButton.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        mCollapsed = !mCollapsed;
        if (mCollapsedStatus != null) {
            mCollapsedStatus.put(mPosition, mCollapsed);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findViews();
        // Reset first so the count below covers the whole text, not the lines left by an earlier
        // collapse.
        mButton.setVisibility(GONE);
        mTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTv.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        mButton.setVisibility(VISIBLE);
        mButton.setText(mCollapsed ? "全文" : "收起");
        if (mCollapsed) {
            mTv.setMaxLines(MAX_COLLAPSED_LINES);
        }
        // A second pass is needed because the toggle's visibility and the line limit changed the
        // children's sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setText(CharSequence text) {
        findViews();
        // Drops any row array, so a plain setText is not tied to a list position.
        mCollapsedStatus = null;
        mCollapsed = true;
        mTv.setText(text);
        requestLayout();
    }

    /**
     * Shows text for the row at position; the row's state is read from and kept in
     * collapsedStatus, collapsed when not yet there.
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        setText(text);
        // Set after setText, which reset these fields; the layout it requested runs later, so it
        // measures with this row's state.
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        mCollapsed = collapsedStatus == null || collapsedStatus.get(position, true);
    }

    public void setTextColor(int color) {
        findViews();
        mTv.setTextColor(color);
    }
}
