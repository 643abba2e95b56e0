/*
 * Shows a live room's comment stream in a list: at most one pinned block on top, then the ordinary
 * comments, each with an optional quoted reply, an image, a like button and a reply action.
 * Incoming batches go through convertData, which first strips equal entries from the held lists
 * and then splits pinned blocks from ordinary ones. addNewList prepends newer comments and
 * addMoreList appends older ones. getCount sets topCount and normalCount, and getView,
 * getNormalView and getMaxId read those fields afterwards, so getCount must run before them. Taps
 * on replies, likes and images are passed to the owning LiveRoomActivity.
 */
package com.torrato.www.activity.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.activity.ui.LiveRoomActivity;
import com.torrato.www.activity.widget.ExpandableTextView;
import com.torrato.www.activity.widget.RoundImageView;
import com.torrato.www.base.App;
import com.torrato.www.entry.Comment;
import com.torrato.www.entry.CommentBlock;
import com.torrato.www.entry.CommentUser;
import com.torrato.www.entry.LiveComment;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.live.LiveDataUtils;
import com.torrato.www.manager.praise.PraiseDataUtils;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds all list data in one LiveComment, whose two lists are created in the constructor, so they
 * are never null unless replaced from outside through getList.
 */
public class LiveRoomAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private LiveRoomActivity context;
    /**
     * Always has a top list and a normal list. addNewList, addMoreList and cleanTopList replace or
     * change these lists but never null them.
     */
    private LiveComment liveComment = new LiveComment();
    /**
     * Compared only with "1" and "2" in getNormalView. Either value hides the like and reply
     * controls and shows the first time field instead of the second.
     */
    private String type;
    /**
     * Read once in the constructor and passed to every avatar load. A settings change takes effect
     * only in a new adapter.
     */
    private boolean isOnlyWifi;
    /**
     * Whether the pinned block shows its full body (true) or its collapsed bar. It lives on the
     * adapter, so the choice survives when the top row is scrolled away and rebound.
     */
    private boolean isExpandTop = true;
    private Resources resources;
    /**
     * Either 0 or 1, set by getCount. It is 1 whenever the pinned list is non-empty, however many
     * pinned blocks it holds.
     */
    private int topCount;
    /**
     * Number of ordinary comments, as counted by the last getCount call.
     */
    private int normalCount;

    public LiveRoomAdapter(LiveRoomActivity context, String type) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.type = type;
        resources = context.getResources();
        // Must be created here, before any row is bound. Every ExpandableTextView receives this
        // shared map so it can keep its expanded or collapsed state across row recycling.
        mCollapsedStatus=new SparseBooleanArray();
        // Sampled once. Avatar loading later uses this flag to decide whether images load only on
        // Wi-Fi.
        isOnlyWifi = SettingManager.getWifiDownloadImage(context);
        // Empty lists are installed so that addNewList and addMoreList can call addAll on them
        // without null checks.
        liveComment.setNormalList(new ArrayList<CommentBlock>());
        liveComment.setTopList(new ArrayList<CommentBlock>());
    }

    /**
     * Maps a key to the expanded state of each ExpandableTextView. Main texts use the normal-list
     * index as key, and quoted texts use a scaled key (see getNormalView).
     */
    SparseBooleanArray mCollapsedStatus;

    @Override
    public int getCount() {
        // Counts at most one row for all pinned blocks together. Example: 3 pinned and 5 normal
        // blocks give topCount 1 and normalCount 5, so 6 rows.
        int count = 0;
        if (liveComment != null) {
            // The two fields are reset on every call, so they always reflect the current lists.
            // getView and getMaxId rely on these values.
            topCount = 0;
            normalCount = 0;
            if (CheckUtils.isNoEmptyList(liveComment.getTopList())) {
                topCount = 1;

            }
            if (CheckUtils.isNoEmptyList(liveComment.getNormalList())) {
                normalCount = liveComment.getNormalList().size();
            }
            // The two ints are concatenated as strings, so 1 and 5 log as "15".
            MLog.i("MyLive getCount=" + topCount + normalCount);
            count = topCount + normalCount;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a comment, so callers cannot get the data block
        // through getItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shows the small expand bar and hides the full pinned body. expand does the opposite, so
     * exactly one of the two is visible.
     */
    private void collapse(TopViewHolder viewHolder) {
        viewHolder.mLive_top_item_expand_bg.setVisibility(View.VISIBLE);
        viewHolder.mLayout_bg.setVisibility(View.GONE);
    }

    private void expand(TopViewHolder viewHolder) {
        viewHolder.mLive_top_item_expand_bg.setVisibility(View.GONE);
        viewHolder.mLayout_bg.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the single pinned row. getView calls it only for position 0 while topCount is 1, so
     * the get(position) below reads the first pinned block.
     */
    private View getTopView(int position, View convertView, ViewGroup parent) {
        TopViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TopViewHolder();
            // The night-mode choice happens at inflation only. A recycled view keeps whichever
            // layout it was inflated with.
            if (StyleManager.getInstance().isNightMode()) {
                convertView = inflater.inflate(R.layout.live_room_item, null);
            }else {
                convertView = inflater.inflate(R.layout.live_room_fragment,
                        null);
            }
            initView(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            // The ListView may hand back a view that was built for an ordinary comment. Its tag
            // then holds a NormalViewHolder, so a fresh top layout is inflated instead of reusing
            // it.
            Object obj = convertView.getTag();
            if (obj instanceof TopViewHolder) {
                viewHolder = (TopViewHolder) obj;
            } else {
                viewHolder = new TopViewHolder();
                if (StyleManager.getInstance().isNightMode()) {
                    convertView = inflater.inflate(R.layout.live_room_item, null);
                }else {
                    convertView = inflater.inflate(R.layout.live_room_fragment,
                            null);
                }
                initView(viewHolder, convertView);
            }
        }

        // Re-applies the adapter-wide expand flag each time the row is bound, so a recycled top
        // view shows the current state.
        if(isExpandTop) {
            expand(viewHolder);
        }else {
            collapse(viewHolder);
        }

        CommentBlock data = liveComment.getTopList().get(position);
        CommentUser user = data.getUser();
        if (user != null) {
            ImageUtils.loadBitmapOnlyWifi(user.getAvatar(),
                    viewHolder.mLive_room_item_top_avatar, isOnlyWifi,
                    R.drawable.my_question_evaluate_border_night);
            String userType = user.getUser_type();
            viewHolder.mLive_room_item_top_userType.setText(userType);
            // The fixed label is put before the sender's name in the name field.
            viewHolder.mLive_room_item_top_name.setText("[置顶消息] " + user.getName());
        }

        // The timestamp is a numeric string. If it is missing or not a number, parseLong throws,
        // the exception is ignored, and the time view keeps whatever it showed before.
        try {
            LiveDataUtils.setFormatTime(viewHolder.mLive_room_item_top_time, Long.parseLong(data
                    .getTimestamp()));
        } catch (Exception e) {

        }

        String content = data.getContent();
        // Strips paragraph and line-break tags so the markup is not shown as literal text. Other
        // markup is left in place.
        content = content.replace("<p>", "").replace("</p>", "")
                .replace("<br/>", "");
        viewHolder.mLive_room_item_top_contentTv.setText(content,mCollapsedStatus,position);
        // A final copy is needed so the anonymous click listeners can reach this row's views.
        final TopViewHolder holder=viewHolder;
        viewHolder.mLive_top_item_expand_bg.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Sets the shared flag before changing the views, so later rebinds of the top row
                // stay expanded.
                isExpandTop=true;
                expand(holder);
            }});

        viewHolder.mLive_top_item_collpse_bg.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                isExpandTop=false;
                collapse(holder);
            }});

        return convertView;
    }

    /**
     * Binds the pinned layout's views into the holder by resource id. The holder's arrow field is
     * never looked up here and stays null.
     */
    private void initView(TopViewHolder viewHolder, View convertView) {
        viewHolder.mLive_room_item_top_avatar = (RoundImageView) convertView
                .findViewById(R.id.interview_hot_title);
        viewHolder.mLive_room_item_top_layout = (RelativeLayout) convertView
                .findViewById(R.id.live_top_item_expand);
        viewHolder.mLive_room_item_top_name = (TextView) convertView
                .findViewById(R.id.layout_bg);
        viewHolder.mLive_room_item_top_time = (TextView) convertView
                .findViewById(R.id.live_room_item_top_avatar);
        viewHolder.mLive_room_item_top_contentTv = (ExpandableTextView) convertView
                .findViewById(R.id.live_room_item_top_userType);
        viewHolder.mExpandable_text = (TextView) convertView
                .findViewById(R.id.expandable_text);
        viewHolder.mExpand_collapse = (TextView) convertView
                .findViewById(R.id.expand_collapse);
        viewHolder.mLive_top_item_stick = (TextView) convertView
                .findViewById(R.id.live_room_item_top_name);
        viewHolder.mLive_top_item_collpse_bg = (RelativeLayout) convertView
                .findViewById(R.id.live_room_item_top_layout);
        viewHolder.mLive_room_item_top_userType = (TextView) convertView
                .findViewById(R.id.live_top_item_expand_bg);
        viewHolder.mLayout_bg = (LinearLayout) convertView
                .findViewById(R.id.interview_hot_p_line);
        viewHolder.mLive_top_item_expand_bg = (RelativeLayout) convertView
                .findViewById(R.id.guest_name4);
    }

    /**
     * Caches the pinned row's views. It is set as the view tag so a recycled top row can skip the
     * findViewById calls.
     */
    static class TopViewHolder {
        RoundImageView mLive_room_item_top_avatar;
        RelativeLayout mLive_room_item_top_layout;
        TextView mLive_room_item_top_name;
        TextView mLive_room_item_top_time;
        ExpandableTextView mLive_room_item_top_contentTv;

        TextView mExpandable_text;
        TextView mExpand_collapse;
        TextView mLive_top_item_stick;
        ImageView mLive_top_item_arrow;
        RelativeLayout mLive_top_item_collpse_bg;
        TextView mLive_room_item_top_userType;
        LinearLayout mLayout_bg;
        RelativeLayout mLive_top_item_expand_bg;
    }

    /**
     * Has the same fields as NormalViewHolder minus the quoted-image container. The adapter never
     * creates one.
     */
    static class ViewHolder {
        RoundImageView avatar;
        TextView userName;
        TextView tvName;
        TextView tvTime;
        TextView tvTime2;
        ExpandableTextView tvContent;
        TextView praise;
        ImageView comment;
        ImageView contentPic;
        LinearLayout referenceLayout;
        TextView tvReferenceName;
        TextView tvReferenceTime;
        ExpandableTextView tvReferenceContent;
        ImageView referenceContentPic;
    }

    /**
     * Caches an ordinary comment row's views. The tag type is how getTopView and getNormalView
     * tell which kind of row a recycled view was built for.
     */
    static class NormalViewHolder {
        RoundImageView avatar;
        TextView userName;
        TextView tvName;
        TextView tvTime;
        TextView tvTime2;
        ExpandableTextView tvContent;
        TextView praise;
        ImageView comment;
        ImageView contentPic;
        LinearLayout referenceLayout;
        TextView tvReferenceName;
        TextView tvReferenceTime;
        ExpandableTextView tvReferenceContent;
        ImageView referenceContentPic;
        RelativeLayout liveRoomCommetImgRl;
    }

    /**
     * Looks up the views of an ordinary comment row by resource id. It must run on every freshly
     * inflated row before the holder is used.
     */
    private void initView(NormalViewHolder viewHolder, View convertView) {
        viewHolder.avatar = (RoundImageView) convertView
                .findViewById(R.id.live_video_bottom);
        viewHolder.userName = (TextView) convertView
                .findViewById(R.id.live_video_pause);
        viewHolder.tvName = (TextView) convertView
                .findViewById(R.id.live_video_play_all);
        viewHolder.tvTime = (TextView) convertView
                .findViewById(R.id.live_room_item_fromTv);
        viewHolder.tvTime2 = (TextView) convertView
                .findViewById(R.id.live_room_listView);
        viewHolder.tvContent = (ExpandableTextView) convertView
                .findViewById(R.id.live_room_item_timeTv2);
        viewHolder.praise = (TextView) convertView
                .findViewById(R.id.live_room_item_user_name);
        viewHolder.comment = (ImageView) convertView
                .findViewById(R.id.live_room_item_user_avatar);
        viewHolder.contentPic = (ImageView) convertView
                .findViewById(R.id.live_room_item_comment);
        viewHolder.referenceLayout = (LinearLayout) convertView
                .findViewById(R.id.live_room_item_praise);
        viewHolder.tvReferenceName = (TextView) convertView
                .findViewById(R.id.live_room_item_contentTv);
        viewHolder.tvReferenceTime = (TextView) convertView
                .findViewById(R.id.live_room_item_timeTv);
        viewHolder.tvReferenceContent = (ExpandableTextView) convertView
                .findViewById(R.id.live_room_item_contentPic);
        viewHolder.referenceContentPic = (ImageView) convertView
                .findViewById(R.id.live_room_item_reference_timeTv);
        viewHolder.liveRoomCommetImgRl = (RelativeLayout) convertView
                .findViewById(R.id.live_room_item_reference);
    }

    /**
     * Binds one ordinary comment. The list index is position minus topCount. Example: with a
     * pinned row present, position 3 reads normal item 2, and without one it reads item 3.
     */
    private View getNormalView(final int position, View convertView,
                               ViewGroup parent) {
        NormalViewHolder viewHolder=null;
        if (convertView == null) {
            viewHolder = new NormalViewHolder();
            if (StyleManager.getInstance().isNightMode()) {
                convertView = inflater
                        .inflate(R.layout.live_room_layout_night, null);
            }else {
                convertView = inflater.inflate(R.layout.live_room_layout, null);
            }
            initView(viewHolder, convertView);
            convertView.setTag(viewHolder);
        }else {
            Object obj=convertView.getTag();

            // A recycled top row carries a TopViewHolder tag. A new comment layout is inflated
            // rather than reusing that view.
            if(obj instanceof NormalViewHolder) {
                viewHolder = (NormalViewHolder) obj;
            }else {
                viewHolder = new NormalViewHolder();
                if (StyleManager.getInstance().isNightMode()) {
                    convertView = inflater.inflate(R.layout.live_room_layout_night, null);
                }else {
                    convertView = inflater.inflate(R.layout.live_room_layout,
                            null);
                }
                initView(viewHolder, convertView);
            }
        }

        // Final alias of the holder, captured by the listeners below.
        final NormalViewHolder holder = viewHolder;
        if (CheckUtils.isNoEmptyList(liveComment.getNormalList())) {
            final CommentBlock data = liveComment.getNormalList().get(
                    position - topCount);

            CommentUser user = data.getUser();
            if (user != null) {
                ImageUtils.loadBitmapOnlyWifi(user.getAvatar(),
                        viewHolder.avatar, isOnlyWifi,
                        R.drawable.my_question_evaluate_border_night);
                String userType = user.getUser_type();
                viewHolder.userName.setText(userType);
                viewHolder.tvName.setText(user.getName());
            }

            // A non-empty timestamp is preferred and the time field is the fallback. Both views
            // get the same value because only one of them is made visible further down. A value
            // that will not parse is skipped silently.
            try {
                if (CheckUtils.isNoEmptyStr(data.getTimestamp())) {
                    LiveDataUtils.setFormatTime(viewHolder.tvTime,
                            Long.parseLong(data.getTimestamp()));
                    LiveDataUtils.setFormatTime(viewHolder.tvTime2,
                            Long.parseLong(data.getTimestamp()));
                }else {
                    LiveDataUtils.setFormatTime(viewHolder.tvTime,
                            Long.parseLong(data.getTime()));
                    LiveDataUtils.setFormatTime(viewHolder.tvTime2,
                            Long.parseLong(data.getTime()));
                }
            } catch (Exception e) {
            }

            // Assumes content is non-null, since replace is called on it directly.
            String content = data.getContent();
            content = content.replace("<p>", "").replace("</p>", "")
                    .replace("<br/>", "");
            // The key is the normal-list index, so the expanded state follows the comment even
            // when a pinned row shifts positions.
            viewHolder.tvContent.setText(content,mCollapsedStatus,position - topCount);
            LiveDataUtils.setImageLinear(context, viewHolder.contentPic,
                    data.getImage(), data.getImageRatio(), false);

            // Only the first reply is shown as the quoted block. Any further replies are ignored
            // here.
            List<Comment> replys = data.getReply_comment();
            if (CheckUtils.isNoEmptyList(replys)) {
                final Comment relComment = replys.get(0);
                if (relComment != null) {
                    viewHolder.referenceLayout.setVisibility(View.VISIBLE);
                    // A reply without a user shows an empty name instead of failing.
                    String relName = relComment.getUser() != null ? relComment
                            .getUser().getName() : "";
                    viewHolder.tvReferenceName.setText(relName);
                    try {
                        LiveDataUtils.setFormatTime(viewHolder.tvReferenceTime,
                                Long.parseLong(relComment.getTimestamp()));
                    } catch (Exception e) {

                    }
                    // The quoted text's collapse key is scaled so it does not clash with the
                    // main-text keys. Example: normal index 1 gives key (1+1)*9000 = 18000, while
                    // main texts use small indices such as 1.
                    String contentReference = relComment.getContent();
                    contentReference = contentReference.replace("<p>", "")
                            .replace("</p>", "").replace("<br/>", "");
                    // Offset key so the quoted text keeps its own collapse state
                    viewHolder.tvReferenceContent.setText(contentReference,mCollapsedStatus,(position - topCount+1)*9000);


                    // Tapping the quoted block replies to the quoted comment under the current
                    // comment's id. A row that is later rebound without a reply has this listener
                    // cleared below.
                    viewHolder.referenceLayout
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    NBSEventTrace.onClickEvent(v);
                                    // A quoted comment without a user is answered with an
                                    // empty user id and name.
                                    context.comment(data.getComment_id(),
                                            relComment.getComment_id(),
                                            relComment.getUser() != null ? relComment.getUser().getUser_id() : "",
                                            relComment.getUser() != null ? relComment.getUser().getUser_name() : "");
                                }
                            });

                    // The quoted image container is hidden when the reply has no image, so a
                    // recycled row does not keep showing an old picture.
                    if (TextUtils.isEmpty(relComment.getImage())) {
                        holder.liveRoomCommetImgRl.setVisibility(View.GONE);
                    } else {
                        holder.liveRoomCommetImgRl.setVisibility(View.VISIBLE);
                        LiveDataUtils.setImage(context,
                                viewHolder.referenceContentPic,
                                relComment.getImage(), relComment.getImageRatio(), true);
                        holder.referenceContentPic
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Both branches open the same image URL, so whether an
                                        // original image exists makes no difference to the result.
                                        NBSEventTrace.onClickEvent(v);
                                        // 跳转查看大图
                                        if (CheckUtils.isEmptyStr(relComment
                                                .getOriginal_image())) {
                                            DetailsDispatcher
                                                    .jumpToBigImage(
                                                            context,
                                                            relComment.getImage());
                                        } else {
                                            DetailsDispatcher
                                                    .jumpToBigImage(
                                                            context,
                                                            relComment.getImage());
                                        }

                                    }
                                });

                    }

                }
            } else {
                // Hides the quoted block and clears its listener, so a recycled row cannot trigger
                // a reply for a comment it no longer shows.
                viewHolder.referenceLayout.setVisibility(View.GONE);
                viewHolder.referenceLayout.setOnClickListener(null);
            }

            // Types "1" and "2" show a read-only row with the first time view. Any other type,
            // including null, gets the like and reply controls and the second time view.
            if ("1".equals(type) || "2".equals(type)) {
                viewHolder.praise.setVisibility(View.GONE);
                viewHolder.comment.setVisibility(View.GONE);
                viewHolder.tvTime.setVisibility(View.VISIBLE);
                viewHolder.tvTime2.setVisibility(View.GONE);
            } else {
                viewHolder.praise.setVisibility(View.VISIBLE);
                viewHolder.comment.setVisibility(View.VISIBLE);
                viewHolder.tvTime.setVisibility(View.GONE);
                viewHolder.tvTime2.setVisibility(View.VISIBLE);
                // A missing or "0" like count shows as blank text rather than a zero.
                if (CheckUtils.isEmptyStr(data.getLike_num())
                        || data.getLike_num().equals("0")) {
                    viewHolder.praise.setText("");
                } else {
                    viewHolder.praise.setText(data.getLike_num());
                }
                holder.praise.setEnabled(true);
                // Praise state is looked up by comment id on each bind. A liked comment is shown
                // disabled with the liked color, so it cannot be liked again from this row.
                boolean f = PraiseDataUtils.isPraise(data.getComment_id());
                if (f) {
                    holder.praise.setEnabled(false);
                    if (StyleManager.getInstance().isNightMode()) {
                        viewHolder.praise.setTextColor(App.getInstance().getResources().getColor(R.color.material_grey_100));
                    }else {
                        viewHolder.praise.setTextColor(App.getInstance().getResources().getColor(R.color.material_deep_teal_500));
                    }
                }else {
                    holder.praise.setEnabled(true);
                    if (StyleManager.getInstance().isNightMode()) {
                        viewHolder.praise.setTextColor(App.getInstance().getResources().getColor(R.color.collect_btn_delete_text_color));
                    }else {
                        viewHolder.praise.setTextColor(App.getInstance().getResources().getColor(R.color.abc_search_url_text));
                    }
                }

                // The tag stores the liked state at bind time. The click handler reads it back,
                // because the data block has no liked field of its own.
                viewHolder.praise.setTag(Boolean.valueOf(f));
                viewHolder.praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // The button is disabled before the request starts, which stops a second
                        // tap from sending a duplicate request while the first is in flight.
                        final boolean flag = (Boolean) v.getTag();
                        holder.praise.setEnabled(false);
                        // The inverse of the current state is sent. A not-yet-liked comment (flag
                        // false) therefore sends true.
                        context.praise(data.getComment_id(), data.getLike_num(),
                                !flag, new NetCallBack() {

                                    @Override
                                    public void onSuccess(int tag, Object object,
                                                          Result r) {
                                        // On success, a new like shows the liked color and an
                                        // undone like shows the normal color.
                                        if (!flag) {
                                            holder.praise.setEnabled(false);
                                            if (StyleManager.getInstance().isNightMode()) {
                                                holder.praise.setTextColor(App.getInstance().getResources().getColor(R.color.material_grey_100));
                                            }else {
                                                holder.praise.setTextColor(App.getInstance().getResources().getColor(R.color.material_deep_teal_500));
                                            }
                                        } else {
                                            holder.praise.setEnabled(true);
                                            if (StyleManager.getInstance().isNightMode()) {
                                                holder.praise.setTextColor(App.getInstance().getResources().getColor(R.color.collect_btn_delete_text_color));
                                            }else {
                                                holder.praise.setTextColor(App.getInstance().getResources().getColor(R.color.abc_search_url_text));
                                            }
                                        }
                                        // The in-memory count is raised by one: blank becomes "1"
                                        // and "4" becomes "5". A count that will not parse is left
                                        // unchanged because the exception is swallowed.
                                        try {
                                            if (CheckUtils.isEmptyStr(data
                                                    .getLike_num())) {
                                                data.setLike_num("1");
                                            } else {
                                                int num = Integer.parseInt(data
                                                        .getLike_num());
                                                data.setLike_num("" + ++num);
                                            }
                                        } catch (Exception e) {

                                        }
                                        // Rebinds every row. The rebind reads PraiseDataUtils
                                        // again and resets the enabled state and color from it.
                                        notifyDataSetChanged();

                                        // The tag is flipped and the button disabled after the
                                        // refresh. If this row was rebound for another comment in
                                        // the meantime, these changes land on that comment's
                                        // button.
                                        holder.praise.setTag(!flag);
                                        holder.praise.setEnabled(false);
                                    }

                                    @Override
                                    public void onNetworkUnavailable(int tag) {
                                        // The button is re-enabled on both failure paths so the
                                        // user can try again. The tag and count are left
                                        // unchanged.
                                        holder.praise.setEnabled(true);
                                    }

                                    @Override
                                    public void onFailure(int tag,
                                                          Throwable t, Result r) {

                                        holder.praise.setEnabled(true);
                                    }

                                });

                    }
                });

                // The reply button answers the comment itself. Its id is passed both as the parent
                // and as the reply target.
                viewHolder.comment.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // A comment without a user replies with an empty id and name.
                        context.comment(data.getComment_id(),
                                data.getComment_id(),
                                data.getUser() != null ? data.getUser().getUser_id() : "",
                                data.getUser() != null ? data.getUser().getUser_name() : "");
                    }
                });

                // The whole row also opens a reply, but only in the interactive mode. In read-only
                // mode, a listener left from an earlier bind may stay on the recycled row.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        context.comment(data.getComment_id(),
                                data.getComment_id(),
                                data.getUser() != null ? data.getUser().getUser_id() : "",
                                data.getUser() != null ? data.getUser().getUser_name() : "");
                    }
                });
            }

            // The image tap is set in both modes. Both branches open the same image URL.
            holder.contentPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // 跳转查看大图
                    if (CheckUtils.isEmptyStr(data.getOriginal_image())) {
                        DetailsDispatcher.jumpToBigImage(context,
                                data.getImage());
                    } else {
                        DetailsDispatcher.jumpToBigImage(context,
                                data.getImage());
                    }

                }
            });

        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // topCount comes from the most recent getCount. While it is 1, only row 0 is the pinned
        // view and every other row maps to the normal list.
        if (topCount == 1) {
            if (position == 0) {
                return getTopView(position, convertView, parent);
            } else {
                return getNormalView(position, convertView, parent);
            }
        } else {
            return getNormalView(position, convertView, parent);
        }

    }

    /**
     * Empties both lists in place without calling notifyDataSetChanged. The caller must refresh
     * the list afterwards.
     */
    public void cleanList() {
        if (liveComment != null) {
            if (liveComment.getTopList() != null) {
                liveComment.getTopList().clear();
            }
            if (liveComment.getNormalList() != null) {
                liveComment.getNormalList().clear();
            }
        }
    }

    /**
     * Returns the live data object itself, so outside changes to it affect what the adapter shows.
     */
    public LiveComment getList() {
        return liveComment;
    }

    /**
     * 获取当前列表最大ID
     *
     * @return
     */
    public String getMaxId() {
        // The newest-end id is the last entry of the normal list. getCount minus topCount equals
        // the normal list's size. Example: 1 pinned row and 5 normal blocks give index 4.
        String maxId = "";
        if (CheckUtils.isNoEmptyList(liveComment.getNormalList())) {
            int size = getCount() - topCount;
            CommentBlock block = liveComment.getNormalList().get(size-1);
            if (block != null) {
                maxId = block.getComment_id();
            }
        }
        // A block whose id is null is reported as an empty string, so callers always get a
        // non-null id.
        if (maxId == null) {
            maxId = "";
        }
        return maxId;
    }

    /**
     * 获取当前列表最小ID
     *
     * @return
     */
    public String getSinceId() {
        // Reads the id of the first normal entry, which is where addNewList places the newest
        // batch.
        String sinceId = "";
        String content = "";
        if (CheckUtils.isNoEmptyList(liveComment.getNormalList())) {
            CommentBlock block = liveComment.getNormalList().get(0);
            if (block != null) {
                sinceId = block.getComment_id();
                content = block.getContent();
            }
        }
        // A null id becomes an empty string. Only non-null ids are logged, together with the
        // matching content.
        if (sinceId == null) {
            sinceId = "";
        } else {
            MLog.i("getSinceId() sinceId=" + sinceId);
            MLog.i("getSinceId() content=" + content);
        }
        return sinceId;
    }

    /**
     * Merges a batch of newer comments. Incoming entries that equal held ones replace them, and
     * the new ordinary comments are placed at the front.
     */
    public void addNewList(ArrayList<CommentBlock> newList) {
        if (!CheckUtils.isEmptyList(newList)) {
            LiveComment data = convertData(newList);
            if (CheckUtils.isNoEmptyList(data.getNormalList())) {
                liveComment.getNormalList().addAll(0, data.getNormalList());
                // Records the first ordinary comment's id through LiveDataUtils after prepending,
                // so that id is also available outside the adapter.
                LiveDataUtils.setSinceId(liveComment.getNormalList().get(0).getComment_id());
            }
            // The pinned list is replaced only when the batch contains pinned blocks. Otherwise
            // the existing pinned list is kept, minus any entries removeDuplicate took out.
            if (CheckUtils.isNoEmptyList(data.getTopList())) {
                liveComment.setTopList(data.getTopList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Drops every pinned block by installing a fresh empty list, then refreshes. The next getCount
     * sets topCount to 0.
     */
    public void cleanTopList() {
        if (liveComment != null){
            liveComment.setTopList(new ArrayList<CommentBlock>());
        }
        notifyDataSetChanged();
    }

    /**
     * Merges a batch of older comments. It works like addNewList, except the ordinary comments are
     * added to the end and no since id is recorded.
     */
    public void addMoreList(ArrayList<CommentBlock> moreList) {
        if (!CheckUtils.isEmptyList(moreList)) {
            LiveComment data = convertData(moreList);
            if (CheckUtils.isNoEmptyList(data.getNormalList())) {
                liveComment.getNormalList().addAll(data.getNormalList());
            }
            if (CheckUtils.isNoEmptyList(data.getTopList())) {
                liveComment.setTopList(data.getTopList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 转换数据
     * @param list
     * @return
     */
    private LiveComment convertData(ArrayList<CommentBlock> list) {
        // removeDuplicate returns the same list object it was given. Removing pinned blocks below
        // therefore also changes the caller's list.
        ArrayList<CommentBlock> list1 = removeDuplicate(list);
        LiveComment tempLiveComment = new LiveComment();
        ArrayList<CommentBlock> top = new ArrayList<CommentBlock>();
        Iterator<CommentBlock> it = list1.iterator();
        CommentBlock temp = null;
        // Splits the batch by the istop flag: pinned blocks go into their own list, and the
        // remaining list keeps its order. Example: entries A (pinned), B, C give top [A] and
        // normal [B, C].
        while (it.hasNext()) {
            temp = it.next();
            if (temp.istop()) {
                top.add(temp);
                it.remove();
            }
        }
        // The returned LiveComment never has null lists, even when the batch has no pinned or no
        // ordinary blocks.
        tempLiveComment.setTopList(top);
        tempLiveComment.setNormalList(list1);

        return tempLiveComment;
    }

    /**
     * 去掉已经存在的项目
     * @param list
     * @return list
     */
    private ArrayList<CommentBlock> removeDuplicate(ArrayList<CommentBlock> list) {
        // Removes from the held lists every entry that equals one in the incoming batch, judged by
        // CommentBlock's equals. After the merge each comment then appears once, in the position
        // the new batch gives it.
        if (liveComment != null) {
            ArrayList<CommentBlock> normalList = liveComment.getNormalList();
            ArrayList<CommentBlock> topList = liveComment.getTopList();
            if (normalList != null) {
                normalList.removeAll(list);
            }
            if (topList != null) {
                topList.removeAll(list);
            }
        }
        // The incoming list itself is returned unchanged. Only the adapter's own lists are
        // modified here.
        return list;
    }

}
