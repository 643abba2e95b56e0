/*
 * Binds one entry of the "my love" list: its title, its first image or a placeholder, its
 * help-state text, a status or like-count label, a HelpButton for liking, and a delete checkbox
 * used in edit mode. A click on the HelpButton disables it for three seconds, raises the local
 * count, starts a NetTask3 request and asks the adapter to reload page 1. Checkbox changes go
 * through the adapter's addDeleteItem and removeDeleteItem. The listener then reads deleteItems to
 * update the activity's select-all box, delete button and counter, so it relies on deleteItems
 * being the same set the adapter changes.
 */
package com.torrato.www.activity.adapter.viewHolder.mylove;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.MyLoveAdapter;
import com.torrato.www.activity.ui.MyLoveActivity;
import com.torrato.www.activity.widget.HelpButton;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.http.NetTask3;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.ImageUtils;

import java.util.HashSet;

public class BaseTypeLoveItemViewHolder extends RecyclerView.ViewHolder {


    TextView mylove_tv_detail;
    TextView mylove_tv_count1;
    TextView mylove_tv_item_title;
    ImageView iv_content;
    HelpButton mylove_praise;
    ImageView mylove_love;
    CheckBox cb_delete;
    LinearLayout mylove_ll_item;

    public BaseTypeLoveItemViewHolder(View itemView) {
        super(itemView);

        cb_delete = (CheckBox) itemView.findViewById(R.id.clean_text);
        mylove_tv_count1 = (TextView) itemView.findViewById(R.id.audio_play_next);
        mylove_tv_detail = (TextView) itemView.findViewById(R.id.text_detail_back);
        mylove_tv_item_title = (TextView) itemView.findViewById(R.id.new_detail_center_view_fail_tip);
        iv_content = (ImageView) itemView.findViewById(R.id.iv_bottom_line);
        mylove_praise = (HelpButton) itemView.findViewById(R.id.audio_play_time);
        mylove_love = (ImageView) itemView.findViewById(R.id.iv_help_love);

    }

    /**
     * Every view state is set on every call because holders are reused, so a branch that skipped a
     * view would leave the previous item's value in place.
     */
    public void onBindViewHolder(final GroupData item, boolean isOnlyWifi, final boolean isEditMode
            , final MyLoveAdapter adapter, final HashSet<String> deleteItems, final MyLoveActivity context) {


        mylove_tv_item_title.setText(item.getShort_title());
        // With no images, an empty URL is passed so that only the day or night placeholder is
        // shown.
        if (CheckUtils.isNoEmptyList(item.getImage())) {
            if (StyleManager.getInstance().isNightMode()) {
                ImageUtils.loadBitmapOnlyWifi(item.getImage().get(0), iv_content, isOnlyWifi, R.drawable.searchbox_press_night);
            } else {
                ImageUtils.loadBitmapOnlyWifi(item.getImage().get(0), iv_content, isOnlyWifi, R.drawable.searchbox_press);
            }
        } else {
            if (StyleManager.getInstance().isNightMode()) {
                ImageUtils.loadBitmapOnlyWifi("", iv_content, isOnlyWifi, R.drawable.searchbox_press_night);
            } else {
                ImageUtils.loadBitmapOnlyWifi("", iv_content, isOnlyWifi, R.drawable.searchbox_press);
            }
        }
        mylove_tv_detail.setText(item.getHelp_state());
        // Status 2 shows "募集成功" and status 3 shows "募集反馈" in place of a number. Any other status
        // shows likes_count as text.
        if (2 == item.getStatus_help()) {
            mylove_tv_count1.setText("募集成功");
        } else if (3 == item.getStatus_help()) {
            mylove_tv_count1.setText("募集反馈");
        } else {
            mylove_tv_count1.setText( "" + item.getLikes_count());
        }

        // If setStatus throws for this status, the button is drawn as status 1 instead.
        try {
            mylove_praise.setStatus(item.getStatus_help(), mylove_love);

        } catch (Exception e) {
            mylove_praise.setStatus(1, mylove_love);

        }

        // Items with status 2 or 3 get no click handling. The listener is cleared explicitly
        // because a reused holder may still carry one from an earlier item.
        if (2 == item.getStatus_help() || 3 == item.getStatus_help()) {
            mylove_praise.setOnClickListener(null);

        } else {
            mylove_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    // The button stays disabled for 3000 ms, and the Handler re-enables it on the
                    // thread that handles the click. This limits repeated taps.
                    view.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mylove_praise.setEnabled(true);
                        }
                    }, 3000);

                    // When offline, nothing changes on screen and no request is sent; only the
                    // click statistic is recorded.
                    if (CommonUtils.isNetworkConnected(App.getInstance())) {
                        int count = 0;
                        try {
                            // For example, likes_count "7" becomes 8, which is shown and stored
                            // back on the item. If the text is not a number, the label and item
                            // stay as they were, but the request below is still sent.
                            count = Integer.parseInt(item.getLikes_count()) + 1;
                            mylove_tv_count1.setText(count + "");
                            item.setLikes_count(count + "");
                        } catch (Exception e) {
                        }
                        final NetTask3 adRequest = new NetTask3(null, 31);
                        String id = item.getId();
                        String type = item.getType();
                        adRequest.execute(id, type);
                        // The adapter's callBack is always given page 1.
                        int pageNum = 1;
                        adapter.callBack(pageNum);
                    }

                    StatisticUtils.setClickDb("MY_HELP_MYHELP_BTN", StatisticsConstants.getPublicParams());
                }
            });

        }

        if (isEditMode) {
            cb_delete.setVisibility(View.VISIBLE);
        } else {
            cb_delete.setVisibility(View.GONE);
        }


        // Checkbox state is restored from deleteItems by item id, not by position, so a selection
        // survives scrolling and reuse.
        final String id = item.getId();
        // The old listener is removed before setChecked. Otherwise restoring the state would fire
        // the previous item's listener and add or remove the wrong id.
        cb_delete.setOnCheckedChangeListener(null);
        if (deleteItems.contains(id)) {
            cb_delete.setChecked(true);
        } else {
            cb_delete.setChecked(false);
        }
        // The total is read once at bind time, so the select-all check below compares against that
        // value, not against a later count.
        final int loveNum = adapter.getLoveCount();

        cb_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    adapter.addDeleteItem(id);

                    // For example, with loveNum 3, checking the third item makes the set size 3
                    // and ticks select-all.
                    if (deleteItems.size() == loveNum) {
                        context.getCb_selectall().setChecked(true);
                    }

                } else {
                    adapter.removeDeleteItem(id);
                    // Unchecking any item always clears select-all.
                    context.getCb_selectall().setChecked(false);

                }
                // The delete control is enabled only while at least one item is selected.
                if (deleteItems.size() == 0) {
                    context.getRl_delete().setEnabled(false);
                } else {

                    context.getRl_delete().setEnabled(true);

                }
                // The counter shows the selection size in parentheses, e.g. "(2)".
                context.getTv_delete_number().setText("(" + deleteItems.size() + ")");

            }
        });
    }

    public static BaseTypeLoveItemViewHolder newInstance(Context context) {
        View view = null;
        if (StyleManager.getInstance().isNightMode()) {
            //加载夜间模式头部局
            view = LayoutInflater.from(context).inflate(R.layout.news_detail_normal_bottom_night, null);
        } else {
            //加载布局
            view = LayoutInflater.from(context).inflate(R.layout.news_detail_normal_bottom, null);
        }

        return new BaseTypeLoveItemViewHolder(view);
    }
}
