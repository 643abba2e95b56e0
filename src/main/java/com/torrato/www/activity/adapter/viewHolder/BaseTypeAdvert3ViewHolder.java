/*
 * Binds an advert card from the first GroupData of a NewsGroup: title, comment count, tag and an
 * optional banner image. The image uses a night or day placeholder depending on StyleManager. Each
 * bind first reapplies theme colours to the title, comment count, divider and background. A tap
 * first records an advert click statistic through OnPreClickListener, then opens the item through
 * NewsListItemClickListener.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.template.AdapterUtils;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.ImageUtils;

import java.util.List;

public class BaseTypeAdvert3ViewHolder extends RecyclerView.ViewHolder {
    private MyImageView mImg;
    private RelativeLayout mImg_layout;
    private RelativeLayout mTitle_layout;
    private TextView mTitle;
    private TextView mTag;
    private TextView mComment_count;
    private View mLine;

    public BaseTypeAdvert3ViewHolder(View convertView) {
        super(convertView);
        mImg_layout = (RelativeLayout) convertView.findViewById(R.id.base_type8_type_value);
        mImg = (MyImageView) convertView.findViewById(R.id.divider);
        mTitle_layout =  (RelativeLayout) convertView.findViewById(R.id.iv_fullscreen);
        mTitle = (TextView) convertView.findViewById(R.id.title);
        mTag = (TextView) convertView.findViewById(R.id.tag);
        mComment_count = (TextView) convertView.findViewById(R.id.tab_line);
        mLine = convertView.findViewById(R.id.line);
    }

    public static BaseTypeAdvert3ViewHolder newInstance(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.template_base_type_card, null);
        BaseTypeAdvert3ViewHolder baseTypeAdvert3ViewHolder = new BaseTypeAdvert3ViewHolder(convertView);
        return baseTypeAdvert3ViewHolder;
    }

    public void onBindViewHolder(NewsGroup newsGroup, Context context) {
        initStyle(itemView);
        GroupData groupData = null;
        // This width-to-height factor is passed to the image loader together with the placeholder.
        float imgRatio = 3.5526316F;
        // The text fields start as empty strings, so an empty group list is shown as blank title,
        // count and tag rather than nulls.
        String img = "";
        String title = "";
        String commentCount = "";
        String tag = "";
        if (newsGroup != null) {
            List<GroupData> list =  newsGroup.getGroup_data();
            if (CheckUtils.isNoEmptyList(list)) {
                groupData = list.get(0);
                title = groupData.getShort_title();
                commentCount = groupData.getComment_count();
                if (CheckUtils.isNoEmptyList(groupData.getImage())) {
                    img = groupData.getImage().get(0);
                }
                tag = groupData.getTags();
            }
            // These helpers run whenever newsGroup is non-null, even if its list was empty and
            // groupData is still null.
            AdapterUtils.showTitleView(mTitle, title, null);
            AdapterUtils.showCommentCountView(commentCount, mComment_count);
            AdapterUtils.showTagView(tag, mTag, groupData.getType());
            // With no image URL, the whole image layout is collapsed instead of showing a
            // placeholder.
            if (TextUtils.isEmpty(img)) {
                mImg_layout.setVisibility(View.GONE);
            } else {
                mImg_layout.setVisibility(View.VISIBLE);
                // The night-mode check is made on each bind, so a theme switch shows up once the
                // holder is rebound.
                if (StyleManager.getInstance().isNightMode()) {
                    ImageUtils.loadBitmapOnlyWifi(img, mImg, App.isOnlyWifiForList, R.drawable.searchbox_press_night, imgRatio);
                } else {
                    ImageUtils.loadBitmapOnlyWifi(img, mImg, App.isOnlyWifiForList, R.drawable.searchbox_press, imgRatio);
                }
            }
            // Copied into a final local so the anonymous listener below can capture it.
            final GroupData data = groupData;
            itemView.setOnClickListener(new NewsListItemClickListener(context, groupData, new OnPreClickListener() {
                @Override
                public void onPreClick(View view) {
                    // Logs one "CLICK" event of kind "AD" with the item's id, short title, current
                    // epoch milliseconds as a string, the constant "3" used by this card and the
                    // shared public parameters.
                    StatisticUtils.setAdvertDb("AD", data.getId(), data.getShort_title(), System.currentTimeMillis()+"", "CLICK", "3", StatisticsConstants.getPublicParams());
                }
            }));
        }
    }
    /**
     * Colours and background are reset on every bind because holders are reused across items and
     * theme changes.
     */
    private void initStyle(View convertView) {
        StyleManager.getInstance().setItemTitleTextColor(mTitle);
        StyleManager.getInstance().setItemCommentnumTextColor(mComment_count);
        StyleManager.getInstance().setItemDividLine(mLine);
        StyleManager.getInstance().setItemBackground(convertView, 14);
    }
}
