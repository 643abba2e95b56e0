/*
 * Binds one ordinary comment of a live room list, with an optional quoted reply, to a row whose
 * layout depends on night mode. newInstance inflates the row, the constructor caches its views,
 * and onBindViewHolder maps the adapter position to an entry of the LiveComment normal list by
 * subtracting topCount. Praise and reply taps call into LiveRoomActivity, and image taps go to
 * DetailsDispatcher.jumpToBigImage. Expanded or collapsed state of the long texts lives in the
 * SparseBooleanArray passed in by the caller, keyed by list index, and the praise state is carried
 * in the praise view's tag.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.LiveRoomRecyclerAdapter;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.activity.ui.LiveRoomActivity;
import com.torrato.www.activity.widget.ExpandableTextView;
import com.torrato.www.activity.widget.RoundImageView;
import com.torrato.www.entry.Comment;
import com.torrato.www.entry.CommentBlock;
import com.torrato.www.entry.CommentUser;
import com.torrato.www.entry.LiveComment;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.live.LiveDataUtils;
import com.torrato.www.manager.praise.PraiseDataUtils;
import com.torrato.www.utils.ImageUtils;

import java.util.List;

public class BaseTypeLiveRoomNormalViewHolder extends RecyclerView.ViewHolder {

    TextView userName;//用户类型
    TextView tvName;//用户昵称
    RoundImageView avatar;//评论用户头像
    TextView praise;//点赞按钮
    ImageView comment;//回复
    /**
     * tvTime and tvTime2 are given the same text; which one is visible depends on the room type in
     * onBindViewHolder.
     */
    TextView tvTime;//评论时间
    TextView tvTime2;//评论时间
    ExpandableTextView tvContent;//评论内容
    ImageView contentPic;//图片

    LinearLayout referenceLayout;//被引用评论布局
    TextView tvReferenceName;//被引用评论人昵称
    TextView tvReferenceTime;//被引用评论时间
    ExpandableTextView tvReferenceContent;//被引用评论内容
    ImageView referenceContentPic;//被引用评论图片

    public BaseTypeLiveRoomNormalViewHolder(View itemView) {
        super(itemView);

        avatar = (RoundImageView) itemView.findViewById(R.id.live_video_bottom);
        userName = (TextView) itemView.findViewById(R.id.live_video_pause);
        tvName = (TextView) itemView.findViewById(R.id.live_video_play_all);
        tvTime = (TextView) itemView.findViewById(R.id.live_room_item_fromTv);
        tvTime2 = (TextView) itemView.findViewById(R.id.live_room_listView);
        tvContent = (ExpandableTextView) itemView.findViewById(R.id.live_room_item_timeTv2);
        praise = (TextView) itemView.findViewById(R.id.live_room_item_user_name);
        comment = (ImageView) itemView.findViewById(R.id.live_room_item_user_avatar);
        contentPic = (ImageView) itemView.findViewById(R.id.live_room_item_comment);

        referenceLayout = (LinearLayout) itemView.findViewById(R.id.live_room_item_praise);
        tvReferenceName = (TextView) itemView.findViewById(R.id.live_room_item_contentTv);
        tvReferenceTime = (TextView) itemView.findViewById(R.id.live_room_item_timeTv);
        tvReferenceContent = (ExpandableTextView) itemView.findViewById(R.id.live_room_item_contentPic);
        referenceContentPic = (ImageView) itemView.findViewById(R.id.live_room_item_reference_timeTv);
    }

    /**
     * Does nothing when the normal list is empty. position also counts the topCount rows placed
     * ahead of the normal comments, so position 5 with topCount 2 reads normal-list entry 3; an
     * index outside the list throws.
     */
    public void onBindViewHolder(final LiveRoomActivity context, LiveComment liveComment, final LiveRoomRecyclerAdapter adapter,
                                 String type, final int position, int topCount, final boolean isOnlyWifi, final SparseBooleanArray mCollapsedStatus){
        if (CheckUtils.isNoEmptyList(liveComment.getNormalList())) {
            final CommentBlock data = liveComment.getNormalList().get(position - topCount);

            // Avatar and names are set only when the comment has a user; the avatar load receives
            // the caller's isOnlyWifi flag.
            CommentUser user = data.getUser();
            if (user != null) {
                ImageUtils.loadBitmapOnlyWifi(user.getAvatar(), avatar,isOnlyWifi, R.drawable.my_question_evaluate_border_night);
                String userType = user.getUser_type();

                userName.setText(userType);
                tvName.setText(user.getName());
            }

            final Comment relComment;
            try {
                // Prefers the timestamp field and falls back to time; both are parsed as longs,
                // and a parse failure is caught so the rest of the row still binds.
                if (CheckUtils.isNoEmptyStr(data.getTimestamp())) {
                    LiveDataUtils.setFormatTime(tvTime, Long.parseLong(data.getTimestamp()));
                    LiveDataUtils.setFormatTime(tvTime2, Long.parseLong(data.getTimestamp()));
                }else {
                    LiveDataUtils.setFormatTime(tvTime, Long.parseLong(data.getTime()));
                    LiveDataUtils.setFormatTime(tvTime2, Long.parseLong(data.getTime()));
                }
            } catch (Exception ex) {

            }
            // Strips literal <p>, </p> and <br/> tags from the content; any other markup stays in
            // the text.
            String content = data.getContent().replace("<p>", "").replace("</p>", "").replace("<br/>", "");
           // The collapse key is the normal-list index, e.g. 3 for position 5 with topCount 2,
           // while the quoted text below uses (3 + 1) * 9000 = 36000.
           tvContent.setText(content,mCollapsedStatus,position - topCount);
            LiveDataUtils.setImage(context, contentPic, data.getImage(),data.getImageRatio(),false);

            // Only the first reply is shown as the quoted comment. An empty or missing reply list
            // hides the quote box and removes its click listener, so a recycled row does not keep
            // an earlier target.
            List<Comment> replys = data.getReply_comment();
            if (CheckUtils.isNoEmptyList(replys)) {
                relComment = replys.get(0);
                if (null != relComment) {
                    referenceLayout.setVisibility(View.VISIBLE);
                    // A quoted comment without a user shows an empty name, and its time uses only
                    // the timestamp field, with parse errors caught.
                    tvReferenceName.setText(relComment.getUser() != null ? relComment.getUser().getName() : "");
                    try {
                        LiveDataUtils.setFormatTime(tvReferenceTime, Long.parseLong(relComment.getTimestamp()));
                    } catch (Exception ex) {

                    }
                    String contentReference = relComment.getContent().replace("<p>", "").replace("</p>", "").replace("<br/>", "");
                    // offset keeps the quoted comment's collapse state apart from the main comment's
                    tvReferenceContent.setText(contentReference,mCollapsedStatus,(position - topCount + 1)*9000);
                    LiveDataUtils.setImage(context, referenceContentPic, relComment.getImage(),relComment.getImageRatio(),true);

                    // Tapping the quote replies with the parent comment id plus the quoted
                    // comment's id and user; missing user fields become empty strings.
                    referenceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            context.comment(data.getComment_id(), relComment.getComment_id(), relComment.getUser() != null ? relComment.getUser().getUser_id() : "", relComment.getUser() != null ? relComment.getUser().getUser_name() : "");
                        }
                    });

                    // Opens the original image when one is present and falls back to the regular
                    // image otherwise.
                    referenceContentPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            if (CheckUtils.isEmptyStr(relComment.getOriginal_image())) {
                                DetailsDispatcher.jumpToBigImage(context, relComment.getImage());
                            }else {
                                DetailsDispatcher.jumpToBigImage(context, relComment.getOriginal_image());
                            }
                        }
                    });
                }
            }else {
                referenceLayout.setVisibility(View.GONE);
                referenceLayout.setOnClickListener(null);
            }

            // Room types 1 and 2 hide praise and reply and show tvTime. Every other type,
            // including null, shows them with tvTime2 and sets the praise, reply and row click
            // handlers.
            if ("1".equals(type) || "2".equals(type)) {
                praise.setVisibility(View.GONE);
                comment.setVisibility(View.GONE);
                tvTime.setVisibility(View.VISIBLE);
                tvTime2.setVisibility(View.GONE);
            } else {
                praise.setVisibility(View.VISIBLE);
                comment.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.GONE);
                tvTime2.setVisibility(View.VISIBLE);

                // A like count of "0" or an empty one shows no number beside the icon.
                if ("0".equals(data.getLike_num()) || CheckUtils.isEmptyStr(data.getLike_num())) {
                    praise.setText("");
                } else {
                    praise.setText(data.getLike_num());
                }
                praise.setEnabled(true);
                // The praised state comes from PraiseDataUtils by comment id and is stored in the
                // view's tag. The click handler reads that tag instead of this local value, so it
                // sees the state left by earlier taps.
                final boolean f = PraiseDataUtils.isPraise(data.getComment_id());
                if (f) {
                    praise.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.my_question_replyarrow), null, null, null);
                    praise.setTextColor(context.getResources().getColor(R.color.share_red));
                } else {
                    praise.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.my_question_item_border_night), null, null, null);
                    praise.setTextColor(context.getResources().getColor(R.color.home_gray));
                }
                praise.setTag(f);
                praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        final boolean f = (boolean) v.getTag();
                        // The button stays disabled while the request runs, and the
                        // network-unavailable and failure callbacks enable it again.
                        // context.praise gets the current count and the requested state, the
                        // inverse of f.
                        praise.setEnabled(false);
                        context.praise(data.getComment_id(), data.getLike_num(), !f, new NetCallBack() {
                            // On success the icon and color switch to the new state and the stored
                            // count goes up by one: an empty count becomes "1", and an unparsable
                            // one is left unchanged. The adapter then redraws, and the tag flips
                            // so the next tap sends the opposite request.
                            @Override
                            public void onSuccess(int tag, Object object, Result r) {
                                if (!f) {
                                    praise.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.my_question_replyarrow), null, null, null);
                                    praise.setTextColor(context.getResources().getColor(R.color.share_red));
                                } else {
                                    praise.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.my_question_item_border_night), null, null, null);
                                    praise.setTextColor(context.getResources().getColor(R.color.home_gray));
                                }

                                try {
                                    if (CheckUtils.isEmptyStr(data.getLike_num())) {
                                        data.setLike_num("1");
                                    }else {
                                    int num = Integer.parseInt(data.getLike_num()) + 1;
                                        data.setLike_num(num+"");
                                    }
                                } catch (Exception ex) {

                                }
                                adapter.refreshUI();

                                praise.setTag(!f);
                                praise.setEnabled(false);
                            }

                            @Override
                            public void onNetworkUnavailable(int tag) {
                                praise.setEnabled(true);
                            }

                            @Override
                            public void onFailure(int tag, Throwable t, Result r) {
                                praise.setEnabled(true);
                            }
                        });
                    }
                });

                // The reply button and the whole row both reply to this comment, passing its id as
                // both ids and its user's id and name, or empty strings when there is no user.
                comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        context.comment(data.getComment_id(), data.getComment_id(), data.getUser() != null ? data.getUser().getUser_id() : "", data.getUser() != null ? data.getUser().getUser_name() : "");
                    }
                });

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        context.comment(data.getComment_id(), data.getComment_id(), data.getUser() != null ? data.getUser().getUser_id() : "", data.getUser() != null ? data.getUser().getUser_name() : "");
                    }
                });
            }

            // The main picture makes the same original-then-regular image choice, and this
            // listener is set for every room type.
            contentPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    if (CheckUtils.isEmptyStr(data.getOriginal_image())) {
                        DetailsDispatcher.jumpToBigImage(context, data.getImage());
                    }else {
                        DetailsDispatcher.jumpToBigImage(context, data.getOriginal_image());
                    }

                }
            });
        }
    }

    /**
     * The layout is chosen by night mode when the holder is created, so a holder keeps that layout
     * for as long as it exists. Inflating with a null parent ignores the root's layout_
     * attributes.
     */
    public static BaseTypeLiveRoomNormalViewHolder newInstance(Context context){
        View view ;
        if (StyleManager.getInstance().isNightMode()) {
            view = LayoutInflater.from(context).inflate(R.layout.load_more, null);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.loadingadweb_layout, null);
        }
        return new BaseTypeLiveRoomNormalViewHolder(view);
    }
}
