/*
 * Renders a question-and-answer row from the first entry of a news group: title, source, reply
 * count, category, author, date, comment count and a head picture. getView reuses a recycled view
 * only when its tag holds this template's holder; otherwise it inflates the layout and initView
 * looks up every child view once. initStyle then re-applies the StyleManager colours, divider
 * lines and night or day drawables on every bind, before the data is written. Views whose values
 * may be missing are made visible first and hidden again when empty, so rows reused from the list
 * do not keep stale visibility.
 */
package com.torrato.www.activity.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.ImageUtils;

/**
 * description：问答底下替换
 */

public class BaseTypeAsk2Template {
    /**
     * Only the first GroupData in the group is shown; any further entries are ignored.
     */
    public static View getView(View convertView, NewsGroup newsGroup, LayoutInflater layoutInflater, Context context) {
        AdapterUtils.BaseTypeAsk2ViewHolder holder = null;
        // A view tagged with another template's holder is not reused, because its layout lacks
        // this template's child views.
        if (convertView == null) {
            holder = new AdapterUtils.BaseTypeAsk2ViewHolder();
            convertView = layoutInflater.inflate(R.layout.template_base_type_focus_audio, null);
            initView(holder, convertView);
        } else {
            Object tag = convertView.getTag();
            if (tag instanceof AdapterUtils.BaseTypeAsk2ViewHolder) {
                holder = (AdapterUtils.BaseTypeAsk2ViewHolder) tag;
            } else {
                holder = new AdapterUtils.BaseTypeAsk2ViewHolder();
                convertView = layoutInflater.inflate(R.layout.template_base_type_focus_audio, null);
                initView(holder, convertView);
            }
        }

        initStyle(holder, convertView);

        // When the group is null or has no entries, nothing is bound and a recycled row keeps its
        // previous content; only the styling is refreshed.
        if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
            GroupData data = newsGroup.getGroup_data().get(0);
            holder.mReplay.setText(data.getCopyfrom());
            String replyText = data.getReply_count();

            // Visibility is reset to VISIBLE before the check, because a recycled row may still
            // have it GONE from an earlier item with no reply count.
            holder.mReplyCount.setVisibility(View.VISIBLE);
            if (CheckUtils.isEmptyStr(replyText)) holder.mReplyCount.setVisibility(View.GONE);
            else holder.mReplyCount.setText(replyText);

            holder.mTitle.setText(data.getShort_title());
            holder.mType.setText(data.getCategories());

            // The author layout is shown only for a non-empty author string; for example, null or
            // an empty string hides the whole layout, not just the text.
            if (CheckUtils.isNoEmptyStr(data.getAuthors())) {
                holder.mGovLayout.setVisibility(View.VISIBLE);
                holder.mGovName.setText(data.getAuthors());
            } else {
                holder.mGovLayout.setVisibility(View.GONE);
            }

            // Same show-then-hide pattern as the reply count: an empty date hides the view instead
            // of leaving the old date in place.
            holder.mDate.setVisibility(View.VISIBLE);
            if (CheckUtils.isNoEmptyStr(data.getNews_datetime())) holder.mDate.setText(data.getNews_datetime());
            else holder.mDate.setVisibility(View.GONE);

            AdapterUtils.showCommentCountView(data.getComment_count(), holder.mCommCount);

            // With no images the load call is skipped, so the head picture keeps whatever a
            // recycled row showed unless status_ask sets it below.
            if (CheckUtils.isNoEmptyList(data.getImage())) {
                String imgUrl = data.getImage().get(0);
                ImageUtils.loadBitmapOnlyWifi(imgUrl, holder.mHeadPic, false, 0);
            }

            // For status_ask 1 or 2, a fixed drawable is set after the load call; any other value
            // leaves the picture from the load call or from the recycled view.
            if (data.getStatus_ask() == 1) {
                holder.mHeadPic.setImageResource(R.drawable.skin_actionsheet_single_selector);
            } else if (data.getStatus_ask() == 2) {
                holder.mHeadPic.setImageResource(R.drawable.skin_about_us_people_night);
            }
            convertView.setOnClickListener(new NewsListItemClickListener(context, data));
        }
        return convertView;
    }

    /**
     * The numeric arguments passed to StyleManager select its styling variants; this method only
     * decides which view gets which StyleManager call.
     */
    private static void initStyle(AdapterUtils.BaseTypeAsk2ViewHolder holder, View convertView) {
        StyleManager.getInstance().setItemTitleTextColor(holder.mTitle, 7);//默认新闻标题排版
        StyleManager.getInstance().setItemTitleTextColor(holder.mReplay, 7);
        StyleManager.getInstance().setItemReplynumTextColor(holder.base_type8_gover);
        StyleManager.getInstance().setItemReplynumTextColor(holder.base_type8_type);
        StyleManager.getInstance().setItemTitleTextColor(holder.mDate, 7);
        StyleManager.getInstance().setItemReplynumTextColor(holder.mReplyCount);
        StyleManager.getInstance().setItemCommentnumTextColor(holder.mCommCount);
        StyleManager.getInstance().setItemBackground(convertView, 9);

        StyleManager.getInstance().setItemDividLine(holder.ask_item_line);
        StyleManager.getInstance().setItemDividLine(holder.ask_item_line2);
        StyleManager.getInstance().setItemDividLine(holder.ask_item_line3);
        StyleManager.getInstance().setItemDividLine(holder.ask_item_line4);
        StyleManager.getInstance().setItemDividLine(holder.ask_item_line5);
        StyleManager.getInstance().setItemDividLine(holder.ask_item_line6);
        StyleManager.getInstance().setItemDividLine(holder.ask_item_divid_line);

        StyleManager.getInstance().setItemDividBackground(holder.view_bg);
        // The type and author colours are set directly from resources here, so they depend only on
        // the night-mode flag and not on StyleManager's per-view setters.
        if (StyleManager.getInstance().isNightMode()) {
            holder.base_type8_line1.setImageResource(R.drawable.attend_login_close);
            holder.base_type8_line2.setImageResource(R.drawable.attend_login_close);
            holder.base_type8_line3.setImageResource(R.drawable.attend_login_close);
            holder.mType.setTextColor(App.getInstance().getResources().getColor(R.color.night_mode));

            holder.mGovName.setTextColor(App.getInstance().getResources().getColor(R.color.night_menu_blue_color));
        } else {
            holder.base_type8_line1.setImageResource(R.drawable.attend_login_bg_night);
            holder.base_type8_line2.setImageResource(R.drawable.attend_login_bg_night);
            holder.base_type8_line3.setImageResource(R.drawable.attend_login_bg_night);
            holder.mType.setTextColor(App.getInstance().getResources().getColor(R.color.ask_item_type));
            holder.mGovName.setTextColor(App.getInstance().getResources().getColor(R.color.ask_item_government));
        }
    }

    /**
     * Each holder field is bound to the resource ID on its line; if an ID is missing from the
     * inflated layout, findViewById returns null and the later calls on that field fail.
     */
    private static void initView(AdapterUtils.BaseTypeAsk2ViewHolder holder, View convertView) {
        holder.mGovLayout = (RelativeLayout) convertView.findViewById(R.id.left_text);
        holder.mTitle = (TextView) convertView.findViewById(R.id.view_progress);
        holder.mReplay = (TextView) convertView.findViewById(R.id.rl_1);
        holder.mReplyCount = (TextView) convertView.findViewById(R.id.layout_parent);
        holder.mType = (TextView) convertView.findViewById(R.id.hot_tag);
        holder.mGovName = (TextView) convertView.findViewById(R.id.flash_layout);
        holder.mDate = (TextView) convertView.findViewById(R.id.pic1_type3_viewPager);
        holder.mCommCount = (TextView) convertView.findViewById(R.id.ask_tab);
        holder.mHeadPic = (ImageView) convertView.findViewById(R.id.ask_item_divid_line);
        holder.base_type8_gover = (TextView) convertView.findViewById(R.id.right_text);
        holder.base_type8_type = (TextView) convertView.findViewById(R.id.title_container);

        holder.ask_item_line = convertView.findViewById(R.id.iv_line1);
        holder.ask_item_line2 = convertView.findViewById(R.id.base_type_audio8_layout);
        holder.ask_item_line3 = convertView.findViewById(R.id.iv_date);
        holder.ask_item_line4 = convertView.findViewById(R.id.iv_image);
        holder.ask_item_line5 = convertView.findViewById(R.id.flash_txt);
        holder.ask_item_line6 = convertView.findViewById(R.id.card_decoration_divider);

        holder.ask_item_divid_line = convertView.findViewById(R.id.rl_focus);

        holder.base_type8_line1 = (ImageView) convertView.findViewById(R.id.content_view);
        holder.base_type8_line2 = (ImageView) convertView.findViewById(R.id.left_right_divider);
        holder.base_type8_line3 = (ImageView) convertView.findViewById(R.id.pic1_type3_top_layout);

        holder.view_bg = convertView.findViewById(R.id.base_type8_comment_count);

        // Setting the tag last makes the fully populated holder available to later getView calls
        // for the same view.
        convertView.setTag(holder);
    }
}
