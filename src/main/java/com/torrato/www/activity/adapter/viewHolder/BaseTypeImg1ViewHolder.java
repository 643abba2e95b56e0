/*
 * Renders a news list item with a title, a comment count, an image count and up to two images.
 * getInstance inflates the double-picture template, and the constructor caches the child views.
 * onBindViewHolder first calls initStyle to apply day or night colors and the compound icons, then
 * fills the views from the first GroupData of the NewsGroup. Only the first two image URLs are
 * used: the first goes to mIv_1 and the second to mIv_2.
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

/********************************************************************
 * 新闻列表(双图)
 *********************************************************************/
public class BaseTypeImg1ViewHolder extends RecyclerView.ViewHolder{
    private ImageView mIv_1;
    private ImageView mIv_2;
    private TextView mTv_title;
    private TextView mTv_comment_count;
    private TextView tv_pic_count;
    private View mLine;
    private View _count_bg;

    public BaseTypeImg1ViewHolder(View itemView) {
        super(itemView);

        mIv_1 = itemView.findViewById(R.id.iv_1);
        mIv_2 = itemView.findViewById(R.id.olympic_textchannel);
        mTv_title = itemView.findViewById(R.id.rl_newstitle);
        mTv_comment_count = itemView.findViewById(R.id.olympic_text_title);
        mLine = itemView.findViewById(R.id.line);
        tv_pic_count = itemView.findViewById(R.id.email_layout_name_delete);
        _count_bg = itemView.findViewById(R.id.register_email_layout_tips);
    }

   public static BaseTypeImg1ViewHolder getInstance(Context context) {
        // With a null parent, the root's XML layout_ attributes are not applied on inflation.
        View view = LayoutInflater.from(context).inflate(R.layout.template_pics_double, null);
        return new BaseTypeImg1ViewHolder(view);
    }

    public void onBindViewHolder(final NewsGroup newsGroup, final boolean isOnlyWifi, final Context context) {
        // Styling happens before the null and empty check, so even a holder bound to no data gets
        // the current theme colors and icons.
        initStyle(itemView,context);
        if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
            GroupData groupData = newsGroup.getGroup_data().get(0);
            mTv_title.setText(groupData.getShort_title());
            // AdapterUtils decides how the comment count is shown in mTv_comment_count.
            AdapterUtils.showCommentCountView(groupData.getComment_count(),mTv_comment_count);
            // Both images get the same size factors, with the second factor 0.75 times the first,
            // so the two images are sized alike on every bind.
            ImageUtils.setViewSize(mIv_1,0.45F,0.33749998F);
            ImageUtils.setViewSize(mIv_2,0.45F,0.33749998F);
            tv_pic_count.setText(groupData.getImg_count());
            if (groupData.getImage() != null){
                // A list with one URL loads only mIv_1, and an empty list loads neither. In those
                // cases the remaining image view of a recycled holder is not touched.
                if(groupData.getImage().size() >= 1){
                    String img1 = groupData.getImage().get(0);
                    // The placeholder drawable is picked by night mode, and isOnlyWifi is passed
                    // through to ImageUtils with it.
                    if (StyleManager.getInstance().isNightMode()) {
                        ImageUtils.loadBitmapOnlyWifi(img1, mIv_1, isOnlyWifi,R.drawable.setting_item_bg);
                    } else {
                        ImageUtils.loadBitmapOnlyWifi(img1, mIv_1, isOnlyWifi,R.drawable.setting_enter_night);
                    }
                }
                if(groupData.getImage().size() >= 2){
                    String img2 = groupData.getImage().get(1);
                    if (StyleManager.getInstance().isNightMode()) {
                        ImageUtils.loadBitmapOnlyWifi(img2, mIv_2, isOnlyWifi,R.drawable.setting_item_bg);
                    } else {
                        ImageUtils.loadBitmapOnlyWifi(img2, mIv_2, isOnlyWifi,R.drawable.setting_enter_night);
                    }
                }
            }
            // Tapping anywhere on the item hands this GroupData to the news click listener.
            itemView.setOnClickListener(new NewsListItemClickListener(context, groupData));
        }
    }

    /**
     * 设置主题
     * @param convertView
     */
    private void initStyle(View convertView,Context context){
        StyleManager.getInstance().setItemDividLine(mLine);
        StyleManager.getInstance().setItemTitleTextColor(mTv_title);
        StyleManager.getInstance().setItemCommentnumTextColor(mTv_comment_count);
        StyleManager.getInstance().setItemBackground(convertView);
        int count_bg_id;
        int sound_icon_id;
        if (StyleManager.getInstance().isNightMode()) {
            count_bg_id = R.drawable.listen_subject_control_dark;
            sound_icon_id = R.drawable.ask_help_1;
            tv_pic_count.setTextColor(App.getInstance().getResources().getColor(R.color.commit_text_color));
        } else {
            count_bg_id = R.drawable.listen_stop_yes_night;
            sound_icon_id = R.drawable.ask_bottom_down_more_night;
            tv_pic_count.setTextColor(App.getInstance().getResources().getColor(R.color.abc_tint_default));
        }
        Drawable pic_drawable = context.getResources().getDrawable(count_bg_id);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
        // first set to its minimum size. The same holds for the comment icon below.
        pic_drawable.setBounds(0, 0, pic_drawable.getMinimumWidth(), pic_drawable.getMinimumHeight());
        tv_pic_count.setCompoundDrawables(pic_drawable, null, null, null);

        Drawable sound_drawable = context.getResources().getDrawable(sound_icon_id);
        sound_drawable.setBounds(0, 0, sound_drawable.getMinimumWidth(), sound_drawable.getMinimumHeight());
        mTv_comment_count.setCompoundDrawables(sound_drawable, null, null, null);
    }
}
