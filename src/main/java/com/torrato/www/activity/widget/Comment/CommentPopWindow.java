/*
 * A transparent popup with two text buttons, one for sharing and one for replying to a comment;
 * each hands comment data to a CommentView.CommentCallback and then dismisses the popup. The
 * four-argument constructor reads its data from a CommentView at the moment of the tap, so that
 * view's reply and share fields must be set before the user taps. The two-argument constructor
 * reads the commentBlock and articleId fields instead, so setCommentBlock and setArticleId must be
 * called first. showPopupWindow toggles the popup and places it beside its anchor view.
 */
package com.torrato.www.activity.widget.Comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activity.pdframework.util.DeviceParameter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.base.App;
import com.torrato.www.entry.CommentBlock;
import com.torrato.www.utils.MLog;

/**
 * 弹出框 分享/回复
 */
@SuppressLint("NewApi")
public class CommentPopWindow extends PopupWindow {

    /**
     * Values for showPopupWindow's type argument; each selects a different background for the
     * button row.
     */
    public static final int TYPE_RIGHT = 0;
    public static final int TYPE_MIDDLE = 1;
    /**
     * Inflated layout holding both buttons; it is wrapped in a FrameLayout, so getContentView
     * returns the wrapper, not this view.
     */
    private View conentView;
    private ImageView pop_bg;
    private LinearLayout l_bg;
    /**
     * Data source for popups built with the two-argument constructor; null until setCommentBlock
     * is called.
     */
    private CommentBlock commentBlock;
    private String articleId;

    public CommentBlock getCommentBlock() {
        return commentBlock;
    }

    public void setCommentBlock(CommentBlock commentBlock) {
        this.commentBlock = commentBlock;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    /**
     * Description:上下浮动的pop
     *
     * @param context
     * @param commentCallback
     */
    public CommentPopWindow(final Context context, final CommentView.CommentCallback commentCallback, final String articleid, final CommentView commentView) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        conentView = inflater.inflate(R.layout.recommend_subscription_item, null);

        pop_bg = (ImageView) conentView.findViewById(R.id.email_layout_password_mode);
        l_bg = (LinearLayout) conentView.findViewById(R.id.lay);

        // The popup wraps its content, takes focus so the back key can close it, and closes on
        // outside touches. A transparent background drawable is set because on older platform
        // versions a popup without one does not dismiss on outside touch.
        FrameLayout p = new FrameLayout(context);
        p.addView(conentView);
        // 设置View
        this.setContentView(p);
        // 设置宽度
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以获取焦点
        this.setFocusable(true);
        // 设置可以触摸弹出框以外的区域
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体显示时的动画
        this.setAnimationStyle(R.style.popwin_anim_style);

        TextView share = (TextView) conentView.findViewById(R.id.main_line);

        TextView replyView = (TextView) conentView.findViewById(R.id.night_mode);

        //分享

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // Values are read from commentView when tapped, not when the popup was built, so
                // they reflect whichever comment the view was last pointed at.
                commentCallback.share(articleid, commentView.getParentCommentId(), commentView.getShare_content(), commentView.getMainCommentName(), commentView.getShare_url());
                CommentPopWindow.this.dismiss();
            }
        });

        //回复
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // Passes the CommentView's parent id, re-comment id and replied user id, with
                // mainCommentName as the replied user's name.
                commentCallback.replyComments(articleid, commentView.getParentCommentId(), commentView.getRecommentId(),
                        commentView.getRepUserid(), commentView.getMainCommentName());
                CommentPopWindow.this.dismiss();
            }
        });

    }

    /**
     * 显示的pop
     *
     * @param parent
     * @param type
     */
    public void showPopupWindow(View parent, int type) {
        MLog.s("commentParent::Pop::3333");
        // 设置背景图片
        switch (type) {
            // Any other type value leaves the row's previous background in place.
            case TYPE_RIGHT:
                l_bg.setBackgroundResource(R.drawable.down_p_night);
                break;
            case TYPE_MIDDLE:
                l_bg.setBackgroundResource(R.drawable.down_start);
                break;

            default:
                break;
        }
        MLog.s("commentParent::Pop::4444");
        this.update();
        MLog.s("commentParent::Pop::5555");

        // The call toggles: a second call while the popup is shown dismisses it instead of showing
        // it again.
        if (!this.isShowing()) {
            View rootView = this.getContentView();
            // Passing 0 for both specs measures with UNSPECIFIED, which yields the wrap-content
            // size the offsets need before the popup has been laid out.
            rootView.measure(0, 0);
            int[] location = new int[2];
            parent.getLocationOnScreen(location);

            // Offsets are relative to the anchor's bottom-left corner. Shifting left by the popup
            // width plus 10dp puts the popup's right edge 10dp left of the anchor. Shifting up by
            // (anchorHeight + popupHeight) / 2 centres it vertically: with an anchor 40px tall and
            // a popup 60px tall, yoffset is 50, the popup top lands 10px above the anchor top, and
            // both centres sit 20px below it.
            int xoffset = DeviceParameter.dip2px(App.getInstance(), 10) + rootView.getMeasuredWidth();
            int yoffset = (parent.getHeight() + rootView.getMeasuredHeight()) / 2;
            // Marks the anchor selected when the popup opens; the dismiss branch does not unset
            // it.
            parent.setSelected(true);
            //  视图，x轴偏移量，y轴偏移量
            MLog.s("commentParent::Pop::666");
            this.showAsDropDown(parent, -xoffset, -yoffset);

            MLog.s("commentParent::Pop::7777");
        } else {
            this.dismiss();
        }
    }

    /**
     * Variant that takes its data from setCommentBlock and setArticleId rather than from a
     * CommentView; it makes the popup touchable but, unlike the other constructor, not focusable.
     */
    public CommentPopWindow(final Context context, final CommentView.CommentCallback commentCallback) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        conentView = inflater.inflate(R.layout.recommend_subscription_item, null);

        pop_bg = (ImageView) conentView.findViewById(R.id.email_layout_password_mode);
        l_bg = (LinearLayout) conentView.findViewById(R.id.lay);

        FrameLayout p = new FrameLayout(context);
        p.addView(conentView);
        // 设置View
        this.setContentView(p);
        // 设置宽度
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以触摸
        this.setTouchable(true);
        // 设置可以触摸弹出框以外的区域
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体显示时的动画
        this.setAnimationStyle(R.style.popwin_anim_style);

        TextView share = (TextView) conentView.findViewById(R.id.main_line);

        TextView replyView = (TextView) conentView.findViewById(R.id.night_mode);

        //分享

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // Uses the block's comment id as the parent id and its reply_to value as the user
                // name; commentBlock must be set before the tap.
                commentCallback.share(articleId, commentBlock.getComment_id(), commentBlock.getContent(), commentBlock.getReply_to(), commentBlock.getShare_url());
                CommentPopWindow.this.dismiss();
            }
        });
        //回复
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // The block's comment id serves as both parent id and re-comment id, and the reply
                // goes to the block's own author.
                commentCallback.replyComments(articleId, commentBlock.getComment_id(), commentBlock.getComment_id(), commentBlock.getUser().getUser_id(), commentBlock.getUser().getUser_name());
                CommentPopWindow.this.dismiss();
            }
        });
    }

}
