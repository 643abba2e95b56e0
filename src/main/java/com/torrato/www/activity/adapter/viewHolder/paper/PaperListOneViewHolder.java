/*
 * Shows the first article of a paper package as a list row: its title clipped to two lines, its
 * comment count, an optional image with a video icon for type "paper_5", a divider and a trailing
 * spacer controlled by the caller's flags, and a row click. onBindViewHolder applies StyleManager
 * styles first, then fills in the content, then sets the click through jumoToDetail. That method
 * wraps the article for NewsListItemClickListener. jumpToDetail instead starts NewsDetailActivity
 * directly.
 */
package com.torrato.www.activity.adapter.viewHolder.paper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.template.AdapterUtils;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.ui.NewsDetailActivity;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.PaperItem;
import com.torrato.www.entry.PaperPackageItem;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

public class PaperListOneViewHolder extends RecyclerView.ViewHolder {

    TextView mTitle; //标题
    TextView mCount; //评论数
    TextView mDesc; //简介
    TextView mSource;
    TextView mDate;
    TextView mTag;
    ImageView backImg;
    ImageView mAudioPic; //播放箭头
    ImageView mVideoPic;
    TextView mTime;
    RelativeLayout mImgLayout;
    View divid_line;
    ImageView layout_P;
    View mLast_empty;


    public PaperListOneViewHolder(View itemView) {
        super(itemView);

        backImg = (ImageView) itemView.findViewById(R.id.paper_list_item_two_layout1);//图片
        mTitle = (TextView) itemView.findViewById(R.id.paper_list_item_two_line);//文字
        mCount = (TextView) itemView.findViewById(R.id.rl_column);//评论数量
        mDesc = (TextView) itemView.findViewById(R.id.video_status);//广告,导读
        mSource = (TextView) itemView.findViewById(R.id.mButton_content);//来源，文字
        mDate = (TextView) itemView.findViewById(R.id.mRecyclerView);
        mTag = (TextView) itemView.findViewById(R.id.mColumnHorizontalScrollView);
        mAudioPic = (ImageView) itemView.findViewById(R.id.paper_list_item_two_title1); //音频图标
        mVideoPic = (ImageView) itemView.findViewById(R.id.paper_list_item_two_count1); //视频播放图标
        mTime = (TextView) itemView.findViewById(R.id.paper_list_item_two_layout2);
        mImgLayout = (RelativeLayout) itemView.findViewById(R.id.paper_list_item_two_layout);
        divid_line = itemView.findViewById(R.id.shade_right);
        layout_P = (ImageView) itemView.findViewById(R.id.paper_list_item_two_title2);
        mLast_empty = itemView.findViewById(R.id.gridView);

    }

    public static PaperListOneViewHolder getInstance(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.pics_four, null);

