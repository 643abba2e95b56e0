/*
 * Renders a section header row from the first GroupData of a NewsGroup. It shows the short title,
 * and when the group reports more data it also shows a "more" label and makes the header area open
 * SubjectAreaActivity with the group's topic id, area id and title. Items of type "help" use a
 * different background variant and show two extra divider views. getInstance inflates the layout.
 * onBindViewHolder restyles through initStyle first, so colours follow the current night-mode
 * state, and then applies the data.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.ui.subject.SubjectAreaActivity;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;

public class BaseTypeTopicTitleViewHolder extends RecyclerView.ViewHolder {

    /**
     * The fields are declared below the constructor; Java allows assigning them here regardless of
     * their position in the class.
     */
    public BaseTypeTopicTitleViewHolder(View itemView) {
        super(itemView);
        mVline = (View) itemView.findViewById(R.id.vline);
        mTitle = (TextView) itemView.findViewById(R.id.title);
        mLine = itemView.findViewById(R.id.line);
        mLine2 = itemView.findViewById(R.id.lv_relative_question);
        rl_title = (RelativeLayout) itemView.findViewById(R.id.rl_title);
        tv_more = (TextView) itemView.findViewById(R.id.tv_more);
    }

    private View mLine;
    private View mLine2;
    private View mVline;
    private TextView mTitle;
    private RelativeLayout rl_title;
    private TextView tv_more;
    public static final String COMMENT ="comment";

    public static BaseTypeTopicTitleViewHolder getInstance(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_title_topic_template, null);
        return new BaseTypeTopicTitleViewHolder(view);
    }

    public void onBindViewHolder(final NewsGroup newsGroup, final Context context) {
        // initStyle only sets colours for the dividers, the title and the vertical bar; the item
        // background is chosen later in the type branch, so it is applied only when there is data.
        initStyle(itemView);
        if (newsGroup != null && newsGroup.getGroup_data() != null && newsGroup.getGroup_data().size() > 0) {
          final GroupData data = newsGroup.getGroup_data().get(0);
            mTitle.setText(data.getShort_title());
            mTitle.setVisibility(View.VISIBLE);
            String type =data.getType();
            // The constant-first comparison handles a null type, which falls into the else branch
            // like any other non-"help" type.
            if("help".equals(type)){
                // This calls the two-argument overload with 2, unlike the one-argument call used
                // for every other type.
                StyleManager.getInstance().setItemBackground(itemView,2);
                mLine.setVisibility(View.VISIBLE);
                mLine2.setVisibility(View.VISIBLE);
            }else{
                mLine.setVisibility(View.GONE);
                mLine2.setVisibility(View.GONE);
                StyleManager.getInstance().setItemBackground(itemView);
            }

            // The click listener is either replaced or cleared on every bind; clearing matters
            // because a recycled holder could otherwise still open the topic of an earlier group.
            if (newsGroup.isHas_more_data()) {
                tv_more.setVisibility(View.VISIBLE);
                rl_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is reported to the tracing agent before navigation starts.
                        NBSEventTrace.onClickEvent(v);
                        Intent intent = new Intent();

                        // The values come from the newsGroup and data captured when the listener
                        // was set, so the click opens the item that was bound at that time.
                        intent.putExtra("topicid",newsGroup.getTopicid());
                        intent.putExtra("areaid",newsGroup.getAreaid());
                        intent.putExtra("title",data.getShort_title());
                    intent.setClass(context,SubjectAreaActivity.class);
                        // No new-task flag is set, so the context must be an Activity for
                        // startActivity to work.
                        context.startActivity(intent);
                    }
                });
            }else {
                tv_more.setVisibility(View.GONE);
                rl_title.setOnClickListener(null);
            }

        }else {
            // With no data only the title is hidden; the dividers, the "more" label and any click
            // listener stay as they were last bound.
            mTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Divider and title colours come from StyleManager, while the vertical bar colour is chosen
     * here from the night-mode state.
     */
    private void initStyle(View convertView) {
        StyleManager.getInstance().setItemDividLine(mLine);
        StyleManager.getInstance().setItemDividLine(mLine2);
        StyleManager.getInstance().setTextRed(mTitle);
        if(StyleManager.getInstance().isNightMode()) {
            //夜间模式
            mVline.setBackgroundColor(App.getInstance().getResources().getColor(R.color.paper_history_list_green));
        } else {
            // 白天模式
            mVline.setBackgroundColor(App.getInstance().getResources().getColor(R.color.share_red));
        }
    }
}
