/*
 * An ImageView that, when night mode is on at construction, replaces its image with a night
 * drawable read from its XML attributes. The choice is made only then, so a later mode change does
 * not swap the image.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torrato.www.R;
import com.torrato.www.manager.StyleManager;

/**
 * 图标
 */
public class IconImageView extends ImageView {
    private Drawable imageSrcNight;

    public IconImageView(Context context) {
        this(context, null);
    }

    public IconImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IconImageView, 0, 0);
        initByAttributes(attributes);
        attributes.recycle();
        init();
    }

    public IconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IconImageView, defStyleAttr, 0);
        initByAttributes(attributes);
        attributes.recycle();
        init();
    }

    protected void initByAttributes(TypedArray attributes) {
        // Index 0 is the first attribute of the IconImageView styleable. If that attribute is
        // missing, the drawable is null and init keeps the normal image.
        imageSrcNight = attributes.getDrawable(0);
    }

    private void init() {
        if (StyleManager.getInstance().isNightMode()) {
            if (imageSrcNight != null) {
                setImageDrawable(imageSrcNight);
            }
        }
    }
}
