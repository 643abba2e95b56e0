/*
 * Turns a tap on a news list item into a jump to its detail screen through
 * DetailsDispatcher.doJump. One constructor takes a bare link, id and title, and it forces the
 * normal detail screen. The other two copy fields out of a GroupData, build an extension map whose
 * extra keys depend on the item's type, and let the dispatcher choose the screen from category and
 * type. On each click the optional pre-click callback runs first, then tag-based click statistics
 * for GroupData items, then the jump.
 */
package com.torrato.www.activity.listener;

import android.content.Context;
import android.view.View;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.entry.GroupData;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;

import java.util.HashMap;

public class NewsListItemClickListener implements View.OnClickListener {

    /**
     * Fixed at construction and read in onClick to choose which category and type go to the
     * dispatcher.
     */
    enum JumpMode {
        JUMP_BY_GENERAL,//通用，用于列表新闻定位
        JUMP_BY_FORCE_NORMAL//强制进入正常新闻详情
    }

    private JumpMode mode;
    private Context context;
    private GroupData groupData;
    private String news_link;
    private String type;
    private String category_id;
    private String title;
    /**
     * Extra key/value pairs handed to the dispatcher. The bare-link constructor puts only "id"
     * here; GroupData items get the share, source and type-specific keys.
     */
    private HashMap<String, String> extension;
    private OnPreClickListener onPreClickListener;

    //正常新闻构造器
    public NewsListItemClickListener(Context context, String news_link, String id, String title, OnPreClickListener
            onPreClickListener) {
        // groupData, type and category_id stay null here, so onClick skips the tag statistics and
        // the jump uses the fixed "0" and "normal" values.
        mode = JumpMode.JUMP_BY_FORCE_NORMAL;
        this.context = context;
        this.news_link = news_link;
        this.title = title;
        this.onPreClickListener = onPreClickListener;
        extension = new HashMap<>();
        extension.put("id", id);
    }

    public NewsListItemClickListener(Context context, GroupData groupData) {
        init(context, groupData, null);
    }

    public NewsListItemClickListener(Context context, GroupData groupData, OnPreClickListener onPreClickListener) {
        init(context, groupData, onPreClickListener);
    }

    /**
     * groupData must be non-null, since every field is read from it at once. Later changes to its
     * fields are not seen, except its tags, which onClick reads again.
     */
    private void init(Context context, GroupData groupData, OnPreClickListener onPreClickListener) {
        mode = JumpMode.JUMP_BY_GENERAL;
        this.context = context;
        this.groupData = groupData;
        this.news_link = groupData.getNews_link();
        this.type = groupData.getType();
        this.category_id = groupData.getCategory_id();
        this.title = groupData.getShort_title();
        extension = new HashMap<>();
        extension.put("institution_id", groupData.getSource_id());
        extension.put("institution_url", groupData.getSource_link());
        extension.put("institution_name", groupData.getCopyfrom());
        extension.put("id", groupData.getId());
        extension.put("title", groupData.getShort_title());
        extension.put("shareUrl", groupData.getShare_url());
        extension.put("share_logo", groupData.getShare_logo());
        extension.put("SHARE_DESC", groupData.getDescription());
        extension.put("column_id", groupData.getColumn_id());

        // Collection items always get share_flexible_img, set to the first image, or to an empty
        // string when the image list is null or empty.
        if ("collection".equals(type)) {
            if (groupData.getImage() != null && groupData.getImage().size() > 0) {
                extension.put("share_flexible_img", groupData.getImage().get(0));
            } else {
                extension.put("share_flexible_img", "");
            }
        }

        // Adverts without a share logo fall back to their first image; with no image, the logo key
        // keeps the value put above.
        if ("advert".equals(type)) {
            if (CheckUtils.isEmptyStr(groupData.getShare_logo())) {
                if (groupData.getImage() != null && groupData.getImage().size() > 0) {
                    extension.put("share_logo", groupData.getImage().get(0));
                }
            }
        }

        if ("live".equals(type) || "interview".equals(type)) {
            extension.put("status", "" + groupData.getStatus_live());
            extension.put("partin", groupData.getLikes_count());
        }
        if ("audio".equals(type)) {
            extension.put("audio_link", groupData.getAudio_link());
        }
        this.onPreClickListener = onPreClickListener;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (onPreClickListener != null) {
            onPreClickListener.onPreClick(v);
        }
        if (groupData != null) {
            String tag = groupData.getTags();
            if (!CheckUtils.isEmptyStr(tag)) {
                // The first marker is checked first, so a tag containing both logs only
                // HOME_EXCLUSIVE_BTN; other tags log nothing.
                if (tag.contains("独家")) {
                    StatisticUtils.setClickDb("HOME_EXCLUSIVE_BTN", StatisticsConstants.getPublicParams());
                } else if (tag.contains("专题")) {
                    StatisticUtils.setClickDb("HOME_SUBJECT_BTN", StatisticsConstants.getPublicParams());
                }
            }
        }
        switch (mode) {
            case JUMP_BY_GENERAL://用于列表新闻定位
                DetailsDispatcher.doJump(context, category_id, news_link, type, title, extension);
                break;
            case JUMP_BY_FORCE_NORMAL://强制进入正常新闻详情
                DetailsDispatcher.doJump(context, "0", news_link, "normal", title, extension);
                break;
        }
    }
}
