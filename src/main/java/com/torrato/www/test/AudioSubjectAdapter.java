/*
 * Binds each entry of a news group's data list to a card in a RecyclerView, showing the entry's
 * first image and attaching a click listener that records statistics first. The item count is the
 * size of that same list. A helper object is called once per created row and again at every bind,
 * with the row view, position and item count.
 */
package com.torrato.www.test;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrato.www.R;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.ImageUtils;

public class AudioSubjectAdapter extends RecyclerView.Adapter<AudioSubjectAdapter.ViewHolder> {
    /**
     * One helper per adapter, handed every new row view and every bound position.
     */
    private AudioSubjectAdapterHelper mHelper = new AudioSubjectAdapterHelper();
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

    private NewsGroup newsGroup;
    private Context context;

    public AudioSubjectAdapter(NewsGroup newsGroup, Context context) {
        this.newsGroup = newsGroup;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so layout params resolve, but not attached, since RecyclerView
        // attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card_view, parent, false);
        mHelper.onCreateViewHolder(parent, itemView);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mHelper.onBindViewHolder(holder.itemView, position, getItemCount());

        // The position is always in range because getItemCount reads the same list.
        GroupData groupData = (GroupData) newsGroup.getGroup_data().get(position);

        // Only the first image of an entry is used; a null entry, null image list or empty list
        // takes the empty URL branch, which passes the same audio placeholder drawable.
        if (groupData != null && groupData.getImage() != null && groupData.getImage().size() > 0) {
            ImageUtils.loadBitmapOnlyWifi(groupData.getImage().get(0),
                    holder.mImageView, App.isOnlyWifiForList, R.drawable.pic_audio_default);
        } else {
            ImageUtils.loadBitmapOnlyWifi("", holder.mImageView, App.isOnlyWifiForList, R.drawable.pic_audio_default);;
        }

        // Without an entry there is no data to open, so no listener is set.
        if (groupData != null) {
            holder.mImageView.setOnClickListener(new NewsListItemClickListener(context, groupData, new OnPreClickListener() {
                @Override
                public void onPreClick(View view) {
                    // The pre-click hook writes an album click record and a news record built from
                    // the entry's category, id and short title.
                    StatisticUtils.setClickDb("AUDIO_ALBUM_CLICK", StatisticsConstants.getPublicParams());
                    StatisticUtils.setNewsDb("NEWS", groupData.getCategory_id(), SystemManager.CHANNEL_NAME, groupData.getId()
                            , groupData.getShort_title(), "DEFAULT", StatisticsConstants.getPublicParams());
                }
            }));
        }
    }

    @Override
    public int getItemCount() {
        return newsGroup.getGroup_data().size();
    }
}
