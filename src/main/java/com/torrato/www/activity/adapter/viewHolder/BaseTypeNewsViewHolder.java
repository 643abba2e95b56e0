/*
 * Binds the first item of a news group into a single news row: title, comment count, tag, date,
 * media-type views, a thumbnail and a click handler. initStyle runs on every bind before any data
 * is applied, so day/night colors and the comment icon follow the current mode, even on a recycled
 * row. Clicks go through NewsListItemClickListener with a pre-click hook. For adverts the hook
 * records an ad click event. For audio items it loads the item as a one-track playlist and starts
 * playback. A null group or empty group data leaves only the styling applied.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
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
import com.torrato.www.utils.AudioUtils;
import com.torrato.www.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseTypeNewsViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout mImg_layout;
    private MyImageView mImg;
    private ImageView mImg_audio;
    private ImageView mImg_video;
    private TextView mAudio_time_tv;
    private TextView mTitle;
    private TextView mDate;
    private TextView mTag;
    private TextView mComment_count;
    private View mLine;

    public BaseTypeNewsViewHolder(View itemView) {
        super(itemView);
        mImg_layout = (RelativeLayout) itemView.findViewById(R.id.base_type8_type_value);
        mImg = (MyImageView) itemView.findViewById(R.id.divider);
        mImg_audio = (ImageView) itemView.findViewById(R.id.olympic_line);
        mImg_video = (ImageView) itemView.findViewById(R.id.olympic_textchannel5);
        mAudio_time_tv = (TextView) itemView.findViewById(R.id.olympic_icon3);
        mTitle = (TextView) itemView.findViewById(R.id.title);
        mDate = (TextView) itemView.findViewById(R.id.weather);
        mTag = (TextView) itemView.findViewById(R.id.tag);
        mComment_count = (TextView) itemView.findViewById(R.id.tab_line);
        mLine = itemView.findViewById(R.id.line);
    }

    public static BaseTypeNewsViewHolder newInstance(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.template_title, null);
        return new BaseTypeNewsViewHolder(view);
    }

    /**
     * context supplies the comment icon's resources in initStyle and is handed to each click
     * listener.
     */
    public void onBindViewHolder(NewsGroup newsGroup, final Context context) {
        initStyle(context);
        if (newsGroup != null) {
            List<GroupData> groupDatas = newsGroup.getGroup_data();
            // Returns after styling only. On a recycled row, the text, image and click listener
            // from an earlier binding therefore stay in place.
            if (!CheckUtils.isNoEmptyList(groupDatas)) {
                return;
            }
            // Only the first GroupData of the group is shown; any further entries are not read
            // here.
            final GroupData groupData = groupDatas.get(0);
            String title = groupData.getShort_title();
            String comment_count = groupData.getComment_count();
            // image stays empty when the image list is null or empty. Otherwise it holds just the
            // first URL of the list.
            String image = "";
            if (CheckUtils.isNoEmptyList(groupData.getImage())) {
                image = groupData.getImage().get(0);
            }
            String tags = groupData.getTags();
            String view_type = groupData.getView_type();
            String medias_times = groupData.getMedias_times();
            String date = groupData.getNews_datetime();

            AdapterUtils.showTitleView(mTitle, title, null);

            AdapterUtils.showCommentCountView(comment_count, mComment_count);

            AdapterUtils.showTagView(tags, mTag, groupData.getType());

            AdapterUtils.showDateView(date, mDate);

            // All media-related views and the image container are passed together so the helper
            // can set them from view_type.
            AdapterUtils.showTypeView(mImg_audio, mImg_video, mAudio_time_tv, mImg_layout, view_type);

            boolean isMedia = false;
            if (isMedia) {
                mAudio_time_tv.setVisibility(View.VISIBLE);
                mAudio_time_tv.setText(medias_times);
            } else {
                mAudio_time_tv.setVisibility(View.GONE);
            }
            // Both branches choose the placeholder drawable by night mode. App.isOnlyWifiForList
            // is read on each bind, so a changed setting applies to rows as they are rebound.
            if (TextUtils.isEmpty(image)) {
                if (StyleManager.getInstance().isNightMode()) {
                    ImageUtils.loadBitmapOnlyWifi("", mImg, App.isOnlyWifiForList, R.drawable.setting_item_bg);
                } else {
                    ImageUtils.loadBitmapOnlyWifi("", mImg, App.isOnlyWifiForList, R.drawable.setting_enter_night);
                }
            } else {
                if (StyleManager.getInstance().isNightMode()) {
                    ImageUtils.loadBitmapOnlyWifi(image, mImg, App.isOnlyWifiForList, R.drawable.setting_item_bg);
                } else {
                    ImageUtils.loadBitmapOnlyWifi(image, mImg, App.isOnlyWifiForList, R.drawable.setting_enter_night);
                }
            }
            // Adverts are recognized by the exact view_type "advert_2". Their pre-click records a
            // CLICK event stamped with the current time in milliseconds, written as a string.
            if ("advert_2".equals(groupData.getView_type())) {
                itemView.setOnClickListener(new NewsListItemClickListener(context, groupData,
                        new OnPreClickListener() {
                            @Override
                            public void onPreClick(View view) {
                                StatisticUtils.setAdvertDb("AD", groupData.getId(), groupData.getShort_title(),
                                        System.currentTimeMillis() + "", "CLICK", "3",
                                        StatisticsConstants.getPublicParams());
                            }
                        }));
            } else {
                itemView.setOnClickListener(new NewsListItemClickListener(context, groupData,
                        new OnPreClickListener() {
                            @Override
                            public void onPreClick(View view) {
                                // equals is called on getType(), so an item reaching this hook
                                // must have a non-null type.
                                if (groupData.getType().equals("audio")) {
                                    // The player list is replaced by a one-element list, so
                                    // position 0 is always this item. The enter tag is set right
                                    // after playback is requested.
                                    Music music = AudioUtils.getMusic(groupData);
                                    ArrayList<Music> musics = new ArrayList<Music>();
                                    musics.add(music);
                                    DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musics);
                                    DDAudioManager.getInstance(App.getInstance()).playByPosition(0);
                                    DDAudioManager.getInstance(App.getInstance()).setEnterTag("news");
                                }
                            }
                        }));
            }

        }
    }

    private void initStyle(Context context) {
        StyleManager.getInstance().setItemBackground(itemView);
        StyleManager.getInstance().setItemTitleTextColor(mTitle);
        StyleManager.getInstance().setItemCommentnumTextColor(mComment_count);
        StyleManager.getInstance().setItemDateTextColor(mDate);
        StyleManager.getInstance().setItemDividLine(mLine);

        if (StyleManager.getInstance().isNightMode()) {
            mImg_video.setImageResource(R.drawable.live_title_bg);
        } else {
            mImg_video.setImageResource(R.drawable.live_title_bg);
        }
        //修改评论图标

        int commentRes;
        if (StyleManager.getInstance().isNightMode()) {
            commentRes = R.drawable.ask_help_1;
        } else {
            commentRes = R.drawable.ask_bottom_down_more_night;
        }

        // setCompoundDrawables draws a drawable only if it has bounds. Unlike the
        // WithIntrinsicBounds variant it sets none, so the bounds are set here to the drawable's
        // minimum size.
        Drawable drawable = context.getResources().getDrawable(commentRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mComment_count.setCompoundDrawables(drawable, null, null, null);
    }

}
