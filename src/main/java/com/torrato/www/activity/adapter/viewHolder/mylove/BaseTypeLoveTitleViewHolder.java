/*
 * Inflates the night or day title layout, depending on StyleManager's mode, and wraps it in a
 * holder with no binding, so the row shows only what the layout itself contains.
 */
package com.torrato.www.activity.adapter.viewHolder.mylove;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.torrato.www.activity.R;
import com.torrato.www.manager.StyleManager;

public class BaseTypeLoveTitleViewHolder extends RecyclerView.ViewHolder {


    public BaseTypeLoveTitleViewHolder(View itemView) {
        super(itemView);

    }

    public static BaseTypeLoveTitleViewHolder newInstance(Context context) {
        View view = null;
        if (StyleManager.getInstance().isNightMode()) {
            //加载夜间模式头部局
            view = LayoutInflater.from(context).inflate(R.layout.testrefresh_layout, null);
        } else {
            //加载布局
            view = LayoutInflater.from(context).inflate(R.layout.test_news_content, null);
        }

        return new BaseTypeLoveTitleViewHolder(view);
    }
}
