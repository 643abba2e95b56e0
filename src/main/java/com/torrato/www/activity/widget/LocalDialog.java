/*
 * A two-button confirm dialog that picks its content layout from the night-mode setting in
 * StyleManager, cannot be dismissed by touching outside, and exposes its title and both buttons
 * through getters so callers set their texts and click listeners.
 */
package com.torrato.www.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.manager.StyleManager;

public  class LocalDialog  extends Dialog{
    private Button left_btn;
    private Button right_btn;
    private TextView mTitle;

    public LocalDialog(Context context, int theme,String title,String left,String right) {
        super(context, theme);
        // init must run first, since it sets the content view and finds the views the setText
        // calls below use.
        init();
        // String concatenation turns a null argument into the text "null" instead of failing.
        mTitle.setText(""+title);
        left_btn.setText(""+left);
        right_btn.setText(""+right);
    }

    public LocalDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init(){
        if (StyleManager.getInstance().isNightMode()){
            setContentView(R.layout.login_people_layout);
        }
        else{
            setContentView(R.layout.login_layout_night);
        }
        setCanceledOnTouchOutside(false);
        left_btn = (Button) findViewById(R.id.left);
        right_btn = (Button) findViewById(R.id.right);
        mTitle = (TextView) findViewById(R.id.title);
    }

    public Button getLeft_btn() {
        return left_btn;
    }

    public Button getRight_btn() {
        return right_btn;
    }

    public TextView getTitle() {
        return mTitle;
    }
}
