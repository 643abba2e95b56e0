package com.torrato.www.manager.comment;

import com.torrato.www.entry.Result;

/**
 * 评论提交成功后的回调，页面据此把新评论立即显示出来。
 */
public interface OnSubmitCommentListener {

    /**
     * @param result       服务器返回的结果
     * @param articleid    文章id
     * @param commentid    主评论id，直接评论文章时为空
     * @param repcommentid 被回复的评论id
     * @param content      评论内容
     * @param replyuserid  被回复的用户id
     * @param replyuserName 被回复的用户名
     * @param categoryid   栏目id
     * @param articleType  文章类型
     * @param floor        被回复评论的楼层
     */
    void onSubmitCommentSuccess(Result result, String articleid, String commentid,
                                String repcommentid, String content, String replyuserid,
                                String replyuserName, String categoryid, String articleType,
                                String floor);
}
