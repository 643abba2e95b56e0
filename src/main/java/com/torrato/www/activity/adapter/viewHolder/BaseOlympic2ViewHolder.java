/*
 * Binds the first GroupData of a NewsGroup into a card that shows either one large picture or an
 * Olympic medal panel. When the first image URL is empty, the picture is hidden and the panel is
 * filled with the two gold-count digits, athlete, winning time, title, date, distance text and an
 * avatar. Otherwise only the picture is shown. In both cases a tap on the card opens the group
 * data through NewsListItemClickListener. A tap on the medal-table image opens a clone whose news
 * link is replaced by the medals-table link.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.utils.ImageUtils;

public class BaseOlympic2ViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout layout;
    private RelativeLayout newsLayout;
    private RelativeLayout dateLayout;
    private TextView tvGoldNum1;
    private TextView tvGoldNum2;
    private TextView tvSportMan;
    private TextView tvWinTime;
    private TextView tvTitle;
    private TextView tvDate;
    private TextView tvDistanceTime;
    private MyImageView mAvatar;
    private ImageView icon1;
    private ImageView medalTable;
    private MyImageView mImage;

    /**
     * Expects a view containing every id looked up below, such as the one newInstance inflates;
     * each lookup result is cast straight to its widget type.
     */
    public BaseOlympic2ViewHolder(View convertView) {
        super(convertView);
        layout = (RelativeLayout) convertView.findViewById(R.id.ll_mylove_go);
        newsLayout = (RelativeLayout) convertView.findViewById(R.id.mylove_nolove);
        dateLayout = (RelativeLayout) convertView.findViewById(R.id.olympic_textchannel7);
        tvGoldNum1 =  (TextView) convertView.findViewById(R.id.mylove_title_line_h1);
        tvGoldNum2 = (TextView) convertView.findViewById(R.id.mylove_title_line);
        tvSportMan = (TextView) convertView.findViewById(R.id.mylove_title);
        tvWinTime = (TextView) convertView.findViewById(R.id.layout_pis_double);
        tvTitle = (TextView) convertView.findViewById(R.id.pics_double_img2);
        tvDate = (TextView) convertView.findViewById(R.id.pics_one_audio_icon);
        tvDistanceTime = (TextView) convertView.findViewById(R.id.style_title);
        mAvatar = (MyImageView) convertView.findViewById(R.id.mylove_tv_count);
        icon1 = (ImageView) convertView.findViewById(R.id.layout_pis_single);
        medalTable = (ImageView) convertView.findViewById(R.id.pics_one_img);
        mImage = (MyImageView) convertView.findViewById(R.id.mylove_tv_name);

        // Both MyImageView widgets have night mode turned off once, here, so no bind call has to
        // set it again.
        mAvatar.setEnableNightMode(false);
        mImage.setEnableNightMode(false);
    }

    public static BaseOlympic2ViewHolder newInstance(Context context) {
        // Passing a null parent means inflation does not apply the root's layout_ attributes; the
        // RecyclerView assigns layout params when it attaches the view.
        View convertView = LayoutInflater.from(context).inflate(R.layout.test_item, null);
        BaseOlympic2ViewHolder baseOlympic2ViewHolder = new BaseOlympic2ViewHolder(convertView);
        return baseOlympic2ViewHolder;
    }

    public void onBindViewHolder(NewsGroup newsGroup, Context context) {
        // The outer layout is resized with the same factors later used for the picture, so card
        // and picture keep the same proportions.
        ImageUtils.setViewSize(layout, 1.0f, 0.5625f);
        String img = "";
        // A null group, a null list or an empty list binds nothing, and the recycled views keep
        // whatever they showed before.
        if (newsGroup != null && newsGroup.getGroup_data() != null && newsGroup.getGroup_data().size() > 0) {
            final GroupData groupData = newsGroup.getGroup_data().get(0);
            // img stays empty when the first item has no image list, and an empty img selects the
            // medal-panel branch below.
            if (CheckUtils.isNoEmptyList(groupData.getImage())){
                img = groupData.getImage().get(0);
            }
            if (TextUtils.isEmpty(img)) {
                // Each branch sets the visibility of all four views it touches, because a recycled
                // holder may still carry the other branch's state.
                mImage.setVisibility(View.GONE);
                newsLayout.setVisibility(View.VISIBLE);
                dateLayout.setVisibility(View.VISIBLE);
                mAvatar.setVisibility(View.VISIBLE);
                String shorttitle = groupData.getShort_title();
                String avatar = groupData.getWinning_avatar();
                String sportsman = groupData.getSportsman();
                String winningtime = groupData.getWinning_time();
                String currentdate = groupData.getCurrent_date();
                String distancetime = groupData.getDistance_time();
                String goldmedal = groupData.getGold_medal();
                // The count is shown as two digits: "7" becomes 0 and 7, "12" becomes 1 and 2, and
                // an empty or null value shows 0 and 0. Three or more characters match neither
                // branch and leave both fields unchanged.
                if (!TextUtils.isEmpty(goldmedal)) {
                    if (goldmedal.length() == 1){
                        tvGoldNum1.setText("0");
                        tvGoldNum2.setText(goldmedal);
                    } else if (goldmedal.length() == 2){
                        tvGoldNum1.setText(""+goldmedal.charAt(0));
                        tvGoldNum2.setText(""+goldmedal.charAt(1));
                    }
                } else {
                    tvGoldNum1.setText("0");
                    tvGoldNum2.setText("0");
                }
                tvSportMan.setText(sportsman);
                tvWinTime.setText(winningtime);
                tvTitle.setText(shorttitle);
                // The date gets a fixed suffix appended; the two gold-digit fields complete the
                // label.
                tvDate.setText(currentdate + " 奥运第");
                tvDistanceTime.setText(distancetime);
                // A null or empty avatar is passed as "" so the loader shows the placeholder
                // drawable.
                if (TextUtils.isEmpty(avatar)) {
                    ImageUtils.loadBitmapOnlyWifi("", mAvatar, App.isOnlyWifiForList, R.drawable.redpacket_piece3);
                } else {
                    ImageUtils.loadBitmapOnlyWifi(avatar, mAvatar, App.isOnlyWifiForList, R.drawable.redpacket_piece3);
                }
            } else {
                // The picture is resized only in this branch, because only this branch shows it.
                ImageUtils.setViewSize(mImage, 1.0f, 0.5625f);
                mImage.setVisibility(View.VISIBLE);
                newsLayout.setVisibility(View.GONE);
                dateLayout.setVisibility(View.GONE);
                mAvatar.setVisibility(View.GONE);
                ImageUtils.loadBitmapOnlyWifi(img, mImage, App.isOnlyWifiForList, R.drawable.searchbox_press);
            }
            // The listener is set only inside the guard, so an empty group keeps the previous
            // listener of a recycled holder.
            itemView.setOnClickListener(new NewsListItemClickListener(context, groupData));
            // The medals-table link is set on a clone rather than on groupData, so the card click
            // above keeps the item's own news link.
            GroupData groupData2 = (GroupData) groupData.clone();
            groupData2.setNews_link(groupData.getMedals_table());
            medalTable.setOnClickListener(new NewsListItemClickListener(context, groupData2));
        }
    }
}
