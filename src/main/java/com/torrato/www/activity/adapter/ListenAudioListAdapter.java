/*
 * Binds a list of audio items (GroupData entries taken from NewsGroup objects whose group style is
 * "1") into RecyclerView rows that show a title, a length, an update time and a round download
 * button. setNewsGroups replaces the list and addNewsGroups appends to it. Both of these, and
 * setSelectedPosition, refresh through the RecyclerView passed to the constructor, and only when
 * that view already has an adapter. Each bind reads the item's download status from
 * MediaDownLoadManager to set the button state. A tap on the button wraps the single item in a new
 * NewsGroup and starts its download, asking for confirmation first when a mobile network is in
 * use.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.TimeUtils;
import com.activity.pdframework.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.zenmero.baserecyclerview.view.BaseRecycleAdapter;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.LocalDialog;
import com.torrato.www.activity.widget.RoundProgressBar;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.DownloadManager;
import com.torrato.www.manager.MediaDownLoadManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 听音频adapter
 */
public class ListenAudioListAdapter extends BaseRecycleAdapter<ListenAudioListAdapter.AudioListViewHolder> {
    private Context context;
    /**
     * Assigned by reference in setNewsGroups and grown by addNewsGroups. It stays null until a
     * setNewsGroups call finds a style "1" group, and while it is null getItemCount reports 0.
     */
    private List<GroupData> listData;
    /**
     * Index of the row drawn with highlight colours. The starting value -1 matches no row, so
     * nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    /**
     * Used only to reach the adapter the view currently holds and call notifyDataSetChanged on it.
     * If this is null, data changes do not refresh the list.
     */
    private RecyclerView recyclerView;

