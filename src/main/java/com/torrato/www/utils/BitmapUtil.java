/*
 * Renders a QR code with ZXing's QRCodeWriter into an Android bitmap, with an optional logo in the
 * middle. The encoder's BitMatrix is turned point by point into black and white ARGB values. Those
 * values are copied into a new bitmap, and the logo is drawn over it through a Canvas. A
 * WriterException from encoding goes to the caller.
 */
package com.torrato.www.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class BitmapUtil {

    private static final int QR_SIZE = 400;

    /**
     * A QR code of content, QR_SIZE pixels square, with the logo drawn at its centre over a fifth
     * of its width when logo is not null. The high error correction keeps it readable under the
     * logo.
     */
    public static Bitmap createZxingBitmap(String content, Bitmap logo) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        // QRCodeWriter scales the code up to the requested size but never shrinks it, so width and
        // height are read from the matrix below rather than taken as QR_SIZE.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: point (x, y) lands at y * width + x, the layout setPixels reads
                // with a stride of width.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            // With a 400-pixel code the logo is 80 pixels square, spanning 160 to 240 on both
            // axes; a null source rect makes drawBitmap scale the whole logo into it.
            int logoSize = width / 5;
            int left = (width - logoSize) / 2;
            int top = (height - logoSize) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
        }
        return bitmap;
    }
}
