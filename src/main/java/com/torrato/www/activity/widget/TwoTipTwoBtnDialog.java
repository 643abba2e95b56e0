/*
 * Dialog with a title, a message and left and right buttons; its layout is picked from the
 * night-mode flag when it is constructed. It sets no text or actions itself, so callers fill in
 * the views returned by the getters.
 */
package com.torrato.www.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.manager.StyleManager;

public class TwoTipTwoBtnDialog extends Dialog {
    private Context context;
    private TextView tvTitle;
    private TextView tvMsg;
    private Button btnLeft;
    private Button btnRight;

    public TwoTipTwoBtnDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        if (StyleManager.getInstance().isNightMode()) {
            setContentView(R.layout.user_nickname_layout_night);
        }else{
            setContentView(R.layout.user_info_layout);
        }
        // The views are looked up only after setContentView, since findViewById searches the
        // content that was just set.
        tvTitle = (TextView) findViewById(R.id.user_nickname);
        tvMsg = (TextView) findViewById(R.id.nick);
        btnLeft = (Button) findViewById(R.id.nick_name);
        btnRight = (Button) findViewById(R.id.nick_arrow);
    }

    /**
     * Performs the same lookups as the first constructor, with its own choice of layout for each
     * mode.
     */
    public TwoTipTwoBtnDialog(Context context, int theme, int style) {
        super(context, theme);
        this.context = context;
        if (StyleManager.getInstance().isNightMode()) {
            setContentView(R.layout.user_nickname_layout);
        }else{
            setContentView(R.layout.user_info_layout_night);
        }
        tvTitle = (TextView) findViewById(R.id.user_nickname);
        tvMsg = (TextView) findViewById(R.id.nick);
        btnLeft = (Button) findViewById(R.id.nick_name);
        btnRight = (Button) findViewById(R.id.nick_arrow);
    }

    /**
     * Return the same view instances each time, so text or listeners set on them show in the
     * dialog.
     */
    public TextView getTitleView() {
        return tvTitle;
    }

    public TextView getMagView() {
        return tvMsg;
    }

    public Button getLeftBtn() {
        return btnLeft;
    }

    public Button getRightBtn() {
        return btnRight;
    }

}
