/*
 * Shows a tip TextView in one of two states, reading the night mode setting on every call to pick
 * the text color. The warning state uses a red color and disables the view; the other state uses a
 * green color and enables it.
 */
package com.torrato.www.manager.usercenter.Utils;

import android.view.View;
import android.widget.TextView;

import com.torrato.www.R;
import com.torrato.www.base.App;
import com.torrato.www.manager.StyleManager;

public class ViewUtils {
    public static void showTipsWarning(TextView tipsView){
        // A null view is ignored, so callers need no null check of their own.
        if(null!=tipsView){
            tipsView.setVisibility(View.VISIBLE);
            if(StyleManager.getInstance().isNightMode()){
                tipsView.setTextColor(App.getInstance().getResources().getColor(R.color.night_red));
            }else{
                tipsView.setTextColor(App.getInstance().getResources().getColor(R.color.ask_text_red));
            }
            tipsView.setEnabled(false);

        }
    }

    public static void showTipsDown(TextView tipsView){
        if(null!=tipsView){
            tipsView.setVisibility(View.VISIBLE);
            if(StyleManager.getInstance().isNightMode()){
                tipsView.setTextColor(App.getInstance().getResources().getColor(R.color.night_green));
            }else{
                tipsView.setTextColor(App.getInstance().getResources().getColor(R.color.reg_down_text_color));
            }
            tipsView.setEnabled(true);

        }
    }
}
