/*
 * Draws the view's drawable as a circle that fills the smaller side of the padded area. onDraw
 * turns the drawable into a bitmap with toBitmap, scales it to cover that square, centres it with
 * a shader matrix, and paints a circle with the shader. The paint and matrix fields are reused on
 * every draw. With no drawable, or no room inside the padding, the normal ImageView drawing is
 * used instead.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle: the picture is scaled to cover the view and cut round.
 */
public class RoundImageView extends ImageView {
    /**
     * Reused across draws; onDraw replaces its shader on every call.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = toBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Guards against drawing into a zero or negative area and against dividing by a missing
        // bitmap's size below.
        if (bitmap == null || width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        float size = Math.min(width, height);
        // The shorter bitmap side is scaled to the circle's diameter, so the picture covers the
        // circle and the longer side is cropped. For example, a 200x100 view and a 400x300 bitmap
        // give size 100 and scale 1/3, so the bitmap becomes about 133x100.
        float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        float left = getPaddingLeft() + (width - size) / 2f;
        float top = getPaddingTop() + (height - size) / 2f;
        matrix.setScale(scale, scale);
        // Centres the scaled bitmap on the circle's square. In the example, left is 50, so x = 50
        // + (100 - 133.3) / 2 ≈ 33.3 and y = 0.
        matrix.postTranslate(left + (size - bitmap.getWidth() * scale) / 2f, top + (size - bitmap.getHeight() * scale) / 2f);
        // CLAMP repeats edge pixels, so any area the bitmap misses is filled with its edge colour
        // rather than left empty.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(left + size / 2f, top + size / 2f, size / 2f, paint);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size (a value of 0 or -1) is rendered at 1x1, so
        // createBitmap never gets a zero size.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
