/*
 * Binds the first item of a subject group into a big-image row with a title, tag, comment count
 * and click-through. Styling runs first on every bind, including the item background, dividers,
 * title and comment colors, and a day/night comment icon. The image view is then sized through
 * ImageUtils before any picture is loaded into it. Unlike the news row, the image load passes
 * false for the wifi-only argument rather than App.isOnlyWifiForList.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.template.AdapterUtils;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.ImageUtils;

public class BaseTypeSubjectViewHolder extends RecyclerView.ViewHolder {

    private TextView mTv_title;
    private TextView mTv_comment;
    private ImageView mIv_image;
    private View mLine;
    private TextView mTv_tag;
    private View view_divider;

    public BaseTypeSubjectViewHolder(View itemView) {
        super(itemView);
        mTv_title = (TextView) itemView.findViewById(R.id.rl_newstitle);
        mTv_comment = (TextView) itemView.findViewById(R.id.text_comment_share);
        mIv_image = (ImageView) itemView.findViewById(R.id.iv_big_focus);
        mLine = itemView.findViewById(R.id.line);
        mTv_tag = (TextView) itemView.findViewById(R.id.tag);
        view_divider = itemView.findViewById(R.id.base_type8_line3);
    }

    /**
     * Returns a new holder on each call, inflating the layout without a parent.
     */
    public static BaseTypeSubjectViewHolder getInstance(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.test_layout, null);
        return new BaseTypeSubjectViewHolder(view);
    }

    /**
     * barGroup must be non-null, because getGroup_data() is called on it without a check.
     */
    public void onBindViewHolder(NewsGroup barGroup, final Context context) {
        initStyle();
        ImageUtils.setSubjectImgSize(mIv_image, 1.0f);
        if (CheckUtils.isNoEmptyList(barGroup.getGroup_data())) {
            GroupData group = barGroup.getGroup_data().get(0);
            String tags = group.getTags();
            AdapterUtils.showTagView(tags, mTv_tag, group.getType());
            final GroupData data = group;
            if (data != null) {
                // Appending "" turns a null short title into the text "null" instead of throwing.
                mTv_title.setText(data.getShort_title() + "");
                AdapterUtils.showCommentCountView(data.getComment_count(), mTv_comment);
                // With no image list, mIv_image is cleared of the previous binding's picture.
                if (!CheckUtils.isEmptyList(data.getImage())) {
                    if (StyleManager.getInstance().isNightMode()) {
                        ImageUtils.loadBitmapOnlyWifi(data.getImage().get(0), mIv_image, false, R.drawable.setting_right);
                    } else {
                        ImageUtils.loadBitmapOnlyWifi(data.getImage().get(0), mIv_image, false, R.drawable.setting_item_bg_night);
                    }
                } else {
                    ImageUtils.setImageViewBitmap("", mIv_image, 0);
                }

                // The listener is rebuilt on each bind so a click opens the item bound right now,
                // not one from an earlier binding.
                itemView.setOnClickListener(new NewsListItemClickListener(context, data));

            }
        }
    }

    /**
     * 初始化样式
     */
    private void initStyle() {
        StyleManager.getInstance().setItemTitleTextColor(mTv_title);
        StyleManager.getInstance().setModeDividLine(view_divider);
        //整个条目背景修改
        StyleManager.getInstance().setItemBackground(itemView, 5);
        StyleManager.getInstance().setItemDividLine(mLine);
        StyleManager.getInstance().setItemCommentnumTextColor(mTv_comment);

        //修改评论图标
        int commentRes;
        if (StyleManager.getInstance().isNightMode()) {
            commentRes = R.drawable.ask_help_1;
        } else {
            commentRes = R.drawable.ask_bottom_down_more_night;
        }
        // Resources come from the application instance, so initStyle needs no Context argument.
        // Bounds are set because setCompoundDrawables does not set them itself.
        Drawable drawable = App.getInstance().getResources().getDrawable(commentRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTv_comment.setCompoundDrawables(drawable, null, null, null);
    }


}
