/*
 * Builds a row of equal-width buttons from the first item of a news group, each button opening its
 * own link. On every bind the container is emptied and the buttons are inflated and added again. A
 * one-pixel vertical divider goes between neighbours, none after the last. Each click goes through
 * NewsListItemClickListener, using a minimal GroupData built from the button's link and type.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.entry.Button;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.ImageUtils;

import java.util.List;

public class BaseTypeTopicButtonViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout btn_lay;
    private View mLine;

    public BaseTypeTopicButtonViewHolder(View itemView) {
        super(itemView);
        btn_lay = (LinearLayout) itemView.findViewById(R.id.base_type8_reply_count);
        mLine = itemView.findViewById(R.id.line);
    }

    public static BaseTypeTopicButtonViewHolder newInstance(Context context) {
        View view  = LayoutInflater.from(context).inflate(R.layout.user_email_layout_night, null);
        return new BaseTypeTopicButtonViewHolder(view);
    }

    /**
     * Styling runs before the null checks, so even a row with no data gets the mode background and
     * divider color.
     */
    public void onBindViewHolder(NewsGroup newsGroup, final Context context) {
        initStyle(itemView);
        // These early returns happen before removeAllViews, so the container keeps whatever the
        // previous bind added.
        if (newsGroup == null) {
            return;
        }
        List<GroupData> groupDataList = newsGroup.getGroup_data();
        if (groupDataList == null) {
            return;
        }
        if (groupDataList.size() <= 0) {
            return;
        }
        // Clearing comes before the button-list check, so an item without buttons ends up as an
        // empty row, not one holding earlier buttons.
        btn_lay.removeAllViews();
        GroupData groupData = groupDataList.get(0);
        List<Button> btnList = groupData.getButtons();
        if (!CheckUtils.isNoEmptyList(btnList)) {
            return;
        }
        for (int i = 0; i < btnList.size(); i++) {
            final Button btn_data = btnList.get(i);
            View btn = LayoutInflater.from(context).inflate(R.layout.user_info_item, null);
            TextView tvleft = (TextView) btn.findViewById(R.id.head_image);
            ImageView img = (ImageView) btn.findViewById(R.id.divider);
            tvleft.setText(btn_data.getTitle());
            ImageUtils.loadBitmapOnlyWifi(btn_data.getImage(), img, false, 0);
            StyleManager.getInstance().setItemTitleTextColor( tvleft);
            // Width 0 with weight 1.0 makes the LinearLayout share the width equally. Three
            // buttons each get a third of the space left after the two one-pixel dividers.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            btn.setOnClickListener(new NewsListItemClickListener(context, btnToGroupData(btn_data)));
            btn_lay.addView(btn, params);

            //竖线
            if (i != btnList.size() - 1) {
                // For n buttons, n-1 dividers are added: three buttons give button, line, button,
                // line, button.
                View line = new View(context);
                StyleManager.getInstance().setItemDividLine(line);

                // The width of 1 is in pixels, not dp, so the divider stays one pixel wide at
                // every screen density.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        1, LinearLayout.LayoutParams.MATCH_PARENT);
                btn_lay.addView(line, params2);
            }
        }
    }

    private void initStyle(View itemView) {
        if (StyleManager.getInstance().isNightMode()) {
            // The background drawables come from the com.torrato.www R class, not from the
            // activity R class used for the ids.
            itemView.setBackgroundResource(com.torrato.www.R.drawable.bg_night_p2);
        } else {
            itemView.setBackgroundResource(com.torrato.www.R.drawable.bg_day2);
        }
        //正对那条线修改颜色
        StyleManager.getInstance().setItemDividLine(mLine);
    }

    /**
     * Only news_link and type are copied, so the click listener receives a GroupData where every
     * other field keeps its default.
     */
    public static GroupData btnToGroupData(Button data) {
        GroupData groupData = new GroupData();
        groupData.setNews_link(data.getNews_link());
        groupData.setType(data.getType());
        return groupData;
    }
}
