/*
 * Builds the header of an ask list: a large image with an optional title that opens a linked
 * detail page, a support button with its count, and a row of three shortcut buttons.
 * onBindViewHolder reads everything from one AskListHead and a list of AskListButton. It picks day
 * or night resources for each view and wires click listeners that forward to
 * DetailsDispatcher.doJump. Pressing support disables the button and asks AskManager to record
 * support for the question. On success it records the like through DataCountsUtils, increments the
 * stored count and refreshes the label. The header container is sized once, when the holder is
 * created.
 */
package com.torrato.www.activity.adapter.viewHolder.ask;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.base.App;
import com.torrato.www.entry.AskListButton;
import com.torrato.www.entry.AskListHead;
import com.torrato.www.entry.DataCount;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.manager.AskManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.datacounts.DataCountsUtils;
import com.torrato.www.utils.ImageUtils;

import java.util.List;

public class CreateAskHeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * The header container is sized here, at creation, and not on each bind, so the size does not
     * depend on bound data.
     */
    public CreateAskHeaderViewHolder(View itemView) {
        super(itemView);
        headerContainer = itemView.findViewById(R.id.header_img);
        divider1=itemView.findViewById(R.id.divider2);
        divider2 = itemView.findViewById(R.id.divider3);
        divider3 = itemView.findViewById(R.id.say_sth);

        ImageUtils.setViewSize(headerContainer, 1.0f, 0.5f);
        headerImg = (MyImageView) itemView.findViewById(R.id.header_title);
        headerTitle = (TextView) itemView.findViewById(R.id.header_support);
        support_btn=(ImageView) itemView.findViewById(R.id.button1_title);
        imge = (ImageView) itemView.findViewById(R.id.button_1);
        support_num = (TextView) itemView.findViewById(R.id.button1_img);
        btnContainer = itemView.findViewById(R.id.divider1);
        btn1 = itemView.findViewById(R.id.button_2);
        btn2 = itemView.findViewById(R.id.button_3);
        btn3 = itemView.findViewById(R.id.container);
        btn1Img = (MyImageView) itemView.findViewById(R.id.button2_img);
        btn2Img = (MyImageView) itemView.findViewById(R.id.button3_img);
        btn3Img = (MyImageView) itemView.findViewById(R.id.img);
        btn1Title = (TextView) itemView.findViewById(R.id.button2_title);
        btn2Title = (TextView) itemView.findViewById(R.id.button3_title);
        btn3Title = (TextView) itemView.findViewById(R.id.support);
    }

    /**
     * These view references are resolved once in the constructor and reused across binds.
     */
    View headerContainer;
    View divider1;
    View divider2;
    View divider3;
    MyImageView headerImg;
    TextView headerTitle;
    ImageView support_btn;
    TextView support_num;
    ImageView imge;
    View btnContainer;
    View btn1;
    View btn2;
    View btn3;
    MyImageView btn1Img;
    MyImageView btn2Img;
    MyImageView btn3Img;
    TextView btn1Title;
    TextView btn2Title;
    TextView btn3Title;
    public static CreateAskHeaderViewHolder getInstance(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ask_list_header_item, null);
        return new CreateAskHeaderViewHolder(view);
    }

    /**
     * headData must be non-null, because every branch below dereferences it without a check;
     * buttonsData may be null or short, and then the button row is hidden.
     */
    public void onBindViewHolder(final AskListHead headData, final List<AskListButton> buttonsData, final Context context){
        // The two branches differ only in the drawable passed as the last argument; both load
        // under the detail-level Wi-Fi-only flag.
        if(StyleManager.getInstance().isNightMode()) {
            //夜间模式
            ImageUtils.loadBitmapOnlyWifi(headData.getImage(), headerImg, App.isOnlyWifiForDetail,R.drawable.shadow);
        } else {
            // 白天模式
            ImageUtils.loadBitmapOnlyWifi(headData.getImage(), headerImg, App.isOnlyWifiForDetail,R.drawable.setting_right_night);
        }


        if(StyleManager.getInstance().isNightMode()) {
            support_num.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_grey_100));
            imge.setImageResource(R.drawable.ask_help_2);
            // The support state is read from AskManager by question id. A question already
            // supported shows a disabled button with a different background; otherwise the button
            // is enabled.
            if (AskManager.getInstance().isAskSubjectSupport(headData.getQuestion_id())) {
                support_btn.setEnabled(false);
                support_btn.setBackgroundResource(R.drawable.audio_player_bg_normal);
            } else {
                support_btn.setEnabled(true);
                support_btn.setBackgroundResource(R.drawable.attend_login_icon);
            }

        }else {
            support_num.setBackgroundColor(App.getInstance().getResources().getColor(R.color.mediacontroller_bg_pressed));
            imge.setImageResource(R.drawable.ask_help_1_night);
            if (AskManager.getInstance().isAskSubjectSupport(headData.getQuestion_id())){
                support_btn.setEnabled(false);
                support_btn.setBackgroundResource(R.drawable.audio_player_bg_big);
            } else {
                support_btn.setEnabled(true);
                support_btn.setBackgroundResource(R.drawable.attend_login_dialog_night);
            }


        }


        // like_num is a string and is formatted for display through CommonUtils.getNumberFormat.
        support_num.setText(CommonUtils.getNumberFormat(headData.getLike_num()));
        support_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSEventTrace.onClickEvent(v);
                // The button is disabled before the request, so a second tap cannot send a second
                // request while the first is pending. The failure and no-network callbacks do
                // nothing, so the button stays disabled until the row is rebound.
                v.setEnabled(false);
                AskManager.getInstance().supportAskTopic(headData.getQuestion_id(), context, new NetCallBack() {
                    @Override
                    public void onSuccess(int tag, Object object, Result r) {
                        // addCount receives the like count as it was before the increment below,
                        // together with TYPE_LIKE and 1.
                        DataCountsUtils.getInstance().addCount(headData.getQuestion_id(), headData.getLike_num(),
                                DataCount.TYPE_LIKE, 1);
                        // A null or empty count becomes "1"; otherwise the count is parsed and
                        // incremented, so "41" becomes "42". A non-numeric value makes
                        // Integer.valueOf throw NumberFormatException.
                        if (CheckUtils.isEmptyStr(headData.getLike_num())) {
                            headData.setLike_num("1");
                        } else {
                            headData.setLike_num(String.valueOf(Integer.valueOf(headData.getLike_num()) + 1));
                        }
                        // v is the support button this listener was attached to, so the cast to
                        // ImageView holds.
                        ImageView tv = (ImageView) v;
                        // These backgrounds match the already-supported state set during bind:
                        // audio_player_bg_normal at night and audio_player_bg_big by day.
                        if(StyleManager.getInstance().isNightMode()) {
                            tv.setBackgroundResource(R.drawable.audio_player_bg_normal);
                        } else {
                            tv.setBackgroundResource(R.drawable.audio_player_bg_big);
                        }
                        // The label reads the updated headData, so a later rebind with the same
                        // object also shows the new count.
                        support_num.setText(CommonUtils.getNumberFormat(headData.getLike_num()));
                    }
                    @Override
                    public void onFailure(int tag, Throwable t, Result r) {
                    }

                    @Override
                    public void onNetworkUnavailable(int tag) {
                    }
                });
            }
        });

        // An empty title is hidden with INVISIBLE rather than GONE, so the title view keeps its
        // space in the layout.
        if (!CheckUtils.isEmptyStr(headData.getTitle())) {
            headerTitle.setText(headData.getTitle());
            headerTitle.setVisibility(View.VISIBLE);
        } else {
            headerTitle.setVisibility(View.INVISIBLE);
        }
        // The header stays clickable even when the title is hidden; it passes an empty string as
        // the second argument, along with the head's link, view type and title.
        headerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                DetailsDispatcher.doJump(context, "", headData.getNews_link(), headData.getView_type(),
                        headData.getTitle(), null);
            }
        });
        // Exactly three buttons are used, and extra entries are ignored. With fewer than three,
        // the whole row is hidden, but listeners from an earlier bind stay attached to the hidden
        // views.
        if (buttonsData != null && buttonsData.size() >= 3) {
            btnContainer.setVisibility(View.VISIBLE);
            btn1Title.setText(buttonsData.get(0).getTitle());
            btn2Title.setText(buttonsData.get(1).getTitle());
            btn3Title.setText(buttonsData.get(2).getTitle());
            ImageUtils.loadBitmapOnlyWifi(buttonsData.get(0).getImage(), btn1Img, App.isOnlyWifiForDetail, 0);
            ImageUtils.loadBitmapOnlyWifi(buttonsData.get(1).getImage(), btn2Img, App.isOnlyWifiForDetail, 0);
            ImageUtils.loadBitmapOnlyWifi(buttonsData.get(2).getImage(), btn3Img, App.isOnlyWifiForDetail, 0);

            // Each listener reads buttonsData at click time by a fixed index, so the target comes
            // from the list object captured at bind.
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    DetailsDispatcher.doJump(context, "", buttonsData.get(0).getNews_link(),
                            buttonsData.get(0).getType(), buttonsData.get(0).getTitle(), null);
                }
            });


            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    DetailsDispatcher.doJump(context, "", buttonsData.get(1).getNews_link(),
                            buttonsData.get(1).getType(), buttonsData.get(1).getTitle(), null);

                }
            });

            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    DetailsDispatcher.doJump(context, "", buttonsData.get(2).getNews_link(),
                            buttonsData.get(2).getType(), buttonsData.get(2).getTitle(), null);

                }
            });
        } else {
            btnContainer.setVisibility(View.GONE);
        }
        //背景设置
        if(StyleManager.getInstance().isNightMode()) {
            //夜间模式
            divider1.setBackgroundColor(Color.parseColor("#303d4c"));
            divider2.setBackgroundColor(Color.parseColor("#303d4c"));
            divider3.setBackgroundColor(Color.parseColor("#303d4c"));
            // The button row background and title colours are set on every bind, even when the row
            // is hidden, and they are hard-coded here rather than taken from StyleManager.
            btnContainer.setBackgroundColor(Color.parseColor("#465568"));
            btn1Title.setTextColor(Color.parseColor("#8ed7f8"));
            btn2Title.setTextColor(Color.parseColor("#8ed7f8"));
            btn3Title.setTextColor(Color.parseColor("#8ed7f8"));
        } else {
            // 白天模式
            divider1.setBackgroundColor(Color.parseColor("#d9d9d9"));
            divider2.setBackgroundColor(Color.parseColor("#d9d9d9"));
            divider3.setBackgroundColor(Color.parseColor("#d9d9d9"));
            btnContainer.setBackgroundColor(Color.parseColor("#ffffff"));
            btn1Title.setTextColor(Color.parseColor("#333333"));
            btn2Title.setTextColor(Color.parseColor("#333333"));
            btn3Title.setTextColor(Color.parseColor("#333333"));

        }


    }
}
