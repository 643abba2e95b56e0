/*
 * Shows the header row of the "my love" list: the user's avatar, a button that hands off to the
 * activity's goMoreHelp, and either a count of helped items or an empty-state text. newInstance
 * picks the night or day layout from StyleManager's current mode, and the constructor looks up the
 * child views once. onBindViewHolder runs on every bind with the list and the count, and it sets
 * both visibility states each time so a reused header never keeps the previous state.
 */
package com.torrato.www.activity.adapter.viewHolder.mylove;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.ui.MyLoveActivity;
import com.torrato.www.activity.widget.RoundImageView;
import com.torrato.www.entry.GroupData;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.utils.ImageUtils;

import java.util.List;

public class BaseTypeLoveHeadViewHolder extends RecyclerView.ViewHolder {

    private LinearLayout countLayout;
    private RoundImageView avatar;

    private TextView praiseNum;
    private TextView noLove;
    private Button goMore;

    public BaseTypeLoveHeadViewHolder(View itemView) {
        super(itemView);

        countLayout = (LinearLayout) itemView.findViewById(R.id.view_middle);
        praiseNum = (TextView) itemView.findViewById(R.id.add_task_title);
        noLove = (TextView) itemView.findViewById(R.id.add_task_title_small);
        avatar = (RoundImageView) itemView.findViewById(R.id.rl_parent);
        goMore = (Button) itemView.findViewById(R.id.swipe);

    }

    /**
     * The empty-state text appears only when loveNum is 0 and the list is empty. For example,
     * loveNum 0 with one item in the list still shows the count layout, reading "0".
     */
    public void onBindViewHolder(List<GroupData> loveList, final MyLoveActivity context, int loveNum) {

        // The avatar is passed false for the Wi-Fi-only flag, unlike the list items, which pass
        // the caller's setting.
        ImageUtils.loadBitmapOnlyWifi(UserCenterManager.getUserAvatar(context), avatar, false, R.drawable.ssdk_oks_skyblue_logo_instagram);

        goMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                context.goMoreHelp();
            }
        });

        if (loveNum == 0 && !CheckUtils.isNoEmptyList(loveList)) {
            noLove.setVisibility(View.VISIBLE);
            countLayout.setVisibility(View.GONE);
        } else {
            noLove.setVisibility(View.GONE);
            countLayout.setVisibility(View.VISIBLE);
            // The int is turned into text by concatenation, so 5 becomes "5".
            praiseNum.setText(loveNum + "");
        }

    }

    /**
     * The view is inflated without a parent and is not attached here; the RecyclerView attaches
     * the holder's view when it lays it out.
     */
    public static BaseTypeLoveHeadViewHolder newInstance(Context context) {
        View view = null;
        if (StyleManager.getInstance().isNightMode()) {
            //加载夜间模式头部局
            view = LayoutInflater.from(context).inflate(R.layout.test_more, null);
        } else {
            //加载布局
            view = LayoutInflater.from(context).inflate(R.layout.test_main, null);
        }

        return new BaseTypeLoveHeadViewHolder(view);
    }
}
