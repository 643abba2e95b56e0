/*
 * Builds a bottom sheet entirely in code, and each setter returns the sheet so calls can chain.
 * builder() must run first: it makes the dialog, the tip row, the column that holds the items, and
 * the cancel row, and every other method works on those. addSheetItem appends rows to the column
 * in call order, and show() opens the dialog. Day or night colours are read once in builder, so a
 * later mode change does not restyle a sheet that is already built.
 */
package com.torrato.www.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrato.www.manager.StyleManager;

/**
 * A sheet of choices rising from the bottom: an optional tip, the items in the order added, and a
 * cancel button. Picking an item closes the sheet and tells the item's listener its number,
 * counted from 1.
 */
public class ActionSheetDialog {

    /**
     * Each constant holds a "#RRGGBB" string, which addSheetItem passes to Color.parseColor when
     * it makes the row.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E"), BLACK("#333333"), Night("#86A6B6");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static final int DEFAULT_TEXT_SIZE = 18;

    private final Context context;
    private Dialog dialog;
    private LinearLayout content;
    private TextView tip;
    private TextView cancel;
    /**
     * Counts the items added so far; addSheetItem increments it before using it, so the first item
     * reports 1.
     */
    private int itemCount = 0;
    private boolean nightMode;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // Kept in a field because addSheetItem reads it later to colour its divider lines.
        nightMode = StyleManager.getInstance().isNightMode();
        int background = nightMode ? Color.parseColor("#2B3440") : Color.WHITE;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(background);

        tip = newRow("", Color.GRAY, 14);
        // Hidden until setTip is called, so a sheet without a tip shows no empty row above its
        // items.
        tip.setVisibility(View.GONE);
        root.addView(tip);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        root.addView(content);
        // The cancel row only dismisses the sheet and calls no item listener.
        cancel = newRow("取消", nightMode ? Color.parseColor("#86A6B6") : Color.parseColor("#333333"), DEFAULT_TEXT_SIZE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = dp(8);
        root.addView(cancel, cancelParams);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // With a transparent window background only the root's own colour shows, and the
            // window sits at the bottom edge at full screen width.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        return this;
    }

    /**
     * Needs builder() first, because tip is created there; textSize is read as sp.
     */
    public ActionSheetDialog setTip(String text, int textSize, int color) {
        tip.setText(text);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tip.setTextColor(color);
        tip.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Whether the back key closes the sheet.
     */
    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Whether the sheet offers its cancel button.
     */
    public ActionSheetDialog setCancelClickable(boolean clickable) {
        cancel.setVisibility(clickable ? View.VISIBLE : View.GONE);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
        return addSheetItem(text, color, DEFAULT_TEXT_SIZE, listener);
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, int textSize,
                                          final OnSheetItemClickListener listener) {
        // Captured as a final value so each row's click reports the number it had when added; the
        // third call reports 3.
        final int which = ++itemCount;
        SheetItemColor itemColor = color == null ? SheetItemColor.Blue : color;
        TextView item = newRow(text, Color.parseColor(itemColor.getColor()), textSize);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed in every case, and a null listener only closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        // content holds both the items and the 1-pixel lines between them, so a line goes in only
        // when something is already there: three items give item, line, item, line, item.
        if (content.getChildCount() > 0) {
            View line = new View(context);
            line.setBackgroundColor(nightMode ? Color.parseColor("#3E4D60") : Color.parseColor("#E5E5E5"));
            content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        content.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Every row (tip, items and cancel) gets centred text, a height of at least 48 dp, 12 dp of
     * side padding and 8 dp of top and bottom padding.
     */
    private TextView newRow(String text, int color, int textSize) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        row.setGravity(Gravity.CENTER);
        row.setMinHeight(dp(48));
        row.setPadding(dp(12), dp(8), dp(12), dp(8));
        return row;
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded to the nearest whole pixel: at density 1.3, dp(8) is 10.4
        // + 0.5 = 10.9, which truncates to 10.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
