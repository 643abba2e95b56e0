/*
 * A LinearLayout that inflates a layout containing an ExpandableTextView, colours its text once
 * for night or day mode, and forwards setText to it.
 */
package com.torrato.www.activity.widget.Comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.ExpandableTextView;
import com.torrato.www.base.App;
import com.torrato.www.manager.StyleManager;

public class CommentTextView extends LinearLayout {

    private ExpandableTextView myTextView;
    private Context context;

    public CommentTextView(Context context) {
        super(context);
        // context is stored before init because init inflates with it.
        this.context = context;
        init();
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated without a parent, then added with match-parent width and wrap-content height.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.comment_textview, null);
        myTextView = (ExpandableTextView) view.findViewById(R.id.answer_line);
        // The colour is picked only at construction; switching mode later does not recolour an
        // existing instance.
        if (StyleManager.getInstance().isNightMode()) {
            myTextView.setTextColor(App.getInstance().getResources().getColor(R.color.comment_parent_content_night));
        } else {
            myTextView.setTextColor(App.getInstance().getResources().getColor(R.color.abc_primary_text_material_dark));
        }

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(view, params);
    }


    public void setText(CharSequence text) {
        myTextView.setText(text);
    }

    public ExpandableTextView getMyTextView() {
        return myTextView;
    }

    /**
     * Replaces only the reference that setText uses; the inflated view stays in the layout.
     */
    public void setMyTextView(ExpandableTextView myTextView) {
        this.myTextView = myTextView;
    }
}