    public ListenAudioListAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public AudioListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Night mode is checked only when a holder is inflated. Rebinding a recycled holder never
        // re-inflates it, so the holder keeps the layout it was created with.
        if (StyleManager.getInstance().isNightMode()) {
            itemView = LayoutInflater.from(context).inflate(R.layout.listen_player_layout, null);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.listen_audio_list_new, null);
        }
        return new AudioListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AudioListViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Items with an empty audio link keep status 0 and show the not-downloaded state.
        int status = 0;
        String url = listData.get(position).getAudio_link();
        if (!CheckUtils.isEmptyStr(url)) {
            status = MediaDownLoadManager.getInStance(10).getStatus(url, "audio");
        }
        // Status 2 maps to downloaded, 1 to downloading and 0 to not downloaded. Any other value
        // leaves the button in whatever state the reused holder last had.
        if (status == 2) {
            holder.mDownload.changeBackground(RoundProgressBar.State.STATE_DOWNLOADED);
        } else if (status==1){
            holder.mDownload.changeBackground(RoundProgressBar.State.STATE_DOWNLOADING);
        } else if (status == 0) {
            holder.mDownload.changeBackground(RoundProgressBar.State.STATE_UNDOWNLOAD);
        }
        // The download manager takes a NewsGroup, so the item at this position is wrapped in a
        // one-element group. The download below uses this group.
        final List<GroupData> tempListData = new ArrayList<>();
        tempListData.add(listData.get(position));
        final NewsGroup groupData = new NewsGroup();
        groupData.setGroup_data(tempListData);
        // The button tag carries the audio link of the row currently bound, so a reused holder's
        // button is retagged on every bind.
        holder.mDownload.setTag(groupData.getGroup_data().get(0).getAudio_link());

        holder.mDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                StatisticUtils.setClickDb("AUDIO_SUBJECT_DOWNLOAD_BTN", StatisticsConstants.getPublicParams());
                // The click statistic above is recorded even when the tap then stops here because
                // there is no connection.
                if (!CommonUtils.isNetworkConnected(App.getInstance())) {// 无网络连接
                    ToastUtils.show(App.getInstance(), "无网络连接");
                    return;
                }

                // Created per tap with the holder and position at bind time, so the failure
                // callback resets the button of this holder.
                final DownloadFinish downloadFinish = new DownloadFinish(groupData.getGroup_data().get(0).getAudio_link(), holder, position);
                // A new dialog is built on every tap but is shown only on a mobile connection. Its
                // left button starts the download and its right button only dismisses the dialog.
                final LocalDialog dialog = new LocalDialog(context, R.style.dm_alert_dialog);
                Button left_btn = dialog.getLeft_btn();
                Button right_btn = dialog.getRight_btn();
                dialog.getTitle().setText("当前非WIFI网络,下载可能消耗较多流量，是否继续");
                left_btn.setText("继续");
                right_btn.setText("取消");
                left_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        MediaDownLoadManager.getInStance(10).downLoad(groupData, downloadFinish);
                        dialog.dismiss();
                    }
                });
                right_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        dialog.dismiss();
                    }
                });
                // On a mobile connection the download waits for the dialog's left button. On any
                // other connection that passed the check above, it starts at once.
                if (CommonUtils.isMobileNetworkConnected(App.getInstance())) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                } else {//wifi不弹吐框
                    MediaDownLoadManager.getInStance(10).downLoad(groupData, downloadFinish);
                }
            }
        });

        if (listData != null && listData.size() > 0) {
            holder.mTitle.setText(listData.get(position).getShort_title());
            holder.mLength.setText(TimeUtils.getUITime2(listData.get(position).getMedias_times()));
            // The formatted news date gets the suffix 更新 appended directly after it.
            holder.mTime.setText(TimeUtils.getFormatTime(listData.get(position).getNews_datetime()) + "更新");
        }
        // Both branches set the title and background colours so a reused holder never keeps the
        // look of the row it showed before.
        if (position == selectedPosition) {
            // 白天 、夜间
            if (StyleManager.getInstance().isNightMode()) {
                holder.mTitle.setTextColor(context.getResources().getColor(
                        R.color.paper_history_list_b));
                holder.itemView
                        .setBackgroundColor(context.getResources().getColor(R.color.my_question_comment_bg));
            } else {
                holder.mTitle.setTextColor(context.getResources().getColor(
                        R.color.abc_primary_text_disable_only_material_light));
                holder.itemView.setBackgroundColor(context.getResources().getColor(
                        R.color.day_item_date_text_color_eeee));
            }
        } else {
            // 白天 夜间
            if (StyleManager.getInstance().isNightMode()) {
                holder.mTitle.setTextColor(context.getResources().getColor(
                        R.color.primary_dark_material_light));
                holder.itemView.setBackgroundColor(context.getResources().getColor(
                        R.color.night_detail_more_dialog_text_color));
            } else {
                holder.mTitle.setTextColor(context.getResources().getColor(
                        R.color.nav_h_line_night));
                holder.itemView.setBackgroundColor(context.getResources().getColor(
                        R.color.history_select_text_color_night));
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    /**
     * 开始重新设置数据源
     */
    public void setNewsGroups(ArrayList<NewsGroup> newsGroups) {
        // Each style "1" group is assigned in turn, so when several match, only the last group's
        // data is kept. When none matches, listData keeps its previous value.
        for (int i = 0; i < newsGroups.size(); i++) {
            if ("1".equals(newsGroups.get(i).getGroup_style())) {
                listData = newsGroups.get(i).getGroup_data();
            }
        }
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }


    /**
     * 加载更多
     */
    public void addNewsGroups(ArrayList<NewsGroup> newsGroups) {
        for (int i = 0; i < newsGroups.size(); i++) {
            if ("1".equals(newsGroups.get(i).getGroup_style())) {
                // Items from each style "1" group are appended in order to the list set by
                // setNewsGroups, so that call must have found a style "1" group first.
                listData.addAll(newsGroups.get(i).getGroup_data());

            }
        }
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 获取最后一个元素的id
     */
    public String getLastId() {
        // Returns an empty string for a null or empty list, and otherwise the id of the last item.
        return (listData == null || listData.size() == 0 ? "" : listData
                .get(listData.size() - 1).getId());
    }

    public void setSelectedPosition(int selectedPosition) {
        // The refresh redraws every row, so both the previously selected row and the new one pick
        // up the right colours.
        this.selectedPosition = selectedPosition;
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Listener created for one tap. onSuccess does nothing here, so the downloaded state appears
     * only when the row is next bound. onFail puts the button back to not-downloaded.
     */
    class DownloadFinish implements DownloadManager.IDownloadFinishListener {

        AudioListViewHolder holder;
        int position;
        String url;

        public DownloadFinish(String url, AudioListViewHolder holder, int position) {
            this.holder = holder;
            this.position = position;
            this.url = url;
        }

        @Override
        public void onStart() {
            // Reapplies the tapped item's link as the button tag when the download starts.
            holder.mDownload.setTag(url);
        }

        @Override
        public void onSuccess(String url, String path) {
        }

        @Override
        public void onFail() {
            holder.mDownload.changeBackground(RoundProgressBar.State.STATE_UNDOWNLOAD);
        }
    }

    /**
     * Looks up the four views once per holder by resource id. Binding then only sets their
     * contents.
     */
    static class AudioListViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        RoundProgressBar mDownload;
        TextView mTime;
        TextView mLength;

        public AudioListViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.listensubject_audio_header);
            mTime = (TextView) itemView.findViewById(R.id.listenSubject_pic);
            mLength = (TextView) itemView.findViewById(R.id.tv_listen_item_title);
            mDownload = (RoundProgressBar) itemView.findViewById(R.id.layout_mp3);
        }
    }

    /**
     * 判断是已否全部下载了音频，只判断前面10个音频是否已下载
     */
    public boolean isAllDownLoad() {
        // Returns false for a null or empty list. Only the first ten items are checked, and items
        // without a link are skipped. For example, with 15 items whose first ten all report status
        // 2, the result is true even if item 12 is not downloaded.
        if (CheckUtils.isNoEmptyList(listData)) {
            int total = getItemCount();
            if (total > 10) {
                total = 10;
            }
            String url;
            for (int i = 0; i < total; i++) {
                url = listData.get(i).getAudio_link();
                if (CheckUtils.isNoEmptyStr(url) &&
                        MediaDownLoadManager.getInStance(10)
                                .getStatus(url, "audio") != 2) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the adapter's own list, so changes a caller makes to it change what the rows show.
     */
    public List<GroupData> getListData() {
        return listData;
    }
}
