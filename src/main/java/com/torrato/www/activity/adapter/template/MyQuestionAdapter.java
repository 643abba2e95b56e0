/*
 * Binds a list of Question entries into RecyclerView rows, and the type string given at
 * construction picks the set of action buttons each row shows. "question_fragment" rows show urge,
 * share and evaluate actions chosen from the question's status; "attention_fragment" rows show
 * praise, discuss, share and follow actions. onBindViewHolder fills the shared fields and then
 * attaches MyQuestionOnClickListener instances tagged with a ClickType, whose onClick dispatches
 * to the private action methods. Those methods call AskManager and, on success, update the
 * holder's views and the Question object in place. Urge and evaluation state is also read from
 * local key-value files through FileUtils, so a locally saved result still shows when the list's
 * copy of the question lacks it.
 */
package com.torrato.www.activity.adapter.template;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.StringUtils;
import com.activity.pdframework.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.zenmero.baserecyclerview.view.BaseRecycleAdapter;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.activity.ui.AskDiscussActivity;
import com.torrato.www.activity.ui.EvaluateActivity;
import com.torrato.www.activity.widget.ShareDialog;
import com.torrato.www.activity.widget.TwoTipTwoBtnDialog;
import com.torrato.www.base.App;
import com.torrato.www.entry.DataCount;
import com.torrato.www.entry.Question;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.manager.AskManager;
import com.torrato.www.manager.MyAskManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.datacounts.DataCountsUtils;
import com.torrato.www.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @function：问政部分列表adapter
 */
public class MyQuestionAdapter extends BaseRecycleAdapter<MyQuestionAdapter.MyQuestionViewHolder> {

    private Context context;
    private List<Question> questionList = new ArrayList<>();
    private boolean isEnableFirstDivider = true;
    private LayoutInflater inflater;
    /**
     * Selects which status initializer runs in onBindViewHolder; any value other than the two
     * known strings binds only the shared fields and the reply and row listeners.
     */
    private String type = "";//用与区分问政相关的引用


