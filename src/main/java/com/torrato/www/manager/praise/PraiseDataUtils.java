/*
 * Static helpers over the MyPraise table, keyed by comment id. savePraiseCommentId inserts,
 * updates or deletes the row. isPraise and getPraiseNum both go through find, and any existing row
 * counts as liked.
 */
package com.torrato.www.manager.praise;

import android.text.TextUtils;

import com.torrato.www.entry.MyPraise;

import org.litepal.crud.DataSupport;

/**
 * 评论点赞记录：每条点过赞的评论在数据库里有一行MyPraise（评论id和点赞后的数量），
 * 所以同一条评论只记一次，列表再次显示时能恢复点赞状态和数量。
 */
public class PraiseDataUtils {

    /**
     * 保存或取消一条评论的点赞记录
     *
     * @param commentId 评论id
     * @param isPraise  true记下点赞和数量，false删除记录
     * @param num       点赞后的数量
     * @return 是否写入成功
     */
    public static synchronized boolean savePraiseCommentId(String commentId, boolean isPraise, String num) {
        if (TextUtils.isEmpty(commentId)) {
            return false;
        }
        try {
            if (!isPraise) {
                // Unliking deletes every row for the id and returns true even when no row existed.
                DataSupport.deleteAll(MyPraise.class, "commentid = ?", commentId);
                return true;
            }
            MyPraise praise = find(commentId);
            // An existing row is reused, so liking again keeps one row per comment and only
            // updates its number.
            if (praise == null) {
                praise = new MyPraise();
                praise.setCommentid(commentId);
            }
            praise.setNum(num);
            return praise.save();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 这条评论是否已经点过赞
     */
    public static boolean isPraise(String commentId) {
        return find(commentId) != null;
    }

    /**
     * 本地记下的点赞数量，没有记录时为null
     */
    public static String getPraiseNum(String commentId) {
        MyPraise praise = find(commentId);
        return praise == null ? null : praise.getNum();
    }

    private static MyPraise find(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return null;
        }
        try {
            // A database error reads as no row, so isPraise gives false and getPraiseNum gives
            // null.
            return DataSupport.where("commentid = ?", commentId).findFirst(MyPraise.class);
        } catch (Exception e) {
            return null;
        }
    }
}
