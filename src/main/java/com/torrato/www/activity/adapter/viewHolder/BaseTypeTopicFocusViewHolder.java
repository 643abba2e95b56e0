/*
 * Binds the first GroupData entry of a NewsGroup into one list row: a description, an optional
 * short title with its backdrop view, and an image loaded under the list-level Wi-Fi-only setting.
 * newInstance inflates the row and the constructor resolves its child views once. onBindViewHolder
 * then reapplies theme styling and sizing before it fills in data, so a recycled row picks up the
 * current day or night colours on every bind.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.template.AdapterUtils;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.ImageUtils;

public class BaseTypeTopicFocusViewHolder extends RecyclerView.ViewHolder {

    private ImageView mImg;
    private TextView mTitle;
    private TextView mDes;
    private View topic_title_bg;
    private LinearLayout btn_lay;
    private View mLine;
    private RelativeLayout img_lay;

    /**
     * Child views are looked up once here and reused on every bind, so binding does no repeated
     * findViewById calls.
     */
    public BaseTypeTopicFocusViewHolder(View itemView) {
        super(itemView);
        mImg = (ImageView) itemView.findViewById(R.id.divider);
        mTitle = (TextView) itemView.findViewById(R.id.title);
        mDes = (TextView) itemView.findViewById(R.id.des);
        topic_title_bg = itemView.findViewById(R.id.ask_item_line4);
        btn_lay = (LinearLayout) itemView.findViewById(R.id.base_type8_reply_count);
        mLine = itemView.findViewById(R.id.line);
        img_lay = (RelativeLayout) itemView.findViewById(R.id.base_type8_reply_icon);
    }

    public static BaseTypeTopicFocusViewHolder newInstance(Context context) {
        // The row is inflated without a parent, so it is not attached here; the RecyclerView
        // attaches it when the holder is added.
        View view = LayoutInflater.from(context).inflate(R.layout.template_base_type_ask3, null);
        return new BaseTypeTopicFocusViewHolder(view);
    }

    public void onBindViewHolder(NewsGroup newsGroup, Context context) {
        // Styling and sizing run before the data check, so even a row with no usable data is
        // themed.
        initStyle(itemView);
        ImageUtils.setViewSize(img_lay, 1.0f, 0.40625f);
        // If the group, its list or the list's contents are missing, nothing below runs and the
        // views keep whatever they last showed.
        if (newsGroup != null && newsGroup.getGroup_data() != null && newsGroup.getGroup_data().size() > 0) {
            // Only the first entry is used; any further entries are ignored.
            GroupData data = newsGroup.getGroup_data().get(0);
            AdapterUtils.setDifText(mDes, data.getDescription(), "摘要");


            // The flag is compared as the string "1"; null or any other value hides the title, and
            // the constant-first equals cannot throw on null.
            if ("1".equals(data.getShow_title())) {
                mTitle.setText(data.getShort_title());
                topic_title_bg.setVisibility(View.VISIBLE);
            } else {
                // The text is cleared explicitly so a recycled row does not keep the title of an
                // earlier item.
                mTitle.setText("");
                topic_title_bg.setVisibility(View.GONE);
            }


            // The image follows App.isOnlyWifiForList, the list-wide flag, not the detail flag
            // used by the ask header.
            ImageUtils.loadBitmapOnlyWifi(data.getCopyfrom(), mImg, App.isOnlyWifiForList, 0);

        }
    }

    /**
     * Applies the shared item background, then picks the description background colour from the
     * night-mode state; because it runs on each bind, a theme change shows once rows rebind.
     */
    private void initStyle(View convertView) {
        StyleManager.getInstance().setItemBackground(convertView);
        if (StyleManager.getInstance().isNightMode()) {
            //夜间模式
            mDes.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_paper_tab_green));
        } else {
            // 白天模式
            mDes.setBackgroundColor(App.getInstance().getResources().getColor(R.color.history_select_text_color_night));
        }

    }
}
