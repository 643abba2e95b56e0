/*
 * Binds one live or interview entry of a news list to a row inflated from template_pics_one. The
 * constructor caches the row's child views. onBindViewHolder first reapplies day or night styling
 * through initStyle, then fills the type label, the author line and a live-status tag from the
 * first GroupData of the group. The collect and share buttons get that GroupData plus a pre-click
 * hook that logs a statistics event, named by whether the view type is live_1. A row tap is handed
 * to NewsListItemClickListener with a hook that records a local count and starts a network task,
 * and styling reads StyleManager's night-mode flag on every bind.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.activity.widget.CollectView;
import com.torrato.www.activity.widget.ShareButton;
import com.torrato.www.base.App;
import com.torrato.www.entry.DataCount;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.http.NetTask3;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.datacounts.DataCountsUtils;
import com.torrato.www.manager.live.LiveDataUtils;

public class BaseTypeLiveAndInterViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout mRl_title;

    private TextView mTv_title;
    private TextView mTv_time;
    private TextView type_tv;
    private TextView mTv_tag;
    private TextView author;
    private CollectView mIv_collect;
    private ShareButton mIv_share;
    private TextView mTv_subTitle2;
    private View mV_divider1;
    private View view_divider;
    private View mLine;
    /**
     * Looks up each child view once so later binds do not search the tree again; an id missing
     * from the inflated layout leaves its field null, and the bind calls on it then throw.
     */
    public BaseTypeLiveAndInterViewHolder(View itemView) {
        super(itemView);

        mTv_title = (TextView) itemView.findViewById(R.id.rl_newstitle);
        type_tv = (TextView) itemView.findViewById(R.id.olympic_textchannel2);
        author = (TextView) itemView.findViewById(R.id.olympic_textchannel3);
        mIv_collect = (CollectView) itemView.findViewById(R.id.feedback);
        mIv_share = (ShareButton) itemView.findViewById(R.id.base_type8_line2);
        mTv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
        mV_divider1 = itemView.findViewById(R.id.divider2);
        mTv_subTitle2 = (TextView) itemView.findViewById(R.id.olympic_textchannel4);
        mTv_time = (TextView) itemView.findViewById(R.id.tv_login2);
        mLine = itemView.findViewById(R.id.line);
        view_divider = itemView.findViewById(R.id.base_type8_line3);
    }

    /**
     * Inflates with a null parent, so layout_ attributes on the layout's root element are ignored;
     * the holder wraps that fresh view.
     */
    public static BaseTypeLiveAndInterViewHolder getInstance(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.template_pics_one, null);
        return new BaseTypeLiveAndInterViewHolder(view);
    }

    /**
     * Only the first element of getGroup_data() is read, so the group must hold at least one
     * entry; an empty list throws here.
     */
    public void onBindViewHolder(final NewsGroup newsGroup, final Context context) {

        // Runs on every bind so a recycled row picks up the current day or night colors before any
        // data is written.
        this.initStyle(itemView);

        final GroupData groupData = newsGroup.getGroup_data().get(0);
        if ("interview_1".equals(groupData.getView_type())){
            type_tv.setText("访谈");
        }
        if ("live_1".equals(groupData.getView_type())){
            type_tv.setText("直播");
        }
        // With an author, both the author text and its label view show; without one, both become
        // INVISIBLE, which keeps their space so the row layout does not shift.
        if (!CheckUtils.isEmptyStr(groupData.getAuthors())){
            mTv_subTitle2.setText(groupData.getAuthors());
            mTv_subTitle2.setVisibility(View.VISIBLE);
            author.setVisibility(View.VISIBLE);
        }else {
            mTv_subTitle2.setVisibility(View.INVISIBLE);
            author.setVisibility(View.INVISIBLE);

        }
        // Status 2 shows the live-now tag and hides the time, 1 shows the preview tag with a
        // night-aware background and the start time, 3 shows the ended tag through LiveDataUtils,
        // and any other value hides the tag. The tag is made visible first because a recycled row
        // may have been hidden by the default branch.
        int status = groupData.getStatus_live();
        mTv_tag.setVisibility(View.VISIBLE);
        switch (status) {
            case 2:
                mTv_tag.setBackgroundResource(R.color.abc_primary_text_disable_only_material_dark);
                mTv_tag.setText("直播中");
                mTv_time.setVisibility(View.GONE);
                break;
            case 1:
                if (StyleManager.getInstance().isNightMode()) {
                    mTv_tag.setBackgroundResource(R.color.material_grey_100);

                } else {
                    mTv_tag.setBackgroundResource(R.color.material_deep_teal_500);
                }
                mTv_tag.setText("预告");
                mTv_time.setVisibility(View.VISIBLE);
                // start_date is a numeric string handed to TimeUtils as a long; an empty value
                // leaves the time text unset, and a non-numeric one makes parseLong throw.
                if (!CheckUtils.isEmptyStr(groupData.getStart_date())) {
                    mTv_time.setText(TimeUtils.getFormatNumTimeForLive(Long.parseLong(groupData.getStart_date())) + " 开始");
                }

                break;
            default:
                mTv_tag.setVisibility(View.INVISIBLE);
                break;
            case 3:
                mTv_tag.setBackgroundResource(R.color.abc_color_highlight_material);
                mTv_time.setVisibility(View.GONE);
                // setEndText receives the replay status along with the ended text and sets the tag
                // from both.
                LiveDataUtils.setEndText(groupData.getRe_play_status(),mTv_tag,"已结束");

                break;
        }

        // Each button receives the GroupData before its hook is set; the hooks only log a click,
        // using the live event name for view type live_1 and the interview name for every other
        // type.
        mIv_collect.setData(groupData);
        mIv_collect.setOnPreClickListener(new OnPreClickListener() {
            @Override
            public void onPreClick(View v) {
                if ("live_1".equals(groupData.getView_type())){

                    StatisticUtils.setClickDb("HOME_FAVORITE_LIVE_BTN", StatisticsConstants.getPublicParams());
                }else {

                    StatisticUtils.setClickDb("HOME_FAVORITE_INTERVIEW_BTN", StatisticsConstants.getPublicParams());
                }

            }
        });

        mIv_share.setData(groupData);
        mIv_share.setOnPreClickListener(new OnPreClickListener() {
            @Override
            public void onPreClick(View v) {
                if ("live_1".equals(groupData.getView_type())){

                    StatisticUtils.setClickDb("HOME_SHARE_LIVE_BTN", StatisticsConstants.getPublicParams());
                }else {

                    StatisticUtils.setClickDb("HOME_SHARE_INTERVIEW_BTN", StatisticsConstants.getPublicParams());
                }
            }
        });

        if (!TextUtils.isEmpty(groupData.getShort_title())) {
            mTv_title.setText(groupData.getShort_title() + " ");
        }
        // The hook adds one TYPE_LIKE count for the item id through DataCountsUtils, then runs
        // NetTask3 with code 31 and the item's id and type as parameters.
        itemView.setOnClickListener(new NewsListItemClickListener(context, groupData, new OnPreClickListener() {
            @Override
            public void onPreClick(View v) {
                DataCountsUtils.getInstance().addCount(groupData.getId(), "", DataCount.TYPE_LIKE, 1);
                NetTask3 task = new NetTask3(context, 31);
                Object[] params = {groupData.getId(), groupData.getType()};
                // An AsyncTask is started through NBSAsyncTaskInstrumentation.execute with the
                // same parameters; any other task object gets a plain execute call.
                if (!(task instanceof AsyncTask)) {
                    task.execute(params);
                } else {
                    NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
                }
            }
        }));
    }

    /**
     * StyleManager sets the title, date, divider and background styles first. The type label,
     * title, time, author and subtitle colors are then set directly from resources by mode, so the
     * direct title color replaces the one StyleManager applied just before. The share icon
     * drawable is also swapped by mode.
     */
    public void initStyle(View convertView) {
        StyleManager.getInstance().setItemTitleTextColor(this.mTv_title);
        StyleManager.getInstance().setItemDateTextColor(this.mTv_time);
        if ((StyleManager.getInstance().isNightMode())) {
            this.mIv_share.setImageResource(R.drawable.btn_download_default);
        } else {
            this.mIv_share.setImageResource(R.drawable.btn_disable_night);
        }
        StyleManager.getInstance().setModeDividLine(view_divider);
        StyleManager.getInstance().setItemDivideVirtualLine(this.mV_divider1);
        StyleManager.getInstance().setItemDividLine(this.mLine);
        StyleManager.getInstance().setItemBackground(convertView, 4);
        if (StyleManager.getInstance().isNightMode()) {

            this.type_tv.setTextColor(App.getInstance().getResources().getColor(R.color.commit_text_color));
            this.mTv_title.setTextColor(App.getInstance().getResources().getColor(R.color.commit_text_color));
            this.mTv_time.setTextColor(App.getInstance().getResources().getColor(R.color.collect_btn_delete_text_color));
            this.author.setTextColor(App.getInstance().getResources().getColor(R.color.material_grey_100));
            this.mTv_subTitle2.setTextColor(App.getInstance().getResources().getColor(R.color.abc_tint_switch_thumb));

        } else {
            this.type_tv.setTextColor(App.getInstance().getResources().getColor(R.color.abc_primary_text_material_dark));
            this.mTv_title.setTextColor(App.getInstance().getResources().getColor(R.color.abc_primary_text_material_dark));
            this.mTv_time.setTextColor(App.getInstance().getResources().getColor(R.color.abc_search_url_text));
            this.author.setTextColor(App.getInstance().getResources().getColor(R.color.abc_tint_btn_checkable));
            this.mTv_subTitle2.setTextColor(App.getInstance().getResources().getColor(R.color.abc_search_url_text));

        }
    }
}
