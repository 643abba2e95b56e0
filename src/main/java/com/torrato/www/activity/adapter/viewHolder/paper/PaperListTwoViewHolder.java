/*
 * Displays two paper entries side by side in one list row, each with a title and a comment count,
 * and makes each half clickable toward the item's detail. getInstance inflates the row layout and
 * wraps it in a holder. onBindViewHolder restyles the row through StyleManager and fills both
 * halves from the first two entries of the package's list. It then uses the isLast and isEnd flags
 * to show or hide the divider and a trailing spacer. The views are looked up once in the
 * constructor and reused on every bind.
 */
package com.torrato.www.activity.adapter.viewHolder.paper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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

public class PaperListTwoViewHolder extends RecyclerView.ViewHolder {
    TextView title1;
    TextView count1;
    TextView title2;
    TextView count2;

    RelativeLayout layout1;
    RelativeLayout layout2;

    View divid_line;
    ImageView img_Line;

    View mLast_empty;

    /**
     * Looks up every child view once so that each later bind only sets text, visibility and
     * listeners; an id absent from the inflated layout leaves its field null, and the bind that
     * uses it would throw.
     */
    public PaperListTwoViewHolder(View itemView) {
        super(itemView);
        layout1 = (RelativeLayout) itemView.findViewById(R.id.go_back);
        layout2 = (RelativeLayout) itemView.findViewById(R.id.title_rl);

        title1 = (TextView) itemView.findViewById(R.id.select_ok);
        count1 = (TextView) itemView.findViewById(R.id.select_count);

        title2 = (TextView) itemView.findViewById(R.id.pics_type_title);
        count2 = (TextView) itemView.findViewById(R.id.pics_type_comment_count);

        divid_line = itemView.findViewById(R.id.line_1);
        img_Line = (ImageView)itemView.findViewById(R.id.line_2);

        mLast_empty = itemView.findViewById(R.id.gridView);

    }

    public static PaperListTwoViewHolder getInstance(Context context){

        // Inflating with a null root returns the layout's root view without attaching it, so the
        // RecyclerView can add the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.pics_one, null);
        return new PaperListTwoViewHolder(view);

    }

    /**
     * Requires items.getList() to hold at least two entries, both PaperItem instances: index 0
     * fills the first half and index 1 the second, and a shorter list throws
     * IndexOutOfBoundsException.
     */
    public void onBindViewHolder(PaperPackageItem items, LayoutInflater inflater, boolean isOnlyWifi, Context context, boolean isLast, boolean isEnd) {


        // Style is reapplied on every bind so that a recycled row picks up the current
        // StyleManager colours and background.
        initStyle(itemView);

        title1.setText(((PaperItem) items.getList().get(0)).getTitle());
        title2.setText(((PaperItem) items.getList().get(1)).getTitle());
        AdapterUtils.showCommentCountView(((PaperItem) items.getList().get(0)).getComment_count(), count1);
        AdapterUtils.showCommentCountView(((PaperItem) items.getList().get(1)).getComment_count(), count2);

        // INVISIBLE hides the last row's divider but keeps its space, so the row height matches
        // the other rows; the spacer below uses GONE, so it takes no room unless isEnd.
        if(isLast){
            divid_line.setVisibility(View.INVISIBLE);
        }else{
            divid_line.setVisibility(View.VISIBLE);
        }

        if(isEnd){
            mLast_empty.setVisibility(View.VISIBLE);
        }else{
            mLast_empty.setVisibility(View.GONE);
        }

        // A listener is set only when the item has a category id; otherwise any earlier
        // listener is cleared.
        jumoToDetail(context, layout1, (PaperItem) items.getList().get(0));
        jumoToDetail(context, layout2, (PaperItem) items.getList().get(1));

    }


    private void initStyle(View convertView) {
        StyleManager.getInstance().setItemTitleTextColor(title1, 1);
        StyleManager.getInstance().setItemTitleTextColor(title2, 1);
        StyleManager.getInstance().setItemCommentnumTextColor(count1, 2);
        StyleManager.getInstance().setItemCommentnumTextColor(count2, 2);
        StyleManager.getInstance().setItemDividLine(divid_line);
        StyleManager.getInstance().setItemDividLine(img_Line);
        StyleManager.getInstance().setItemBackground(convertView);
    }

    private static void jumpToDetail(Context context, PaperItem item){
        String newsId = item.getId();
        String tagId = item.getCategory_id();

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
     * Builds a GroupData of type "paper" from the item's id, category id and news link and hands
     * it to a NewsListItemClickListener attached to the given half of the row.
     */
    private static void jumoToDetail(Context context, View view, PaperItem item){
        String newsId = item.getId();
        String tagId = item.getCategory_id();
        String news_link = item.getNews_link();

        if (!CheckUtils.isEmptyStr(tagId)) {
            GroupData data = new GroupData();

            data.setId(newsId);
            data.setCategory_id(tagId);
            data.setNews_link(news_link);
            data.setType("paper");
            view.setOnClickListener(new NewsListItemClickListener(context, data));
        } else {
            // Clearing the listener matters because rows are recycled: without it, a half with no
            // category id would keep the listener of the item previously bound to this holder.
            view.setOnClickListener(null);
        }
    }

}