    /**
     * The one context is used to inflate rows, look up strings and start activities, so it must be
     * able to start activities.
     */
    public MyQuestionAdapter(Context context, String type) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.type = type;
    }


    /**
     * Returns null when the list is null or empty; otherwise the position must be in range or
     * List.get throws.
     */
    public Object getItem(int position) {
        return CheckUtils.isNoEmptyList(questionList) ? questionList.get(position) : null;
    }

    @Override
    public MyQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without a parent view, so the row root's layout attributes are not resolved
        // against the RecyclerView.
        return new MyQuestionViewHolder(inflater.inflate(R.layout.myload_empty_layout, null));
    }


    @Override
    public void onBindViewHolder(MyQuestionViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The position is within range because getItemCount reports the size of this same list.
        final Question question = questionList.get(position);
        if (question != null) {


            // Rows are recycled, so both branches set the background explicitly: the first row
            // gets a plain colour and the others a drawable, each picked by the current night-mode
            // flag.
            if (position == 0) {
                //第1个条目使用纯色背景
                if (StyleManager.getInstance().isNightMode()){
                    holder.mParent.setBackgroundColor(Color.parseColor("#465568"));
                }else {
                    holder.mParent.setBackgroundColor(Color.WHITE);
                }
            } else {
                //其余条目使用带分割线的背景
                if (StyleManager.getInstance().isNightMode()){
                    holder.mParent.setBackgroundResource(R.drawable.push);
                }else {
                    holder.mParent.setBackgroundResource(R.drawable.ptr_rotate_arrow);

                }
            }

            holder.mQuestionTitle.setText(question.getTitle());
            holder.mReturnCode.setText(question.getReturnCode());
            // Writes the handled count as coloured text; see setReplyText for the span range.
            setReplyText(holder.mReplyCount,question.getCount());

            // Reapplied on every bind so a recycled row picks up the current night-mode setting.
            setButtonBackGround(holder);

            // New listeners are built on each bind so they capture this position's question and
            // holder, never those of the item the holder showed before.
            MyQuestionOnClickListener replyListener = new MyQuestionOnClickListener(holder, question, ClickType.ClickReply);
            MyQuestionOnClickListener viewListener = new MyQuestionOnClickListener(holder, question, ClickType.ClickView);
            holder.mReply.setOnClickListener(replyListener);
            holder.itemView.setOnClickListener(viewListener);

            // The constant comes first in equals, so a null type matches neither branch instead of
            // throwing.
            if ("question_fragment".equals(type)) {
                //问题状态
                initQuestionStatus(holder, question);
            } else if ("attention_fragment".equals(type)) {
                //关注状态
                initAttentionStatus(holder, question);
            }
        }

    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        return CheckUtils.isNoEmptyList(questionList) ? questionList.size() : 0;
    }


    //------------------setter方法------------------


    /**
     * 设置问政列表
     */
    public void setQuestionList(List<Question> askList) {
        // Stores the caller's list itself, without copying and without notifying observers; the
        // caller must trigger a refresh after setting it.
        questionList = askList;
    }


    /**
     * Resets the labels, visibility and enabled state of the action buttons first, because a
     * recycled holder may still carry another status's layout, and then branches on the status
     * string: "0", "4" or empty hide the button row, "1" and "2" offer urge and share, and "3"
     * offers share and evaluation.
     */
    private void initQuestionStatus(final MyQuestionViewHolder holder, final Question question) {

        MyQuestionOnClickListener urgeListener = new MyQuestionOnClickListener(holder, question, ClickType.ClickUrge);
        MyQuestionOnClickListener shareListener = new MyQuestionOnClickListener(holder, question, ClickType.ClickShare);
        MyQuestionOnClickListener evaluateListener = new MyQuestionOnClickListener(holder, question, ClickType.ClickEvaluate);

        String status = question.getStatus();
        holder.mReply.setText(question.getGovernmentName() + " >");
        holder.mAction1.setText(context.getString(R.string.myload_non_shi));
        holder.mAction2.setText(context.getString(R.string.mylove));
        holder.mAction3.setText(context.getString(R.string.mycustom_classify));
        holder.mAction1.setVisibility(View.VISIBLE);
        holder.mAction2.setVisibility(View.VISIBLE);
        holder.mAction1.setEnabled(true);
        holder.mAction2.setEnabled(true);
        holder.mAction3.setVisibility(View.INVISIBLE);
        holder.mAction4.setVisibility(View.INVISIBLE);
        holder.mActionLayout.setVisibility(View.VISIBLE);
        // An empty status is grouped with "0" and "4", but it falls into the inner else, so it
        // shows the same icon as "4".
        if ("0".equals(status) || "4".equals(status) || CheckUtils.isEmptyStr(status)) {
            //问题状态0和4,隐藏按钮层
            holder.mActionLayout.setVisibility(View.GONE);
            holder.mDivider2.setVisibility(View.GONE);
            if("0".equals(status)){
                holder.mStatus.setImageResource(R.drawable.radian_night);
            }else {
                holder.mStatus.setImageResource(R.drawable.radian);

            }
        } else if ("1".equals(status) || "2".equals(status)) {
            //问题状态1和2未回复

            if ("1".equals(question.getIspress()) ||
                    //本地缓存的催办状态
                    "1".equals(FileUtils.getKeyValue(question.getId(), String.class, FileUtils.getAskIsPressFilePath()))) {
                // The question counts as already urged when either the server flag ispress is "1"
                // or the local press file holds "1" for its id, which urgeQuestion writes after a
                // successful call; the button is then disabled so it cannot be urged twice.
                holder.mAction1.setText(context.getString(R.string.myload_rb_shi));
                holder.mAction1.setEnabled(false);
            } else {
                holder.mAction1.setText(context.getString(R.string.myload_non_shi));
                holder.mAction1.setEnabled(true);
            }
            holder.mAction2.setText(context.getString(R.string.mylove));
            // Statuses "1" and "2" share the same buttons and differ only in the status icon.
            if ("2".equals(status)) {
                holder.mStatus.setImageResource(R.drawable.progress_bar_states);

            }else {
                holder.mStatus.setImageResource(R.drawable.qcloud_player_icon_brightness);
            }

            // In this state mAction1 urges and mAction2 shares.
            holder.mAction1.setOnClickListener(urgeListener);
            holder.mAction2.setOnClickListener(shareListener);
        } else if ("3".equals(status)) {
            //问题状态3   已回复
            holder.mReply.setText(question.getReply() + " >");
            // In the replied state mAction1 becomes share, and the reply link shows the reply text
            // instead of the government name.
            holder.mAction1.setText(context.getString(R.string.mylove));


            // The step value and two local files decide the evaluation button. "0" hides it. "3"
            // shows the finished label, disabled. "1" does the same when the evaluate file holds
            // "3" for this id. "2" does the same only when the step-2 file holds "1" and the
            // evaluate file holds "3". Example: step "2" with step-2 file "1" but no entry in the
            // evaluate file reaches the final else, leaving the button enabled.
            if ("0".equals(question.getStep())) {
                //无满意度评价
                holder.mAction2.setVisibility(View.INVISIBLE);
            } else if ("3".equals(question.getStep())) {
                //已评价'满意'
                holder.mAction2.setText(context.getString(R.string.mycustom_local));
                holder.mAction2.setEnabled(false);
            } else if ("1".equals(question.getStep())
                    && "3".equals(FileUtils.getKeyValue(question.getId(), String.class, FileUtils.getAskEvaluateFilePath()))) {
                //流程中级一评价为满意
                holder.mAction2.setText(context.getString(R.string.mycustom_local));
                holder.mAction2.setEnabled(false);
            } else if ("2".equals(question.getStep())
                    && "1".equals(FileUtils.getKeyValue(question.getId(), String.class, FileUtils.getAskEvaluateStep2FilePath()))
                    && "3".equals(FileUtils.getKeyValue(question.getId(), String.class, FileUtils.getAskEvaluateFilePath()))) {
                //流程中级二评价为1不满意并且末级为满意
                holder.mAction2.setText(context.getString(R.string.mycustom_local));
                holder.mAction2.setEnabled(false);
            } else {
                holder.mAction2.setText(context.getString(R.string.mycustom_classify));
                holder.mAction2.setEnabled(true);
                holder.mAction2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // Passes the whole question as a Serializable extra under "ask_question",
                        // the same key the ClickEvaluate case uses.
                        Intent intent = new Intent(context, EvaluateActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ask_question", question);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }

            holder.mStatus.setImageResource(R.drawable.qcloud_player_icon_audio_vol_mute);
            holder.mAction1.setOnClickListener(shareListener);
            // The listener is attached even when mAction2 is hidden or disabled; a disabled button
            // does not deliver clicks.
            holder.mAction2.setOnClickListener(evaluateListener);
        }


    }


    /**
     * Shows the praise block in place of mAction1, with mAction2 opening the discussion, mAction3
     * sharing and mAction4 toggling the follow state; the status icon follows the same status
     * codes as initQuestionStatus.
     */
    private void initAttentionStatus(final MyQuestionViewHolder holder, final Question question) {
        if (question != null) {
            MyQuestionOnClickListener praiseListenr = new MyQuestionOnClickListener(holder, question, ClickType.ClickPraise);
            MyQuestionOnClickListener sayListenr = new MyQuestionOnClickListener(holder, question, ClickType.ClickSay);
            MyQuestionOnClickListener shareListenr = new MyQuestionOnClickListener(holder, question, ClickType.ClickShare);
            MyQuestionOnClickListener concernListenr = new MyQuestionOnClickListener(holder, question, ClickType.ClickConcern);
            holder.mReply.setText(question.getGovernmentName() + " >");
            String status = question.getStatus();
            holder.mAction1.setVisibility(View.GONE);
            holder.ll_praise.setVisibility(View.VISIBLE);
            // Fills the like count and the supported or unsupported styling from the question and
            // AskManager's local support record.
            setPraise(holder.ll_praise, holder.iv_praise, holder.tv_praise, question);
            holder.mAction2.setText(context.getString(R.string.myload_rb_ting));
            holder.mAction3.setText(context.getString(R.string.mylove));
            //关注按钮文字
            if ("1".equals(question.getIsConcerned()) || CheckUtils.isEmptyStr(question.getIsConcerned())) {
                // An empty follow flag is treated like "1", matching the ClickConcern case, where
                // an empty flag also leads to unfollowing.
                holder.mAction4.setText(context.getString(R.string.my_question_tab));
            } else if ("0".equals(question.getIsConcerned())) {
                holder.mAction4.setText(context.getString(R.string.my_question_share));
            }

            // Each listener carries its ClickType, so the single onClick method can tell the four
            // buttons apart.
            holder.ll_praise.setOnClickListener(praiseListenr);
            holder.mAction2.setOnClickListener(sayListenr);
            holder.mAction3.setOnClickListener(shareListenr);
            holder.mAction4.setOnClickListener(concernListenr);
            holder.mAction4.setTag("1");

            holder.mActionLayout.setVisibility(View.VISIBLE);
            // An empty status shares the "0" icon here, unlike in initQuestionStatus.
            if ("0".equals(status) || CheckUtils.isEmptyStr(status)) {
                holder.mStatus.setImageResource(R.drawable.radian_night);
            } else if ("1".equals(status)) {
                holder.mStatus.setImageResource(R.drawable.qcloud_player_icon_brightness);

            } else if ("2".equals(status)) {
                holder.mStatus.setImageResource(R.drawable.progress_bar_states);

            } else if ("3".equals(status)) {
                //已回复,绑定回复内容
                holder.mReply.setText(question.getReply() + " >");

                holder.mStatus.setImageResource(R.drawable.qcloud_player_icon_audio_vol_mute);

            } else if ("4".equals(status)) {
                holder.mStatus.setImageResource(R.drawable.radian);
            }
        }
    }

    //------------------------------------功能实现----------------------------
    /*催办*/
    private void urgeQuestion(final MyQuestionViewHolder viewHolder, final Question question) {
        // Without a holder or a question id no request is sent; the failure text is shown instead.
        if (viewHolder == null || question == null || CheckUtils.isEmptyStr(question.getId())) {
            ToastUtils.show(context, R.string.myload_non_ting);
            return;
        }
        // On success the button is disabled and relabelled, the state is saved to the local press
        // file and on the question object so later binds agree, and then the tip dialog offers to
        // share the question.
        AskManager.getInstance().urgeQuestion(question.getId(), context, new NetCallBack() {
            @Override
            public void onSuccess(int tag, Object object, Result r) {
                viewHolder.mAction1.setEnabled(false);
                viewHolder.mAction1.setText(context.getString(R.string.myload_rb_shi));
                //保存催办状态到本地
                FileUtils.appendKeyValue(question.getId(),"1",FileUtils.getAskIsPressFilePath());
                question.setIspress("1");
                showTipDialog(viewHolder, question);
            }

            @Override
            public void onFailure(int tag, Throwable t, Result r) {
                ToastUtils.show(App.getInstance(), context.getString(R.string.myload_non_ting));
            }

            @Override
            public void onNetworkUnavailable(int tag) {
                // The network-unavailable case shows a different message from a server failure.
                ToastUtils.show(App.getInstance(), R.string.evaluate_dissatify);
            }
        });
    }
    /*赞*/
    private void supportQuestion(final Question ask) {
        // Returns silently without an id; no toast is shown for a failed like.
        if (ask == null || CheckUtils.isEmptyStr(ask.getId())) {
            return;
        }
        // The support record is keyed by the id after formateQuestionId, while the request itself
        // sends the raw id.
        final String questionId = AskManager.getInstance().formateQuestionId(ask.getId());

        // A question already in the local support record sends no request, so each question can be
        // liked only once from this list.
        if (!AskManager.getInstance().isAskSupport(questionId)) {
            AskManager.getInstance().supportAsk(ask.getId(), context, new NetCallBack() {
                @Override
                public void onSuccess(int tag, Object object, Result r) {
                    // addCount receives the like count from before the increment below.
                    DataCountsUtils.getInstance().addCount(questionId, ask.getLike_num(), DataCount.TYPE_LIKE,1);
                    // Empty counts start at "1"; otherwise the text must be numeric or
                    // Integer.valueOf throws. Example: "12" becomes "13".
                    if (CheckUtils.isEmptyStr(ask.getLike_num())) {
                        ask.setLike_num("1");
                    } else {
                        ask.setLike_num(String.valueOf(Integer.valueOf(ask.getLike_num()) + 1));
                    }
                    // Rebinding all rows lets setPraise show the new count and the supported
                    // styling.
                    notifyDataSetChanged();
                }

                @Override
                public void onFailure(int tag, Throwable t, Result r) {
                }

                @Override
                public void onNetworkUnavailable(int tag) {
                }
            });
        }
    }

    /*取消关注*/
    private void cancelConcern(final MyQuestionViewHolder viewHolder, String url, final Question question) {
        // Without a holder or a question id no request is sent and the failure text is shown.
        if (viewHolder == null || question == null || CheckUtils.isEmptyStr(question.getId())) {
            ToastUtils.show(App.getInstance(), R.string.my_question_urg_tip_content);
            return;
        }

        // On success the flag becomes "0", so the next ClickConcern on this row calls addConcern;
        // synAttentionList then asks MyAskManager to bring its attention list in line.
        AskManager.getInstance().unFollowAsk(question.getId(), context, new NetCallBack() {
            @Override
            public void onSuccess(int tag, Object object, Result r) {
                viewHolder.mAction4.setText(context.getString(R.string.my_question_share));
                question.setIsConcerned("0");
                MyAskManager.getInstance().synAttentionList();

                ToastUtils.show(App.getInstance(), R.string.my_question_urg_tip_title);
            }

            @Override
            public void onFailure(int tag, Throwable t, Result r) {
                ToastUtils.show(App.getInstance(), R.string.my_question_urg_tip_content);
            }

            @Override
            public void onNetworkUnavailable(int tag) {
                ToastUtils.show(App.getInstance(), R.string.evaluate_dissatify);
            }
        });


    }
   /*添加关注*/
    private void addConcern(final MyQuestionViewHolder viewHolder, String url, final Question question) {
        // Same guard as cancelConcern, with this action's own failure message.
        if (viewHolder == null || question == null || CheckUtils.isEmptyStr(question.getId())) {
            ToastUtils.show(App.getInstance(), R.string.my_setting);
            return;
        }

        // Mirror of cancelConcern: success sets the flag to "1", so the next click unfollows.
        AskManager.getInstance().followAsk(question.getId(), context, new NetCallBack() {
            @Override
            public void onSuccess(int tag, Object object, Result r) {
                viewHolder.mAction4.setText(context.getString(R.string.my_question_tab));
                question.setIsConcerned("1");
                MyAskManager.getInstance().synAttentionList();

                ToastUtils.show(App.getInstance(), R.string.mycomment_empyty);
            }

            @Override
            public void onFailure(int tag, Throwable t, Result r) {
                ToastUtils.show(App.getInstance(), context.getString(R.string.my_setting));
            }

            @Override
            public void onNetworkUnavailable(int tag) {
                ToastUtils.show(App.getInstance(), context.getString(R.string.evaluate_dissatify));
            }
        });

    }

    /*分享问题*/
    private void shareQuestion(Question ask, ShareDialog dialog) {
        // A missing dialog is replaced by a new one for this call only; the parameter is a local
        // variable, so the caller's field stays as it was.
        if (dialog == null) {
            dialog = new ShareDialog(context, R.style.share_dialog);
        }
        if (ask != null) {
            // Passes the question's id, title, share slogan, share link, image and logo, with
            // empty strings for the four middle arguments.
            dialog.setData(ask.getId(), ask.getTitle(), ask.getShare_slogan(),
                    ask.getShare_url(), ask.getImg_url(), "", "", "", "", ask.getShare_logo());
            // Skips show when the dialog is already on screen.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /*催办确认对话框*/
    public void showTipDialog(final MyQuestionViewHolder viewHolder, final Question question) {
        // Builds a new confirmation dialog on each call and keeps it on the holder so the button
        // handlers can dismiss it.
        if (viewHolder == null) {
            return;
        }
        viewHolder.mTipDialog = new TwoTipTwoBtnDialog(context, R.style.dm_alert_dialog, 0);
        if (viewHolder.mTipDialog != null) {
            TextView tvTitle = viewHolder.mTipDialog.getTitleView();
            TextView tvMsg = viewHolder.mTipDialog.getMagView();
            Button btnLeft = viewHolder.mTipDialog.getLeftBtn();
            Button btnRight = viewHolder.mTipDialog.getRightBtn();

            tvTitle.setText(context.getString(R.string.mylove_go2));
            tvTitle.getPaint().setFakeBoldText(true);
            tvMsg.setText(context.getString(R.string.mylove_go1));
            btnLeft.setText(context.getString(R.string.subscription));
            btnRight.setText(context.getString(R.string.giraffe_player_url_empty));
            // The right button only closes the dialog.
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    viewHolder.mTipDialog.dismiss();
                }
            });

            // The left button closes this dialog before opening the share dialog, so the two are
            // never shown together.
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    //转到分享行为
                    viewHolder.mTipDialog.dismiss();
                    shareQuestion(question, viewHolder.mShareDialog);
                }
            });
        }

        if (!viewHolder.mTipDialog.isShowing()) {
            viewHolder.mTipDialog.show();
        }
    }
    /*设置点赞数量*/
    private void setPraise(LinearLayout ll_praise, ImageView iv_praise, TextView tv_praise, Question ask) {
        // Does nothing without the count view or the question.
        if (tv_praise == null || ask == null) return;
        // An empty or "0" count shows blank text instead of a zero.
        if (CheckUtils.isEmptyStr(ask.getLike_num()) || "0".equals(ask.getLike_num())) {
            tv_praise.setText("");
        } else {
            tv_praise.setText(CommonUtils.getNumberFormat(ask.getLike_num()));
        }
        // The colours and icons are set only when the question has an id, because support is
        // looked up by the formatted id.
        if (!CheckUtils.isEmptyStr(ask.getId())) {
            final String tempId = AskManager.getInstance().formateQuestionId(ask.getId());
            if (AskManager.getInstance().isAskSupport(tempId)) {
                // Supported state: red text and no background on the block (resource 0), with the
                // icon chosen by night mode.
                tv_praise.setTextColor(context.getResources().getColor(R.color.share_red));
                ll_praise.setBackgroundResource(0);
                if (StyleManager.getInstance().isNightMode()){
                    iv_praise.setBackgroundResource(R.drawable.icon_position_gry);
                }else {
                    iv_praise.setBackgroundResource(R.drawable.icon_pic_number);
                }

            } else {
                // Unsupported state: the bordered background, grey text and an icon, each chosen
                // by night mode.
                if (StyleManager.getInstance().isNightMode()){
                    ll_praise.setBackgroundResource(R.drawable.progress_arrow_night);
                    tv_praise.setTextColor(context.getResources().getColor(R.color.primary_text_default_material_light));
                    iv_praise.setBackgroundResource(R.drawable.icon_phone_night);
                }else {
                    ll_praise.setBackgroundResource(R.drawable.progress_arrow);
                    tv_praise.setTextColor(Color.parseColor("#666666"));
                    iv_praise.setBackgroundResource(R.drawable.icon_phone);
                }

            }
        }
    }
    /**
     * Does nothing for a null view, and leaves the view untouched when the formatted count is
     * empty.
     */
    private void setReplyText(TextView replyTv,String count){
        if (replyTv != null){
            String replyCount = StringUtils.formatNumber(count);
            if (CheckUtils.isNoEmptyStr(replyCount)){
                String logString = String.format("共处理:%s件",replyCount);
                SpannableStringBuilder builder = null;
                // Colours only the number between the four-character prefix "共处理:" and the
                // trailing "件". Example: count "120" gives "共处理:120件", length 8, so start 4 and
                // end 7 cover "120".
                int start = 4;
                int end = logString.length()-1;
                builder = StringUtils.setStringColor(App.getInstance(),logString,start, end, R.color.night_alpha_text_color);
                // A null span result leaves the old text in place.
                if (builder != null)
                    replyTv.setText(builder);
            }
        }
    }

    /**
     * Resets all four button backgrounds to the current mode's drawable, even for buttons that end
     * up hidden, so recycled rows never keep the other mode's style.
     */
    private void setButtonBackGround(final MyQuestionViewHolder holder){
        if (StyleManager.getInstance().isNightMode()){
            holder.mAction1.setBackgroundResource(R.drawable.progress_arrow_night);
            holder.mAction2.setBackgroundResource(R.drawable.progress_arrow_night);
            holder.mAction3.setBackgroundResource(R.drawable.progress_arrow_night);
            holder.mAction4.setBackgroundResource(R.drawable.progress_arrow_night);
        }else {
            holder.mAction1.setBackgroundResource(R.drawable.progress_arrow);
            holder.mAction2.setBackgroundResource(R.drawable.progress_arrow);
            holder.mAction3.setBackgroundResource(R.drawable.progress_arrow);
            holder.mAction4.setBackgroundResource(R.drawable.progress_arrow);
        }
    }
    /**
     * Finds every row view once at creation so binding does no lookups; it also holds the per-row
     * share and tip dialogs.
     */
    static class MyQuestionViewHolder extends RecyclerView.ViewHolder {
        //条目根布局
        RelativeLayout mParent;
        //问政-部门回复
        TextView mReply;
        //问政-处理数量
        TextView mReplyCount;
        //问政-问题标题
        TextView mQuestionTitle;
        //问政-问题状态图标
        ImageView mStatus;
        //问政-问题编码
        TextView mReturnCode;
        //问政列表按钮层
        LinearLayout mActionLayout;

        //催办/分享
        Button mAction1;
        //分享/满意评价/评论
        Button mAction2;
        //分享
        Button mAction3;
        //关注
        Button mAction4;
        //赞点击背景
        LinearLayout ll_praise;
        //点赞图标
        ImageView iv_praise;
        //点赞数量
        TextView tv_praise;

        //未处理的时候,隐藏该分割条
        View mDivider2;

        View line3;

        ShareDialog mShareDialog;
        TwoTipTwoBtnDialog mTipDialog;

        /**
         * The id passed to each findViewById call decides which view each field holds; binding
         * code relies on these pairings, such as mAction1 to mAction4 being Buttons.
         */
        public MyQuestionViewHolder(View itemView) {
            super(itemView);
            mParent = itemView.findViewById(R.id.my_evaluate_reply);
            mReply = itemView.findViewById(R.id.my_evaluate_close);
            mReplyCount = itemView.findViewById(R.id.my_evaluate_content);
            mQuestionTitle = itemView.findViewById(R.id.iv_line_red1);
            mStatus = itemView.findViewById(R.id.my_question_listview);
            mReturnCode = itemView.findViewById(R.id.my_question_parent);
            mActionLayout = itemView.findViewById(R.id.tv_handle_count);
            mAction1 = itemView.findViewById(R.id.my_question_divider);
            mAction2 = itemView.findViewById(R.id.ll_action_layout);
            mAction3 = itemView.findViewById(R.id.btn_question_action1);
            mAction4 = itemView.findViewById(R.id.ll_question_action_praise);
            ll_praise = itemView.findViewById(R.id.iv_question_status);
            iv_praise = itemView.findViewById(R.id.tv_question_no);
            tv_praise = itemView.findViewById(R.id.my_question_divider2);
            mDivider2 = itemView.findViewById(R.id.tv_official_replay);
            line3 = itemView.findViewById(R.id.tv_question_action_praise);
        }
    }

    /**
     * Holds the holder, question and click type fixed when the row was bound, so a click acts on
     * the item shown at that time.
     */
    class MyQuestionOnClickListener implements View.OnClickListener {

        private MyQuestionViewHolder holder;
        private Question question;
        private ClickType clickType;

        public MyQuestionOnClickListener(MyQuestionViewHolder holder, Question question, ClickType clickType) {
            this.question = question;
            this.clickType = clickType;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // Each ClickType constant has its own case.
            switch (clickType) {
                //1.点击我要催办
                case ClickUrge:
                    // urgeQuestion checks the holder and question id itself.
                    urgeQuestion(holder, question);
                    break;
                case ClickShare:
                    shareQuestion(question, holder.mShareDialog);
                    break;
                // Opens the evaluation screen with the question under "ask_question"; a null
                // question does nothing.
                case ClickEvaluate:
                    if (question != null) {
                        Intent intent = new Intent(context, EvaluateActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ask_question", question);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                    break;
                // Listeners are only created for non-null questions, so the flag can be read
                // directly. "1" or empty unfollows, "0" follows, and any other value does nothing.
                // The address strings go into the url parameter.
                case ClickConcern:
                    /*关注*/
                    if ("1".equals(question.getIsConcerned()) || CheckUtils.isEmptyStr(question.getIsConcerned())) {
                        cancelConcern(holder, "http://user.news.example/userinfo/api/v3/ask/concern/delete", question);
                    } else if ("0".equals(question.getIsConcerned())) {
                        addConcern(holder, "http://user.news.example/userinfo/api/v3/ask/concern/add", question);
                    }

                    break;
                case ClickPraise:
                    // supportQuestion returns early for a missing question or id and for questions
                    // already supported.
                    supportQuestion(question);

                    break;
                case ClickSay:
                    // Requires a news link, title and id, though only the id and title are passed
                    // to the discussion screen.
                    if (question != null) {
                        if (CheckUtils.isEmptyStr(question.getNews_link())
                                || CheckUtils.isEmptyStr(question.getTitle())
                                || CheckUtils.isEmptyStr(question.getId())) {
                            return;
                        }
                        /*打开讨论页*/
                        Intent intent = new Intent(context, AskDiscussActivity.class);
                        intent.putExtra("ask_id", question.getId());
                        intent.putExtra("title", question.getTitle());
                        context.startActivity(intent);
                    }
                    break;
                case ClickReply:
                    // Requires both the government id and name, since they become the "gid" and
                    // "title" entries of the jump parameters.
                    if (question == null
                                    || CheckUtils.isEmptyStr(question.getGovernmentId())
                                    || CheckUtils.isEmptyStr(question.getGovernmentName())) {
                        return;
                    }
                    //2.1点击部门回复
                    HashMap<String, String> map = new HashMap<>();
                    map.put("gid", question.getGovernmentId());
                    map.put("title", question.getGovernmentName());
                    //跳转到单层的部门/县区排行榜
                    map.put("rank_type", "rank_question");
                    // The "rank" target plus rank_type "rank_question" selects the single-level
                    // ranking view; the news link and question title are passed alongside.
                    DetailsDispatcher.doJump(context, "", question.getNews_link(), "rank", question.getTitle(), map);
                    break;
                case ClickView:
                    //打开详情页
                    if (question != null
                            && !CheckUtils.isEmptyStr(question.getId())) {
                        HashMap<String, String> values2 = new HashMap<>();
                        values2.put("ask_status", question.getStatus());
                        DetailsDispatcher.doJump(context, "", question.getNews_link(), "ask", question.getTitle(), values2);
                    }
                    break;
            }
        }
    }

    /**
     * Stores the flag and rebinds every row.
     */
    public void setEnableFirstDivider(boolean isEnableFirstDivider) {
        this.isEnableFirstDivider = isEnableFirstDivider;
        notifyDataSetChanged();
    }

    /**
     * Each constant picks one case in MyQuestionOnClickListener.onClick.
     */
    public enum ClickType {
        /**
         * 问政处的几种点击类型
         * ClickUrge 我要催办
         * ClickShare 我要分享
         * ClickEvaluate 满意度评价
         * ClickReply 部门回复
         * ClickView 打开详情页
         * ClickSay 打开讨论页
         * ClickConcern 关注
         * ClickPraise 点赞
         */
        ClickUrge, ClickShare, ClickEvaluate,ClickPraise,ClickSay,ClickConcern,ClickReply,ClickView
    }
}