        return new PaperListOneViewHolder(view);
    }

    /**
     * Only the first element of items.getList() is shown, so the list must hold at least one entry
     * or get(0) fails. isLast controls the divider and isEnd controls the trailing spacer.
     */
    public void onBindViewHolder(PaperPackageItem items, LayoutInflater inflater, boolean isOnlyWifi, Context context,boolean isLast, boolean isEnd) {


        initStyle(itemView);

        final PaperItem item = items.getList().get(0);
        //标题   图片

        AdapterUtils.showTitleView(item.getTitle_style(), item.getTitle()  + "\n", mTitle);
        // The title is shown with a trailing newline added. Text longer than two lines is cut at
        // the end with an ellipsis.
        mTitle.setMaxLines(2);  //设置最大行数
        mTitle.setEllipsize(TextUtils.TruncateAt.END); //超出设置的行数后,文字处理
        AdapterUtils.showCommentCountView(item.getComment_count(), mCount);

        // The image area is shown only when the image list is non-empty and its first URL is
        // non-empty. Both other cases hide it so a reused row does not keep an old image.
        if (CheckUtils.isNoEmptyList(item.getImage())) {
            String imageUrl = item.getImage().get(0);
            MLog.i(" paper imageUrl=" + imageUrl);
            if (!CheckUtils.isEmptyStr(imageUrl)) {
                mImgLayout.setVisibility(View.VISIBLE);
                if (StyleManager.getInstance().isNightMode()) {

                    // The placeholder follows the current mode: the night drawable in night mode,
                    // the plain one otherwise.
                    ImageUtils.loadBitmapOnlyWifi2(imageUrl, backImg, isOnlyWifi, R.drawable.searchbox_press_night);
                } else {

                    ImageUtils.loadBitmapOnlyWifi2(imageUrl, backImg, isOnlyWifi, R.drawable.searchbox_press);
                }
                // The video play icon appears only for view type "paper_5", and only when the
                // image area is shown.
                if ("paper_5".equals(item.getView_type())) {
                    mVideoPic.setVisibility(View.VISIBLE);
                } else {
                    mVideoPic.setVisibility(View.GONE);
                }

            } else {
                mImgLayout.setVisibility(View.GONE);

            }

        } else {
            mImgLayout.setVisibility(View.GONE);
        }


            // INVISIBLE hides the divider but keeps its space, so the last row keeps the same
            // height as the others.
            if (isLast){

                divid_line.setVisibility(View.INVISIBLE);
            }else{
                divid_line.setVisibility(View.VISIBLE);
            }

            // The empty spacer view appears only on the row the caller marks as the end.
            if (isEnd){
                mLast_empty.setVisibility(View.VISIBLE);

            }else{
                mLast_empty.setVisibility(View.GONE);

            }
        jumoToDetail(context, itemView, item);
    }

    private void initStyle(View convertView) {

        StyleManager.getInstance().setItemTitleTextColor(mTitle, 1);
        StyleManager.getInstance().setItemCommentnumTextColor(mCount);
        StyleManager.getInstance().setItemDateTextColor(mDate);
        StyleManager.getInstance().setItemDateTextColor(mSource);
        StyleManager.getInstance().setItemDescriptionTextColor(mDesc, 2);
        StyleManager.getInstance().setItemDividLine(divid_line);

        // The audio icon resource is chosen from the mode on every bind, so switching mode updates
        // reused rows.
        if (StyleManager.getInstance().isNightMode()) {
            mAudioPic.setImageResource(R.drawable.live_top_icon_arrow);
        } else {
            mAudioPic.setImageResource(R.drawable.live_top_frame_night);
        }

        StyleManager.getInstance().setItemBackground(convertView);
    }

    /**
     * The article opens only when its id is non-empty. It passes articleid, articletype "7" and
     * categoryid in the Bundle. The context is cast to Activity for the slide transition, so it
     * must be an Activity.
     */
    private static void jumpToDetail(Context context, PaperItem item) {
        String newsId = item.getId();
        String tagId = item.getCategory_id();
        item.getNews_link();

        if (!CheckUtils.isEmptyStr(newsId)) {
            Intent intent = new Intent(context, NewsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("articleid", newsId);
            bundle.putString("articletype", "7");
            bundle.putString("categoryid", tagId);
            intent.putExtras(bundle);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
        }
    }

    /**
     * The article is wrapped as a GroupData of type "paper" for the shared list click handler. The
     * previous listener is cleared when category_id is empty.
     */
    private static void jumoToDetail(Context context, View view, PaperItem item) {
        String newsId = item.getId();
        String tagId = item.getCategory_id();
        final String url = item.getNews_link();

        // Clickability depends on the category id, not the article id, so an article with an id
        // but no category_id gets no click.
        if (!CheckUtils.isEmptyStr(tagId)) {

            GroupData data = new GroupData();
            data.setId(newsId);
            data.setCategory_id(tagId);
            data.setNews_link(url);
            data.setType("paper");// 纸媒
            view.setOnClickListener(new NewsListItemClickListener(context, data));

        } else {
            view.setOnClickListener(null);
        }

    }
}
