/*
 * Binds a subject header row: a header image and an optional title, and tapping the header opens
 * the subject's details. getInstance inflates the header layout. The constructor sizes the image
 * container and hides the button container, the support row and the say_sth view, and
 * onBindViewHolder never shows them again. Each bind reloads the image using the detail-level
 * wifi-only flag and works out the title's visibility again.
 */
package com.torrato.www.activity.adapter.viewHolder.ask;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.base.App;
import com.torrato.www.entry.AskListQuestion;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.ImageUtils;

public class CreateSubjectViewHolder extends RecyclerView.ViewHolder {

    View headerContainer;

    MyImageView headerImg;

    TextView headerTitle;

    RelativeLayout supportRl;

    ImageView support_btn;

    TextView support_num;

    View btnContainer;

    public CreateSubjectViewHolder(View itemView) {
        super(itemView);
        headerContainer = itemView.findViewById(R.id.header_img);
        // Sizes the header container once per holder through ImageUtils.setViewSize with factors 1
        // and 0.40625, since the size does not depend on the bound data.
        ImageUtils.setViewSize(headerContainer, 1, 0.40625f);
        headerImg = (MyImageView) itemView.findViewById(R.id.header_title);
        headerTitle = (TextView) itemView.findViewById(R.id.header_support);

        supportRl = (RelativeLayout)itemView.findViewById(R.id.button_container);
        support_btn = (ImageView) itemView.findViewById(R.id.button1_title);
        support_num = (TextView) itemView.findViewById(R.id.button1_img);
        btnContainer = itemView.findViewById(R.id.divider1);
        btnContainer.setVisibility(View.GONE);
        supportRl.setVisibility(View.GONE);
        itemView.findViewById(R.id.say_sth).setVisibility(View.GONE);
    }

    public static CreateSubjectViewHolder getInstance(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ask_list_header_item, null);
        CreateSubjectViewHolder viewHolder = new CreateSubjectViewHolder(view);
        return viewHolder;
    }

    /**
     * Unlike the question row, the image is passed to the loader without an empty check. Only the
     * placeholder drawable changes with night mode.
     */
    public void onBindViewHolder(final AskListQuestion subjectData, final Context context) {
        if (StyleManager.getInstance().isNightMode()) {
            ImageUtils.loadBitmapOnlyWifi(subjectData.getImage(), headerImg, App.isOnlyWifiForDetail, R.drawable.setting_item_bg);
        } else {
            ImageUtils.loadBitmapOnlyWifi(subjectData.getImage(), headerImg, App.isOnlyWifiForDetail, R.drawable.setting_enter_night);
        }
        // The title shows only when canShowTitle() allows it and the title is not empty. The other
        // two cases hide it, which also clears a title left visible by an earlier binding.
        if (subjectData.canShowTitle()) {
            if (CheckUtils.isEmptyStr(subjectData.getTitle())) {
                headerTitle.setVisibility(View.GONE);
            } else {
                headerTitle.setText(subjectData.getTitle());
                headerTitle.setVisibility(View.VISIBLE);
            }
        } else {
            headerTitle.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so that it captures the current subject, then
        // passes its news link, view type and title to DetailsDispatcher.doJump.
        headerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                DetailsDispatcher.doJump(context, "", subjectData.getNews_link(), subjectData.getView_type(), subjectData.getTitle(), null);
            }
        });
    }

}
