/*
 * Shows a single title row. getInstance always inflates the same layout, with no night variant.
 * onBindViewHolder reapplies StyleManager's text colour and background before setting the title,
 * so a reused row picks up the current day or night style.
 */
package com.torrato.www.activity.adapter.viewHolder.paper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.manager.StyleManager;

public class NewsTitleViewHolder extends RecyclerView.ViewHolder {

    TextView pageName;

    public NewsTitleViewHolder(View itemView) {
        super(itemView);
        pageName = (TextView)itemView.findViewById(R.id.ll_button);
    }

    public static NewsTitleViewHolder getInstance(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.toas_a, null);
        return new NewsTitleViewHolder(view);
    }

    public void onBindViewHolder(String title, Context context){


        initStyle(itemView);
        pageName.setText(title);
    }

    /**
     * Both calls run on every bind, so a mode switch takes effect as soon as rows are rebound.
     */
    private void initStyle(View convertView) {

        StyleManager.getInstance().setItemTitleTextColor(pageName);
        StyleManager.getInstance().setItemBackground(convertView);
    }
}
