/*
 * Helpers for comment rows. They classify a comment by its user_type and del fields, and set text
 * colours from the deleted state and StyleManager's night mode. The TextView overload also changes
 * the layout of deleted comments.
 */
package com.torrato.www.utils;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.torrato.www.R;
import com.torrato.www.activity.widget.ExpandableTextView;
import com.torrato.www.base.App;
import com.torrato.www.manager.StyleManager;

public class CommentViewUtils {

    /**是否为管理员评论
     * @param user_type
     * @return
     */
    public static boolean isAdministratorReply(String user_type){
        // Matching is by substring, so any user_type that contains this marker text counts.
        return (!CheckUtils.isEmptyStr(user_type)&&user_type.contains("管理员"));

    }

    /**通过del字段判断当前评论是否有效，通过判断设定对应的评论样式
     * @param del
     * @return
     */
    public static boolean isCommentDeleted(String del){
        // Only the exact string "1" marks a comment as deleted; null, empty or any other value
        // means it is live.
        return (!CheckUtils.isEmptyStr(del)&&del.equals("1"));
    }



    /**
     * Picks one of four colours from deleted state and night mode. Live text here uses the
     * text_color resources, while the TextView overload uses the comment_parent_content ones.
     */
    public static void setCommentContentColor(ExpandableTextView contentView, boolean isCommentDeleted){
        if(contentView!=null) {
            if (isCommentDeleted) {
                if(StyleManager.getInstance().isNightMode()){
                    contentView.setTextColor(App.getContext().getResources().getColor(R.color.comment_content_delete_night));
                }else{
                    contentView.setTextColor(App.getContext().getResources().getColor(R.color.comment_content_delete));
                }
            } else {
                if(StyleManager.getInstance().isNightMode()){
                    contentView.setTextColor(App.getContext().getResources().getColor(R.color.text_color_night_86a6b6));
                }else {
                    contentView.setTextColor(App.getContext().getResources().getColor(R.color.text_color_555555));
                }
            }
        }
    }

    public static void setCommentContentColor(TextView contentView,boolean isCommentDeleted){
        if(contentView!=null){
            if(isCommentDeleted){
                if(StyleManager.getInstance().isNightMode()){
                    contentView.setTextColor(App.getContext().getResources().getColor(R.color.comment_content_delete_night));
                }else {
                    contentView.setTextColor(App.getContext().getResources().getColor(R.color.comment_content_delete));
                }
                // The cast requires the view's parent to be a RelativeLayout, or it throws
                // ClassCastException. A deleted comment is centred vertically, with 10dp top and
                // bottom margins converted to pixels by dip2px.
                RelativeLayout.LayoutParams p= (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                p.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
                p.bottomMargin = DeviceParameter.dip2px(App.getContext(), 10);
                p.topMargin = DeviceParameter.dip2px(App.getContext(), 10);
                contentView.setLayoutParams(p);
            }else{
                if(StyleManager.getInstance().isNightMode()){
                    contentView.setTextColor(App.getContext().getResources().getColor(R.color.comment_parent_content_night));
                }else{
                    contentView.setTextColor(App.getContext().getResources().getColor(R.color.comment_parent_content));
                }
            }
        }

    }
}
