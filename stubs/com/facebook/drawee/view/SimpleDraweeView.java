// Stand-in for Fresco's SimpleDraweeView: the served Fresco AARs need native SoLoader libraries and
// their dependencies resolve only as AARs; the app only casts to it and loads images into it as an
// ImageView.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
