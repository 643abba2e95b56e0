/*
 * Binds a whole news group as a two-column grid of related items inside one row, with divider
 * views styled for day or night mode. Each bind creates a fresh AboutAdapter for the group and
 * hands it to the grid, so no adapter carries over from an earlier group. The parity of the item
 * count decides whether mLine3 shows: even counts show it, odd counts hide it. mLine1 is shown in
 * both cases.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.activity.pdframework.util.DeviceParameter;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.AboutAdapter;
import com.torrato.www.activity.widget.DisableScrollGridView;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;

public class BaseTypeTopicAboutByGdvViewHolder extends RecyclerView.ViewHolder {

    private DisableScrollGridView gridView;
    private View mLine;
    private View mLine1;
    private View mLine2;
    private View mLine3;

    public BaseTypeTopicAboutByGdvViewHolder(View itemView) {
        super(itemView);
        gridView = (DisableScrollGridView) itemView.findViewById(R.id.audio_download_stop);
        mLine = itemView.findViewById(R.id.line);
        mLine1 = itemView.findViewById(R.id.btn_ok);
        mLine2 = itemView.findViewById(R.id.lv_relative_question);
        mLine3 = itemView.findViewById(R.id.gdv);
    }

    public static BaseTypeTopicAboutByGdvViewHolder getInstance(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_about_gdv_template, null);
        return new BaseTypeTopicAboutByGdvViewHolder(view);
    }

    /**
     * newsGroup and its group data list must be non-null; both are dereferenced without a check.
     */
    public void onBindViewHolder(NewsGroup newsGroup, final Context context) {
        initStyle(itemView);

        AboutAdapter mAboutAdapter = new AboutAdapter(context);
        mAboutAdapter.setGroup(newsGroup);
        gridView.setNumColumns(2);//设置为两列
        gridView.setHorizontalSpacing(DeviceParameter.dip2px(context, 10));
        gridView.setAdapter(mAboutAdapter);

        // The cast requires mLine2's parent to be a RelativeLayout. Its width is set to 10dp, the
        // same value given to the grid's horizontal spacing.
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) mLine2.getLayoutParams();
        params5.width = DeviceParameter.dip2px(context, 10);
        mLine2.setLayoutParams(params5);

        int size = newsGroup.getGroup_data().size();
        // Example: 4 items gives 4 % 2 == 0, so both lines are visible. 5 items gives 1, so mLine3
        // is hidden. A list size is never negative, so the two branches cover every case.
        if (size % 2 == 0) {
            mLine1.setVisibility(View.VISIBLE);
            mLine3.setVisibility(View.VISIBLE);
        } else if (size % 2 == 1) {
            mLine1.setVisibility(View.VISIBLE);
            mLine3.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化
     */
    private void initStyle(View convertView) {
        // mLine2 gets no setItemDividLine call. Instead its color is set directly below, the same
        // color as the row background in each mode.
        StyleManager.getInstance().setItemDividLine(mLine);
        StyleManager.getInstance().setItemDividLine(mLine1);
        StyleManager.getInstance().setItemDividLine(mLine3);
        if (StyleManager.getInstance().isNightMode()) {
            mLine2.setBackgroundColor(Color.parseColor("#3e4d60"));
            convertView.setBackgroundColor(Color.parseColor("#3e4d60"));
        } else {
            mLine2.setBackgroundColor(Color.parseColor("#f6f6f6"));
            convertView.setBackgroundColor(Color.parseColor("#f6f6f6"));
        }
    }
}
