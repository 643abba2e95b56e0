/*
 * Renders one help-request list item that holds a single image. getInstance inflates the template,
 * and the constructor caches its child views and keeps the praise label's initial text.
 * onBindViewHolder then reapplies day or night styling through initStyle and fills the views from
 * the first GroupData of the NewsGroup. The item's help status sets both the HelpButton state and
 * what the praise label shows: status 0 is rewritten to 1 on the data object, status 1 gets a
 * click listener, and statuses 2 and 3 replace the count with fixed text and a color.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.listener.TopicHelpButtonListener;
import com.torrato.www.activity.widget.HelpButton;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

/********************************************************************
 * 求助列表(1图)
 *********************************************************************/
public class BaseTypeHelp3ViewHolder extends RecyclerView.ViewHolder{

    private TextView mTitle;
    private TextView mDes;
    private ImageView mImg;
    private RelativeLayout mPraise_lay;
    private ImageView mImg_praise;
    private TextView mPraise_count;
    private CharSequence mPraise_default;
    private View mVline;
    private HelpButton mIv_help;
    private ImageView mIv_help_love;
    private View mLine;

    public BaseTypeHelp3ViewHolder(View itemView) {
        super(itemView);

        mTitle = itemView.findViewById(R.id.title);
        mImg = itemView.findViewById(R.id.divider);
        mDes = itemView.findViewById(R.id.des);
        mVline = itemView.findViewById(R.id.vline);
        mPraise_lay = itemView.findViewById(R.id.praise_lay);
        mPraise_count = itemView.findViewById(R.id.praise_count);
        // Read once, before any bind, so it holds the layout's own text. It is restored each time
        // a recycled holder is rebound with an empty or zero like count.
        mPraise_default = mPraise_count.getText();
        mLine = itemView.findViewById(R.id.line);
        mIv_help = itemView.findViewById(R.id.iv_help);
        mIv_help_love = itemView.findViewById(R.id.iv_help_love);

    }

    public static BaseTypeHelp3ViewHolder getInstance(Context context) {

        // With a null parent, the XML layout_ attributes on the template's root are not applied
        // when it is inflated.
        View inflate = LayoutInflater.from(context).inflate(R.layout.base_help3_template, null);
        BaseTypeHelp3ViewHolder viewHolder = new BaseTypeHelp3ViewHolder(inflate);
        return viewHolder;
    }

    public void onBindViewHolder(final NewsGroup newsGroup, boolean isOnlyWifi, final Context context) {
        // Styling runs before the data check. A null group or an empty group_data still gets fresh
        // colors, but keeps the texts, image and listeners from the previous bind.
        initStyle(itemView);
        if (newsGroup != null && CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
            final GroupData groupData = newsGroup.getGroup_data().get(0);
            // Starting from an empty URL means a missing or empty image list falls to the GONE
            // branch instead of a load call.
            String imgUrl = "";
            if (CheckUtils.isNoEmptyList(groupData.getImage())){
                imgUrl = groupData.getImage().get(0);
            }
            if (!CheckUtils.isEmptyStr(imgUrl)) {
                mImg.setVisibility(View.VISIBLE);
                // The placeholder drawable follows night mode, and isOnlyWifi is passed through to
                // ImageUtils with it.
                if (StyleManager.getInstance().isNightMode()) {
                    ImageUtils.loadBitmapOnlyWifi(imgUrl, mImg, isOnlyWifi, R.drawable.searchbox_press_night);
                } else {
                    ImageUtils.loadBitmapOnlyWifi(imgUrl, mImg, isOnlyWifi, R.drawable.searchbox_press);
                }
            } else {
                mImg.setVisibility(View.GONE);
            }
            mTitle.setText(groupData.getShort_title());
            mDes.setText(groupData.getHelp_state());
            String count = groupData.getLikes_count();
            MLog.i("count====" + count);
            // An empty count or "0" shows the template's original praise text.
            if (CheckUtils.isNoEmptyStr(count) && !"0".equals(count)) {
                mPraise_count.setText(groupData.getLikes_count());
            } else {
                mPraise_count.setText(mPraise_default);
            }
            // Status 0 is written back as 1 on the shared GroupData, so the button, the listener
            // below and any later reader all see 1. For example, an item that arrives with status
            // 0 is shown and made clickable like status 1.
            if (groupData.getStatus_help() == 0){
                groupData.setStatus_help(1);
            }
            mIv_help.setStatus(groupData.getStatus_help(),mIv_help_love);
            // The holder is recycled, so the old listener is cleared and clicks are disabled
            // first. Only status 1 attaches a new listener, and setting a non-null listener makes
            // the view clickable again.
            mIv_help.setOnClickListener(null);
            mIv_help.setClickable(false);
            if (groupData.getStatus_help() == 1) {
                // The listener is handed the praise label as well as this item's data.
                mIv_help.setOnClickListener(new TopicHelpButtonListener(context, groupData, mPraise_count));
            } else if (groupData.getStatus_help() == 2) {//已成功
                // This runs after the like count was set above, so for statuses 2 and 3 the fixed
                // text replaces the count.
                mPraise_count.setText("募集成功");
                StyleManager.getInstance().setTextRed(mPraise_count);
            } else if (3 == groupData.getStatus_help()) {//反馈
                mPraise_count.setText("募集反馈");
                mPraise_count.setTextColor(context.getResources().getColor(R.color.help_number_green));
            }
            itemView.setOnClickListener(new NewsListItemClickListener(context,groupData));
        }
    }

    /**
     * The description color is picked here from the night-mode flag. The other views take their
     * colors, and the item its background, from StyleManager.
     */
    private void initStyle(View convertView) {
        if (StyleManager.getInstance().isNightMode()) {
            mDes.setTextColor(App.getInstance().getResources().getColor(R.color.listview_divider_line));
        } else {
            mDes.setTextColor(App.getInstance().getResources().getColor(R.color.paper_pdf_list_b));
        }
        StyleManager.getInstance().setItemTitleTextColor(mTitle);
        StyleManager.getInstance().setItemDivideVirtualLine(mLine);
        StyleManager.getInstance().setItemDividLine(mVline);
        StyleManager.getInstance().setItemReplynumTextColor(mPraise_count);
        StyleManager.getInstance().setItemBackground(convertView, 2);
    }
}
