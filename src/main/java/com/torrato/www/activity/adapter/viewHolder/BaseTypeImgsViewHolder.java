/*
 * Renders news list items that show one to six images, using one holder class for six layouts.
 * Each getPic…Instance factory inflates a different layout, and the constructor looks up the same
 * view ids in all of them. onBindViewHolder styles the item through initStyle and fills the title
 * and counts from the first GroupData. setData then walks the image rows of imgsLayout and fills
 * their image slots in order with the group's URLs. Each row is either a single image or a
 * left/right pair, and one running index carries across rows, so which URL lands where depends on
 * the row layout.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.template.AdapterUtils;
import com.torrato.www.activity.listener.PictureItemClickListener;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.ImageIndex;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.util.List;

/********************************************************************
 * 新闻列表(多图1-6)
 *********************************************************************/
public class BaseTypeImgsViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private TextView description;
    private TextView imgCounts;
    private LinearLayout imgsLayout;
    private View line_1;
    private View line_2;
    private TextView commentCount;
    private View view_bg;
    private View line;
    private View line2;
    private View count_bg;
    private ImageView iv_count;
    private RelativeLayout title_rl;

    /**
     * The same ids are looked up whichever factory inflated the view, so each of the six layouts
     * is expected to contain them.
     */
    public BaseTypeImgsViewHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.red_line);
        imgCounts = itemView.findViewById(R.id.email_layout_name_delete);
        commentCount = itemView.findViewById(R.id.line5);
        imgsLayout = itemView.findViewById(R.id.refreshing_icon);
        line_1 = itemView.findViewById(R.id.head_view);
        line_2 = itemView.findViewById(R.id.closeIv);
        view_bg = itemView.findViewById(R.id.view_bg);
        count_bg = itemView.findViewById(R.id.register_email_layout_tips);
        iv_count = itemView.findViewById(R.id.register_email_lay);
        line = itemView.findViewById(R.id.line);
        line2 = itemView.findViewById(R.id.lv_relative_question);
        title_rl = itemView.findViewById(R.id.webview_null);

    }

    /**
     * The six factories differ only in the layout they inflate. Each inflates with a null parent,
     * so the root's XML layout_ attributes are not applied.
     */
    public static BaseTypeImgsViewHolder getPicOneInstance(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, null);
        return new BaseTypeImgsViewHolder(view);
    }

    public static BaseTypeImgsViewHolder getPicTwoInstance(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_layout, null);
        return new BaseTypeImgsViewHolder(view);
    }

    public static BaseTypeImgsViewHolder getPicThreeInstance(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.news_detail_layout, null);
        return new BaseTypeImgsViewHolder(view);
    }

    public static BaseTypeImgsViewHolder getPicFourInstance(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_horizontal, null);
        return new BaseTypeImgsViewHolder(view);
    }

    public static BaseTypeImgsViewHolder getPicFiveInstance(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.protocal_layout_night, null);
        return new BaseTypeImgsViewHolder(view);
    }

    public static BaseTypeImgsViewHolder getPicSixInstance(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_load_more, null);
        return new BaseTypeImgsViewHolder(view);
    }

    public void onBindViewHolder(final NewsGroup newsGroup, final Context context) {
        initStyle(itemView);
        // There is no null or empty check here. Callers must pass a group whose group_data holds
        // at least one entry, otherwise get(0) throws.
        final GroupData groupData = newsGroup.getGroup_data().get(0);

        title.setText(groupData.getShort_title());
        // Tapping the title area opens the pictures at index "0".
        title_rl.setOnClickListener(new PictureItemClickListener(context,groupData,"0"));
        imgCounts.setText(groupData.getImg_count());
        AdapterUtils.showCommentCountView(groupData.getComment_count(),commentCount);
        // setData is static and works only through its parameters, so it shares no state with this
        // holder.
        setData(context, imgsLayout, groupData);
    }

    /**
     * Fills the image slots row by row with one running index. For example, with rows single,
     * pair, pair and four URLs, the single row gets URL 0 and the first pair gets URLs 1 and 2.
     * The second pair gets URL 3 on the left and nothing on the right, because index 4 is past the
     * list. URLs beyond the number of slots are never shown.
     */
    private static void setData(Context context, LinearLayout imageLayout, GroupData groupData) {
        int index = 0;
        List<String> imageUrls = groupData.getImage();
        MLog.i("GGG  imageUrls size=" + (imageUrls == null ? 0 : imageUrls.size()));
        MLog.i("GGG  imageLayout child size=" + imageLayout.getChildCount());
        for (int i = 0; i < imageLayout.getChildCount(); i++) {
            // Every direct child of imageLayout must be a ViewGroup for this cast to succeed.
            ViewGroup parent = (ViewGroup) imageLayout.getChildAt(i);
            View child = parent.findViewById(R.id.ll_checkbox);
            // A row that holds ll_checkbox is a single-image row. Any other row must contain the
            // close container with both pair images, or the lookups below find nothing.
            if (child != null) {
                ImageView imageView = (ImageView) child.findViewById(R.id.cb_prompt);
                setLayoutParamsSingle(context, imageView);
                loadData(context, imageView, getImageIndex(imageUrls, index), groupData);
                index++;
            } else {
                View child_Left = parent.findViewById(R.id.close);
                ImageView imageView_Left = (ImageView) child_Left.findViewById(R.id.content1_1);
                setLayoutParamsDouble(imageView_Left);
                loadData(context, imageView_Left, getImageIndex(imageUrls, index), groupData);
                index++;

                ImageView imageView_right = (ImageView) child_Left.findViewById(R.id.content1_3);
                setLayoutParamsDouble(imageView_right);
                loadData(context, imageView_right, getImageIndex(imageUrls, index), groupData);
                index++;
            }
        }
    }

    /**
     * Single images use RelativeLayout params, so the image's parent is expected to be a
     * RelativeLayout. The width and height come from ImageUtils for the given context.
     */
    private static void setLayoutParamsSingle(Context context, ImageView view) {
        int width = ImageUtils.getTopImageWidth(context);
        int height = ImageUtils.getTopImageHeight(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        view.setLayoutParams(params);
    }

    /**
     * Paired images use LinearLayout params sized by ImageUtils without a context, so both halves
     * of every pair get the same size.
     */
    private static void setLayoutParamsDouble(ImageView view) {
        int width = ImageUtils.getBothImageWidth();
        int height = ImageUtils.getBothImageHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        view.setLayoutParams(params);
    }

    /**
     * Returns null when the list is null or the index runs past its end. Otherwise
     * ImageUtils.formatImage turns the URL into an ImageIndex that carries the URL and an index.
     */
    private static ImageIndex getImageIndex(List<String> imageUrls, int index) {
        ImageIndex imageIndex = null;
        if (imageUrls != null && index < imageUrls.size()) {
            String url = imageUrls.get(index);
            imageIndex = ImageUtils.formatImage(url);
        }
        return imageIndex;
    }

    /**
     * Every slot gets both a load call and a click listener. A slot with no image loads an empty
     * URL with the day or night placeholder and opens the pictures at "0". A slot with an image
     * opens them at the index its ImageIndex reports. Wi-Fi-only loading follows the global
     * App.isOnlyWifiForList flag, since this holder's bind takes no such parameter.
     */
    private static void loadData(Context context, ImageView view, ImageIndex imageIndex, GroupData groupData) {
        if (imageIndex != null) {
            if (StyleManager.getInstance().isNightMode()) {
                ImageUtils.loadBitmapOnlyWifi(imageIndex.getUrl(), view, App.isOnlyWifiForList,R.drawable.searchbox_press_night);
            } else {
                ImageUtils.loadBitmapOnlyWifi(imageIndex.getUrl(), view, App.isOnlyWifiForList,R.drawable.searchbox_press);
            }
            view.setOnClickListener(new PictureItemClickListener(context,groupData,imageIndex.getIndex()+""));
        } else {
            if (StyleManager.getInstance().isNightMode()) {
                ImageUtils.loadBitmapOnlyWifi("", view, App.isOnlyWifiForList,R.drawable.searchbox_press_night);
            } else{
                ImageUtils.loadBitmapOnlyWifi("", view, App.isOnlyWifiForList,R.drawable.searchbox_press);
            }
            view.setOnClickListener(new PictureItemClickListener(context,groupData,"0"));
        }
    }

    /**
     * StyleManager supplies the theme colors for the title, description and comment count, plus
     * the background, top lines and divider lines.
     */
    private void initStyle(View convertView){
        StyleManager.getInstance().setItemTitleTextColor(title);
        StyleManager.getInstance().setItemDescriptionTextColor(description);
        StyleManager.getInstance().setItemCommentnumTextColor(commentCount);
        StyleManager.getInstance().setItemBackground(convertView, 6);
        StyleManager.getInstance().setHomeTopLine(line_1);
        StyleManager.getInstance().setHomeTopLine(line_2);
        StyleManager.getInstance().setItemDividBackground(view_bg);
        StyleManager.getInstance().setItemDividLine(line);
        StyleManager.getInstance().setItemDividLine(line2);
        // Night mode changes only the image count's text color. Day mode also sets count_bg's
        // background and iv_count's image, which night mode leaves as they were.
        if (StyleManager.getInstance().isNightMode()){
            imgCounts.setTextColor(App.getInstance().getResources().getColor(R.color.night_help_add_info));
        }else {
            //图数的字体颜色
            count_bg.setBackgroundResource(R.drawable.shadow_right);
            iv_count.setImageResource(R.drawable.left_search_bg_nor_night);
            imgCounts.setTextColor(App.getInstance().getResources().getColor(R.color.history_select_text_color_night));

        }


    }
}
