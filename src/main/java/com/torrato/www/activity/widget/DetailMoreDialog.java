/*
 * Builds five rows in code when constructed and opens at the bottom at full width. setMoreInfo
 * sets the page that a choice applies to and recolours the rows to mark the current size, so it
 * belongs before show. A click saves the size through SettingManager, passes it to JSManager for
 * the page, and closes the sheet.
 */
package com.torrato.www.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.torrato.www.activity.R;
import com.torrato.www.manager.JSManager;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.manager.StyleManager;

/**
 * The "more" sheet of a detail page: the text sizes 1 to 5, the current one marked. Picking one
 * stores it and applies it to the page at once.
 */
public class DetailMoreDialog extends Dialog {
    /**
     * Row i shows LABELS[i] and stands for size i + 1, so the order of this array is the order of
     * the sizes.
     */
    private static final int[] LABELS = {R.string.font_text_1, R.string.font_text_2, R.string.font_text_3,
            R.string.font_text_4, R.string.font_text_abbr_0};

    private final LinearLayout sizes;
    private WebView webView;

    public DetailMoreDialog(Context context, int theme) {
        super(context, theme);
        boolean night = StyleManager.getInstance().isNightMode();
        sizes = new LinearLayout(context);
        sizes.setOrientation(LinearLayout.VERTICAL);
        sizes.setBackgroundColor(night ? Color.parseColor("#2B3440") : Color.WHITE);
        for (int i = 0; i < LABELS.length; i++) {
            final int size = i + 1;
            TextView item = new TextView(context);
            item.setText(LABELS[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingManager.setFontSize(size);
                    // webView is read at click time, so it is whatever setMoreInfo last set.
                    JSManager.setTextSize(webView, size);
                    dismiss();
                }
            });
            sizes.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(sizes);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        // Touching outside closes the sheet without changing the size.
        setCanceledOnTouchOutside(true);
    }

    /**
     * The page the chosen size applies to, and the size to mark.
     */
    public void setMoreInfo(WebView webView, int textSize) {
        this.webView = webView;
        boolean night = StyleManager.getInstance().isNightMode();
        for (int i = 0; i < sizes.getChildCount(); i++) {
            TextView item = (TextView) sizes.getChildAt(i);
            // Row i marks size i + 1: for textSize 3 the third row is red and the others take the
            // day or night text colour. A textSize outside 1 to 5 marks no row.
            item.setTextColor(i + 1 == textSize ? Color.parseColor("#D32F2F")
                    : (night ? Color.parseColor("#86A6B6") : Color.parseColor("#333333")));
        }
    }
}
