/*
 * Binds one pinned comment from a live room's top list into a row that shows either a collapsed
 * bar or the full expanded block. The expanded-or-collapsed state lives on the adapter, not in the
 * holder, so every bound top row follows one shared flag. The two click targets set that flag and
 * swap visibility at once, without a rebind. newInstance picks the row layout by night mode. The
 * click listeners exist only after onBindViewHolder has run, since they are attached there.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.LiveRoomRecyclerAdapter;
import com.torrato.www.activity.widget.ExpandableTextView;
import com.torrato.www.activity.widget.RoundImageView;
import com.torrato.www.entry.CommentBlock;
import com.torrato.www.entry.CommentUser;
import com.torrato.www.entry.LiveComment;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.live.LiveDataUtils;
import com.torrato.www.utils.ImageUtils;

public class BaseTypeLiveRoomTopViewHolder extends RecyclerView.ViewHolder {

    RoundImageView mLive_room_item_top_avatar;

    RelativeLayout mLive_room_item_top_layout;

    TextView mLive_room_item_top_name;

    TextView mLive_room_item_top_time;

    ExpandableTextView mLive_room_item_top_contentTv;

    TextView mExpandable_text;

    TextView mExpand_collapse;

    TextView mLive_top_item_stick;

    RelativeLayout mLive_top_item_collpse_bg;

    TextView mLive_room_item_top_userType;

    /**
     * Visible only in the expanded state; collapse() hides it and expand() shows it.
     */
    LinearLayout mLayout_bg;

    /**
     * Visible only while collapsed; a tap on it sets the adapter flag to expanded.
     */
    RelativeLayout mLive_top_item_expand_bg;

    public BaseTypeLiveRoomTopViewHolder(View itemView) {
        super(itemView);
        mLive_room_item_top_avatar = (RoundImageView) itemView.findViewById(R.id.interview_hot_title);
        mLive_room_item_top_layout = (RelativeLayout) itemView.findViewById(R.id.live_top_item_expand);
        mLive_room_item_top_name = (TextView) itemView.findViewById(R.id.layout_bg);
        mLive_room_item_top_time = (TextView) itemView.findViewById(R.id.live_room_item_top_avatar);
        mLive_room_item_top_contentTv = (ExpandableTextView) itemView.findViewById(R.id.live_room_item_top_userType);
        mExpandable_text = (TextView) itemView.findViewById(R.id.expandable_text);
        mExpand_collapse = (TextView) itemView.findViewById(R.id.expand_collapse);
        mLive_top_item_stick = (TextView) itemView.findViewById(R.id.live_room_item_top_name);
        mLive_top_item_collpse_bg = (RelativeLayout) itemView.findViewById(R.id.live_room_item_top_layout);
        mLive_room_item_top_userType = (TextView) itemView.findViewById(R.id.live_top_item_expand_bg);
        mLayout_bg = (LinearLayout) itemView.findViewById(R.id.interview_hot_p_line);
        mLive_top_item_expand_bg = (RelativeLayout) itemView.findViewById(R.id.guest_name4);
    }

    /**
     * position indexes liveComment.getTopList(), not the adapter's full list. mCollapsedStatus
     * goes to the ExpandableTextView together with that same position.
     */
    public void onBindViewHolder(LiveComment liveComment, final LiveRoomRecyclerAdapter adapter, int position,boolean isOnlyWifi,SparseBooleanArray mCollapsedStatus) {
        // Visibility is reset from the adapter flag first, because a recycled holder may still
        // show the state left by an earlier binding.
        if (adapter.isExpandTop()) {
            expand();
        } else {
            collapse();
        }

        final CommentBlock data = liveComment.getTopList().get(position);

        final CommentUser user = data.getUser();

        // With no user, the avatar, type and name keep whatever a previous binding set on this
        // holder.
        if (user != null) {
            ImageUtils.loadBitmapOnlyWifi(user.getAvatar(), mLive_room_item_top_avatar, isOnlyWifi, R.drawable.my_question_evaluate_border_night);
            String userType = user.getUser_type();
            mLive_room_item_top_userType.setText(userType);
            mLive_room_item_top_name.setText("[置顶消息] " + user.getName());
        }

        // The timestamp arrives as a string. A value that fails to parse throws inside the try and
        // leaves the time text as it was.
        try {
            LiveDataUtils.setFormatTime(mLive_room_item_top_time, Long.parseLong(data.getTimestamp()));
        } catch (Exception e) {
        }

        // Removes only the literal <p>, </p> and <br/> tags; any other markup stays. For example,
        // "<p>hi<br/>there</p>" becomes "hithere".
        String content = data.getContent().replace("<p>", "").replace("</p>", "").replace("<br/>", "");

        mLive_room_item_top_contentTv.setText(content, mCollapsedStatus, position);

        // Listeners are rebuilt on every bind so they capture the current adapter. Setting the
        // flag there makes later binds of any top row open in the same state.
        mLive_top_item_expand_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                adapter.setExpandTop(true);
                expand();
            }
        });
        mLive_top_item_collpse_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                adapter.setExpandTop(false);
                collapse();
            }
        });
    }

    /**
     * Night and day modes inflate different layouts, and the constructor looks up the same ids in
     * either one. Inflating with a null parent means the root's own layout attributes are not
     * applied.
     */
    public static BaseTypeLiveRoomTopViewHolder newInstance(Context context) {
        View view = null;
        if (StyleManager.getInstance().isNightMode()) {

            view = LayoutInflater.from(context).inflate(R.layout.live_room_item, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.live_room_fragment, null);
        }
        return new BaseTypeLiveRoomTopViewHolder(view);
    }

    /**
     * collapse() and expand() set the same two views to opposite visibilities.
     */
    private void collapse() {
        mLive_top_item_expand_bg.setVisibility(View.VISIBLE);
        mLayout_bg.setVisibility(View.GONE);
    }

    private void expand() {
        mLive_top_item_expand_bg.setVisibility(View.GONE);
        mLayout_bg.setVisibility(View.VISIBLE);
    }
}
