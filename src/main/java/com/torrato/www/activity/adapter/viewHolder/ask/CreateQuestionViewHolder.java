/*
 * Binds one AskListQuestion to a list row. The row shows an image, a title, a responder line when
 * the status is 3, like and comment counts, and click handling. getInstance inflates the row
 * layout and the constructor caches its child views. onBindViewHolder must then run for each
 * position. It sets visibility, colors, icons and listeners in every branch, because RecyclerView
 * reuses a holder across questions and a view would otherwise keep the previous question's state.
 * The support view's tag holds the bound question id, so the asynchronous support callback can
 * tell whether the view still shows that question. Colors and icons follow StyleManager's
 * night-mode flag, which is read again on every bind.
 */
package com.torrato.www.activity.adapter.viewHolder.ask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.activity.ui.AskDiscussActivity;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.base.App;
import com.torrato.www.entry.AskListQuestion;
import com.torrato.www.entry.DataCount;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.manager.AskManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.datacounts.DataCountsUtils;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

public class CreateQuestionViewHolder extends RecyclerView.ViewHolder {

    View container;

    MyImageView img;

    TextView title;

    TextView say;

    TextView follow;

    TextView support;

    TextView commentCount;

    View divider;

    ImageView say_sth_img;

    /**
     * Looks up every child view once per holder so that binding never has to search the layout
     * again.
     */
    public CreateQuestionViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.follow);
        img = (MyImageView) itemView.findViewById(R.id.divider);
        title = (TextView) itemView.findViewById(R.id.title);
        say = (TextView) itemView.findViewById(R.id.ask_pro_type);
        follow = (TextView) itemView.findViewById(R.id.ask_pro_date);
        support = (TextView) itemView.findViewById(R.id.ask_pro_government);
        commentCount = (TextView) itemView.findViewById(R.id.tab_line);
        divider = itemView.findViewById(R.id.status_timeline);
        say_sth_img = (ImageView) itemView.findViewById(R.id.ask_pro_title);
    }

    /**
     * Inflates with a null parent, so the XML root's layout_* attributes are not applied. The
     * returned holder is not attached and still needs onBindViewHolder.
     */
    public static CreateQuestionViewHolder getInstance(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ask_list_question_item, null);
        CreateQuestionViewHolder viewHolder = new CreateQuestionViewHolder(view);
        return viewHolder;
    }

    public void onBindViewHolder(final AskListQuestion question, final Context context) {
        // An empty image string hides the image view. Otherwise the image loads through ImageUtils
        // with the list-level wifi-only setting and a placeholder chosen by night mode.
        if (CheckUtils.isEmptyStr(question.getImage())) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            if (StyleManager.getInstance().isNightMode()) {
                ImageUtils.loadBitmapOnlyWifi(question.getImage(), img, App.isOnlyWifiForList, R.drawable.setting_item_bg);
            } else {
                ImageUtils.loadBitmapOnlyWifi(question.getImage(), img, App.isOnlyWifiForList, R.drawable.setting_enter_night);
            }
        }
        title.setText(question.getTitle());

        MLog.s("onBindViewHolder ----------------  status = " + question.getStatus());

        // Status is parsed as an integer, so "3" and "03" both show the responder name and icon.
        // Any other number hides both, which also clears them on a reused holder.
        if (Integer.valueOf(question.getStatus()) == 3) {
            say.setText(question.getRep_user_name());

            if (StyleManager.getInstance().isNightMode()) {
                say.setTextColor(Color.parseColor("#87a7b7"));
                say_sth_img.setImageResource(R.drawable.icon_unagree_night);
            } else {
                say.setTextColor(Color.parseColor("#666666"));
                say_sth_img.setImageResource(R.drawable.icon_unagree);
            }

            say.setVisibility(View.VISIBLE);
            say_sth_img.setVisibility(View.VISIBLE);
        } else {
            say.setVisibility(View.GONE);
            say_sth_img.setVisibility(View.GONE);
        }

        // This listener only reports the tap to the tracing agent and starts no action.
        say.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
            }
        });

        setLikeNum(support, question.getLike_num());
        // The question id stored here is what the support success callback compares against, since
        // the callback may run after the holder was rebound.
        support.setTag(question.getQuestion_id());
        int supportDrawableLeftRes = R.drawable.icon_phone;
        // A question AskManager already records as supported gets the highlighted color and icon
        // and no click listener, so this row cannot send a second support. Otherwise the neutral
        // style is applied and a listener that calls AskManager.supportAsk is installed.
        if (AskManager.getInstance().isAskSupport(question.getQuestion_id())) {
            if (StyleManager.getInstance().isNightMode()) {
                support.setTextColor(Color.parseColor("#ea6969"));
                supportDrawableLeftRes = R.drawable.icon_position_gry;
            } else {
                support.setTextColor(Color.parseColor("#cc3333"));
                supportDrawableLeftRes = R.drawable.icon_pic_number;
            }
            support.setOnClickListener(null);
        } else {
            if (StyleManager.getInstance().isNightMode()) {
                support.setTextColor(Color.parseColor("#87a7b7"));
                supportDrawableLeftRes = R.drawable.icon_phone_night;
            } else {
                support.setTextColor(Color.parseColor("#666666"));
                supportDrawableLeftRes = R.drawable.icon_phone;
            }
            support.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    NBSEventTrace.onClickEvent(v);
                    AskManager.getInstance().supportAsk(question.getQuestion_id(), context, new NetCallBack() {
                        @Override
                        public void onSuccess(int tag, Object object, Result result) {
                            // The statistics call receives the like count before the increment
                            // below. An empty count then becomes "1", and any other value is
                            // parsed and increased, for example "12" becomes "13". The model is
                            // updated even when the view now shows another question, so the new
                            // count appears when this question is bound again.
                            DataCountsUtils.getInstance().addCount(question.getQuestion_id(), question.getLike_num(), DataCount.TYPE_LIKE, 1);
                            if (CheckUtils.isEmptyStr(question.getLike_num())) {
                                question.setLike_num("1");
                            } else {
                                question.setLike_num(String.valueOf(Integer.valueOf(question.getLike_num()) + 1));
                            }

                            // the view may have been rebound to another question meanwhile
                            String qId = (String) v.getTag();
                            if (qId.equals(question.getQuestion_id())) {
                                TextView tv = (TextView) v;
                                // Repeats the supported styling from the bind path, so the tapped
                                // view looks the same as a freshly bound already-supported row.
                                setLikeNum(tv, question.getLike_num());
                                int res;
                                if (StyleManager.getInstance().isNightMode()) {
                                    tv.setTextColor(Color.parseColor("#ea6969"));
                                    res = R.drawable.icon_position_gry;
                                } else {
                                    tv.setTextColor(Color.parseColor("#cc3333"));
                                    res = R.drawable.icon_pic_number;
                                }
                                Drawable d = context.getResources().getDrawable(res);
                                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                                tv.setCompoundDrawables(d, null, null, null);
                                // Clearing the listener stops a second tap on this view from
                                // sending another support request.
                                tv.setOnClickListener(null);
                            }
                        }

                        // Failures and an unavailable network leave the row and its listener
                        // unchanged, so the user can tap again.
                        @Override
                        public void onFailure(int tag, Throwable t, Result result) {

                        }

                        @Override
                        public void onNetworkUnavailable(int tag) {

                        }
                    });

                }
            });
        }
        Drawable supportDrawable = context.getResources().getDrawable(supportDrawableLeftRes);
        // setCompoundDrawables draws a drawable within its own bounds, so the bounds are set to
        // the minimum size first or the icon would not show. The comment icon and the support
        // callback use the same two steps.
        supportDrawable.setBounds(0, 0, supportDrawable.getMinimumWidth(), supportDrawable.getMinimumHeight());
        support.setCompoundDrawables(supportDrawable, null, null, null);

        commentCount.setText(CommonUtils.getNumberFormat(question.getComment_num()));
        // Opens the discussion screen for this question, passing its id as "ask_id" and its title
        // as "title".
        commentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent intent = new Intent(context, AskDiscussActivity.class);
                intent.putExtra("ask_id", question.getQuestion_id());
                intent.putExtra("title", question.getTitle());
                context.startActivity(intent);
            }
        });

        // The comment icon is picked again on every bind, so a reused holder follows the current
        // night-mode flag.
        int commentDrawableRes;
        if (StyleManager.getInstance().isNightMode()) {
            commentDrawableRes = R.drawable.ask_help_1;
        } else {
            commentDrawableRes = R.drawable.ask_bottom_down_more_night;
        }
        Drawable commentDrawable = context.getResources().getDrawable(commentDrawableRes);
        commentDrawable.setBounds(0, 0, commentDrawable.getMinimumWidth(), commentDrawable.getMinimumHeight());
        commentCount.setCompoundDrawables(commentDrawable, null, null, null);

        // Title, divider and comment colors are set in both modes on every bind, so a holder
        // reused after a mode switch does not keep stale colors.
        if (StyleManager.getInstance().isNightMode()) {
            title.setTextColor(Color.parseColor("#8ed7f8"));
            divider.setBackgroundColor(Color.parseColor("#303d4c"));
            commentCount.setTextColor(Color.parseColor("#87a7b7"));
        } else {
            title.setTextColor(Color.parseColor("#333333"));
            divider.setBackgroundColor(Color.parseColor("#d9d9d9"));
            commentCount.setTextColor(Color.parseColor("#666666"));
        }

        // Tapping the row hands the question's news link, view type and title to
        // DetailsDispatcher.doJump, which decides where to go.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                DetailsDispatcher.doJump(context, "", question.getNews_link(), question.getView_type(), question.getTitle(), null);
            }
        });
    }

    /**
     * Formats a like count for the bind path and for the support callback.
     */
    private void setLikeNum(TextView tv, String like) {
        tv.setText(CommonUtils.getNumberFormat(like));
    }

    /**
     * Follow click handler that keeps the question and context given at construction. It sends a
     * follow request only when AskManager does not already record a follow for that id. On success
     * it restyles the clicked view if that view's tag still equals the question id. The clicked
     * view must therefore be a TextView whose tag is the question id String and whose background
     * is a GradientDrawable, or the casts fail.
     */
    class ClickFollowListener implements View.OnClickListener {

        private AskListQuestion question = null;

        private Context context;

        public ClickFollowListener(AskListQuestion question, Context context) {
            this.context = context;
            this.question = question;
        }

        @Override
        public void onClick(final View v) {
            NBSEventTrace.onClickEvent(v);
            // A tap on a question that is already followed does nothing and sends no request.
            if (!AskManager.getInstance().isAskFollow(question.getQuestion_id())) {
                AskManager.getInstance().followAsk(question.getQuestion_id(), context, new NetCallBack() {
                    @Override
                    public void onSuccess(int tag, Object object, Result result) {
                        // The tag check keeps a late response from restyling a view that has since
                        // been rebound to a different question.
                        String qId = (String) v.getTag();
                        if (qId.equals(question.getQuestion_id())) {
                            TextView tv = (TextView) v;
                            tv.setText("已关注");
                            tv.setTextColor(Color.parseColor("#4882ae"));
                            // The existing background drawable is changed in place, getting a 1dp
                            // stroke in the same color as the label text.
                            GradientDrawable bg = (GradientDrawable) tv.getBackground();
                            bg.setStroke(DeviceParameter.dip2px(context, 1.0F), Color.parseColor("#4882ae"));
                        }
                    }

                    @Override
                    public void onFailure(int tag, Throwable t, Result result) {

                    }

                    @Override
                    public void onNetworkUnavailable(int tag) {

                    }
                });
            }
        }
    }

}
