/*
 * Backs the "my comments" list with a RecyclerView adapter that draws each MyComment row, opens
 * either the comment's detail screen or the article it belongs to, and tracks which rows are
 * ticked for deletion. The host must be a MyCommentActivity: the constructor casts the context,
 * and the checkbox callbacks update that activity's select-all box, delete button and counter.
 * Edit mode and the deleteItems set of comment ids are shared by every bound row. inEditMode and
 * inNormalMode clear the set before switching, and each list change re-notifies through the
 * RecyclerView's attached adapter.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.zenmero.baserecyclerview.view.BaseRecycleAdapter;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.activity.ui.MyCommentActivity;
import com.torrato.www.activity.ui.MyCommentDetailActivity;
import com.torrato.www.activity.widget.ExpandableTextView;
import com.torrato.www.base.App;
import com.torrato.www.entry.MyComment;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MyCommentAdapter extends BaseRecycleAdapter<MyCommentAdapter.MyCommentViewHolder> {

    /**
     * Host activity, cast from the constructor's context, so passing any other Context throws
     * ClassCastException at construction.
     */
    private MyCommentActivity ctx;
    private List<MyComment> list;
    private LayoutInflater mInflater;
    private boolean isNightMode;
    private RecyclerView recyclerView;

    /**
     * The theme is read once here to pick the layout in onCreateViewHolder, while onBindViewHolder
     * reads it again on every bind to pick colors.
     */
    public MyCommentAdapter(Context context, RecyclerView recyclerView) {
        this.ctx = (MyCommentActivity) context;
        this.list = new ArrayList<>();
        this.mInflater = LayoutInflater.from(context);

        this.mCollapsedStatus = new SparseBooleanArray();
        this.isNightMode = StyleManager.getInstance().isNightMode();
        this.recyclerView = recyclerView;
    }

    /**
     * Decides whether the row at position 0 shows its divider.
     */
    private boolean isEnableFirstDivider = true;

    /**
     * Comment ids chosen for deletion. Being a set, ticking the same id twice counts once, and the
     * select-all check compares its size against getItemCount.
     */
    private HashSet<String> deleteItems = new HashSet<String>();

    /**
     * 记录点击展开全文或收起的view状态
     */
    SparseBooleanArray mCollapsedStatus;


    /**
     * Replaces the list only when the new one is non-empty, so an empty or null result leaves the
     * current rows on screen and skips showTvRight.
     */
    public void setData(List<MyComment> myCommentData) {
        if (CheckUtils.isNoEmptyList(myCommentData)) {
            list = myCommentData;
            recyclerView.getAdapter().notifyDataSetChanged();
            ctx.showTvRight();
        }
    }

    /**
     * Rebinds all rows when an adapter is attached, so the first row picks up the new divider
     * setting.
     */
    public void setEnableFirstDivider(boolean isEnableFirstDivider) {
        this.isEnableFirstDivider = isEnableFirstDivider;
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }


    @Override
    public MyCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = null;
        // Uses the constructor-time isNightMode, so a theme switch changes the inflated layout
        // only for a new adapter.
        if (isNightMode) {
            convertView = mInflater.inflate(R.layout.item_video, null);
        } else {
            convertView = mInflater.inflate(R.layout.item_test, null);
        }
        return new MyCommentViewHolder(convertView);
    }

    /**
     * When true, rows show the delete checkbox and drop their click listeners, so taps tick rows
     * instead of navigating.
     */
    private boolean isEditMode = false;

    @Override
    public void onBindViewHolder(final MyCommentViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The night branch sets colors for nine views, including backgrounds and the reply notice,
        // while the day branch sets only three text colors.
        if (StyleManager.getInstance().isNightMode()) {
            //夜间模式
            holder.tv_username.setTextColor(App.getInstance().getResources().getColor(R.color.night_menu_blue_color));
            holder.tv_date.setTextColor(App.getInstance().getResources().getColor(R.color.comment_date_night));
            holder.tv_love.setTextColor(App.getInstance().getResources().getColor(R.color.comment_love_count_night));
            holder.tv_commentcount.setTextColor(App.getInstance().getResources().getColor(R.color.comment_love_count_night));
            holder.cb_delete.setTextColor(App.getInstance().getResources().getColor(R.color.night_menu_blue_color));
            holder.tv_newsTitle.setTextColor(App.getInstance().getResources().getColor(R.color.comment_parent_content_night));
            holder.itemView.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_mode_bg_color));
            holder.rl_newstitle.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_mode_bg_color));
            holder.tv_replynotice.setTextColor(App.getInstance().getResources().getColor(R.color.comment_replynotice_night));
        } else {
            //日间模式
            holder.tv_username.setTextColor(App.getInstance().getResources().getColor(R.color.ask_tab_text_color));
            holder.tv_date.setTextColor(App.getInstance().getResources().getColor(R.color.comment_parent_name_color));
            holder.tv_love.setTextColor(App.getInstance().getResources().getColor(R.color.comment_parent_name_color));
        }
        if (isEditMode) {
            holder.cb_delete.setVisibility(View.VISIBLE);
        } else {
            holder.cb_delete.setVisibility(View.GONE);
        }
        // Only the row at position 0 touches divide1's visibility.
        if (position == 0) {
            if (isEnableFirstDivider) {
                holder.divide1.setVisibility(View.VISIBLE);
            } else {
                holder.divide1.setVisibility(View.GONE);
            }
        }


        final MyComment comment = list.get(position);
        final String commentId = comment.getComment_id();

        // Hands the shared per-position collapse-state map to the text view along with this row's
        // position.
        holder.tv_myComment.setText(comment.getContent(), mCollapsedStatus, position);
        if (isEditMode) {
            holder.rl_comment.setOnClickListener(null);
        } else {
            holder.rl_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // Clears the new-reply flag before opening the details, and the notice
                    // disappears at the next rebind, for example through changeReplyState.
                    comment.setHasNewReply(false);
                    if (CheckUtils.isNoEmptyStr(commentId)) {
                        Intent intent = new Intent(ctx, MyCommentDetailActivity.class);
                        intent.putExtra("comment_id", commentId);
                        intent.putExtra("articleid", comment.getNews_id());
                        intent.putExtra("tagid", comment.getNews_taget_id());
                        intent.putExtra("article_type", comment.getType());
                        intent.putExtra("news_title", comment.getNews_title());
                        // Started for a result with MESSAGE_CODE so the activity can react when
                        // the detail screen closes.
                        ctx.startActivityForResult(intent, MyCommentDetailActivity.MESSAGE_CODE);
                        ctx.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
                        StatisticUtils.setClickDb("MY_COMMENT_ENTET_COMMENT", StatisticsConstants.getPublicParams());
                    }
                }
            });
        }
        // Times arrive as strings in seconds or milliseconds, and fewer than 13 digits is taken as
        // seconds. Example: "1500000000" has 10 digits, so 1500000000 * 1000 = 1500000000000 ms is
        // formatted, while a 13-digit value is used as it is. A non-numeric time throws, and
        // tv_date then keeps whatever text the recycled view had.
        try {
            long commentTime = Long.parseLong(comment.getTime());
            if (Long.toString(commentTime).length() < 13) {
                holder.tv_date.setText(TimeUtils.formatCommentTime(commentTime * 1000));
            } else {
                holder.tv_date.setText(TimeUtils.formatCommentTime(commentTime));
            }
        } catch (Exception e) {

        }

        String love = comment.getZan_num();
        String count = comment.getReply_num();
        // Counts are hidden when empty or exactly "0". Otherwise the raw string gets a suffix,
        // e.g. "12" becomes "12赞".
        if (CheckUtils.isNoEmptyStr(love) && !"0".equals(love)) {
            holder.tv_love.setText(love + "赞");
            holder.tv_love.setVisibility(View.VISIBLE);
        } else {
            holder.tv_love.setVisibility(View.GONE);
        }
        if (CheckUtils.isNoEmptyStr(count) && !"0".equals(count)) {
            holder.tv_commentcount.setText(count + "评");
            holder.tv_commentcount.setVisibility(View.VISIBLE);
        } else {
            holder.tv_commentcount.setVisibility(View.GONE);
        }

        if (comment.isHasNewReply()) {
            holder.tv_replynotice.setText(R.string.my_question_cancelattention_fail);
            holder.tv_replynotice.setVisibility(View.VISIBLE);
        } else {
            holder.tv_replynotice.setVisibility(View.GONE);
        }

        holder.tv_newsTitle.setText("原文：" + comment.getNews_title());
        // The name comes from UserCenterManager, not from the comment, so every row shows the same
        // name, with a fixed label when none is stored.
        String name = UserCenterManager.getUserName(ctx);
        if (CheckUtils.isNoEmptyStr(name)) {
            holder.tv_username.setText(name);
        } else {
            holder.tv_username.setText("网友");
        }

        if (isEditMode) {
            holder.rl_newstitle.setOnClickListener(null);
        } else {
            holder.rl_newstitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // Reads list.get with the position captured at bind time, when the click
                    // happens.
                    onClickItem(list.get(position));
                }
            });
        }
        if (position < getItemCount()) {
            // Detaches the listener before setChecked, so restoring a recycled checkbox's state
            // does not fire the previous row's callback and alter deleteItems.
            holder.cb_delete.setOnCheckedChangeListener(null);
            if (deleteItems.contains(commentId)) {
                holder.cb_delete.setChecked(true);
            } else {
                holder.cb_delete.setChecked(false);
            }
            holder.cb_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        addDeleteItem(commentId);
                        // Ticking the last unticked row checks the activity's select-all box, and
                        // unticking any row unchecks it. Example: with 5 rows and 4 ticked,
                        // ticking the fifth makes the size 5, which equals getItemCount.
                        if (deleteItems.size() == getItemCount()) {
                            ctx.getCb_selectall().setChecked(true);
                        }
                    } else {
                        removeDeleteItem(commentId);
                        ctx.getCb_selectall().setChecked(false);
                    }

                    // The delete button is enabled only while at least one id is selected, and the
                    // counter shows the set size, e.g. "(3)".
                    if (deleteItems.size() == 0) {
                        ctx.getRl_delete().setEnabled(false);
                    } else {
                        ctx.getRl_delete().setEnabled(true);
                    }
                    ctx.getTv_delete_number().setText("(" + deleteItems.size() + ")");
                }
            });
        }


    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id.
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up each row's child views once per holder, so binding reuses them instead of searching
     * the view tree.
     */
    static class MyCommentViewHolder extends RecyclerView.ViewHolder {
        TextView tv_username;
        TextView tv_date;
        TextView tv_love;
        TextView tv_commentcount;
        CheckBox cb_delete;
        TextView tv_newsTitle;
        View divide1;
        TextView tv_replynotice;
        ExpandableTextView tv_myComment;
        RelativeLayout rl_comment;
        RelativeLayout rl_newstitle;

        public MyCommentViewHolder(View itemView) {
            super(itemView);
            tv_username = (TextView) itemView.findViewById(R.id.divide1);
            tv_date = (TextView) itemView.findViewById(R.id.layout_title);
            tv_love = (TextView) itemView.findViewById(R.id.iv_tag);
            tv_commentcount = (TextView) itemView.findViewById(R.id.tv_username);
            cb_delete = (CheckBox) itemView.findViewById(R.id.clean_text);
            tv_newsTitle = (TextView) itemView.findViewById(R.id.tv_mycomments_love);
            divide1 = (View) itemView.findViewById(R.id.reply_count);
            tv_replynotice = (TextView) itemView.findViewById(R.id.red);
            tv_myComment = (ExpandableTextView) itemView.findViewById(R.id.tv_replynotice);
            rl_comment = (RelativeLayout) itemView.findViewById(R.id.rl_comment);
            rl_newstitle = (RelativeLayout) itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * Opens the article a comment belongs to through DetailsDispatcher. It passes the news id and
     * a "my_comment" source marker in extension, plus an extra gov_detail key for items of type
     * "government".
     */
    private void onClickItem(MyComment item) {
        HashMap<String, String> extension = new HashMap<>();
        extension.put("id", item.getNews_id());
        extension.put("intent_name", "my_comment");
        String newsType = item.getType();
        if ("government".equals(newsType)) {
            extension.put("gov_detail", "gov_detail");
        }
        String news_link = item.getNews_link();
        String tagId = item.getNews_taget_id();
        DetailsDispatcher.doJump(ctx, tagId, news_link, newsType, item.getNews_title(), extension);
        ctx.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
        StatisticUtils.setClickDb("MY_COMMENT_ENTET_CONTENT", StatisticsConstants.getPublicParams());

    }

    /**
     * Both mode switches clear the selection, so ticks never carry over between modes.
     */
    public void inNormalMode() {
        deleteItems.clear();
        isEditMode = false;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void inEditMode() {
        deleteItems.clear();
        isEditMode = true;
        recyclerView.getAdapter().notifyDataSetChanged();
    }


    private void addDeleteItem(String id) {
        MLog.s("adidid--" + id);
        deleteItems.add(id);
    }

    private void removeDeleteItem(String id) {
        deleteItems.remove(id);
    }

    /**
     * Changes the flag without notifying, so rows keep their current look until the next rebind.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    /**
     * Adds every comment id to the selection and rebinds, so all checkboxes show ticked, then
     * refreshes the counter.
     */
    public void selectAll() {
        Iterator<MyComment> comments = list.iterator();
        while (comments.hasNext()) {
            MyComment myComment = comments.next();
            deleteItems.add(myComment.getComment_id());
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        ctx.getTv_delete_number().setText("(" + deleteItems.size() + ")");
    }

    public void unselectAll() {
        deleteItems.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        ctx.getTv_delete_number().setText("(" + deleteItems.size() + ")");
    }

    /**
     * Returns the adapter's own set, so callers that change it change the selection.
     */
    public HashSet<String> getDeleteItems() {
        return deleteItems;
    }

    public List<MyComment> getList() {
        return this.list;
    }

    /**
     * Unlike setData, this accepts an empty list, so a refresh can clear the rows.
     */
    public void setRefreshData(ArrayList<MyComment> list) {
        this.list = list;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Appends in place, so when setData stored a caller's list, that list grows too.
     */
    public void setMoreData(List<MyComment> moreList) {
        if (CheckUtils.isNoEmptyList(moreList)) {
            this.list.addAll(moreList);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Only rebinds, so each row reads isHasNewReply again and shows or hides its notice.
     */
    public void changeReplyState() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
