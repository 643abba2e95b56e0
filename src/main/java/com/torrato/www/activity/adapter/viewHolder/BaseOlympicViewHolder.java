/*
 * Binds the first GroupData of a NewsGroup into five text views: two gold-count digits, a date
 * label, a distance text and a short title. A click opens that item through
 * NewsListItemClickListener. The item background is reapplied on every bind, even when the group
 * is empty.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;

public class BaseOlympicViewHolder extends RecyclerView.ViewHolder {
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;

    public BaseOlympicViewHolder(View convertView) {
        super(convertView);
        text1 = (TextView) convertView.findViewById(R.id.olympic_icon4);
        text2 = (TextView) convertView.findViewById(R.id.olympic_textchannel6);
        text3 = (TextView) convertView.findViewById(R.id.rl_mylove_self);
        text4 = (TextView) convertView.findViewById(R.id.mylove_btn_go);
        text5 = (TextView) convertView.findViewById(R.id.mylove_icon);
    }

    public static BaseOlympicViewHolder newInstance(Context context) {
        // A null parent means the root's layout_ attributes are not applied at inflation time.
        View convertView = LayoutInflater.from(context).inflate(R.layout.test_appcomt, null);
        BaseOlympicViewHolder baseOlympicViewHolder = new BaseOlympicViewHolder(convertView);
        return baseOlympicViewHolder;
    }

    public void onBindViewHolder(NewsGroup newsGroup, Context context) {
        // Styling runs before the data guard, so the background is refreshed even when nothing
        // else is bound.
        initStyle(itemView);
        // With no first item, the texts and click listener keep the state of a recycled holder.
        if (newsGroup != null && newsGroup.getGroup_data() != null && newsGroup.getGroup_data().size() > 0) {
            final GroupData groupData = newsGroup.getGroup_data().get(0);
            String shorttitle = groupData.getShort_title();
            String currentdate = groupData.getCurrent_date();
            String distancetime = groupData.getDistance_time();
            String goldmedal = groupData.getGold_medal();
            // Same two-digit rule as the picture variant: "5" shows 0 and 5, "23" shows 2 and 3,
            // and empty shows 0 and 0. Longer values leave both fields unchanged.
            if (!TextUtils.isEmpty(goldmedal)) {
                if (goldmedal.length() == 1){
                    text1.setText("0");
                    text2.setText(goldmedal);
                } else if (goldmedal.length() == 2){
                    text1.setText(""+goldmedal.charAt(0));
                    text2.setText(""+goldmedal.charAt(1));
                }
            } else {
                text1.setText("0");
                text2.setText("0");
            }

            // Appends a fixed suffix to the current date.
            text3.setText(currentdate + " 奥运第");
            text4.setText(distancetime);
            text5.setText(shorttitle);
            itemView.setOnClickListener(new NewsListItemClickListener(context, groupData));
        }
    }

    private static void initStyle(View convertView) {
        StyleManager.getInstance().setItemBackground(convertView);
    }
}
