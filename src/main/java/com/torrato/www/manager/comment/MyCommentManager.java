/*
 * Keeps the user's comment list in memory. It is loaded once from a serialized file when the
 * singleton is created and written back whenever init replaces it. Every method locks the
 * instance, and readers get copies, so the stored list is never shared.
 */
package com.torrato.www.manager.comment;

import com.torrato.www.entry.MyComment;
import com.torrato.www.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论：保存从服务器同步来的列表，离线时页面从这里读取。
 */
public class MyCommentManager {

    private static MyCommentManager manager = null;
    private List<MyComment> myCommentList;

    public synchronized static MyCommentManager getInstance() {
        if (manager == null) {
            manager = new MyCommentManager();
        }
        return manager;
    }

    @SuppressWarnings("unchecked")
    private MyCommentManager() {
        try {
            // Any failure to read or cast the file is ignored and leaves an empty list.
            myCommentList = (List<MyComment>) FileUtils.unserializeObject(getFilePath());
        } catch (Exception e) {
        }
        if (myCommentList == null) {
            myCommentList = new ArrayList<MyComment>();
        }
    }

    private static String getFilePath() {
        return FileUtils.getCollectFileUrl("my_comment");
    }

    /**
     * 用新的列表替换并保存；null时清空
     */
    public synchronized void init(List<MyComment> list) {
        // The input is copied, so the stored and saved list does not change with the caller's
        // list.
        myCommentList = list == null ? new ArrayList<MyComment>() : new ArrayList<MyComment>(list);
        FileUtils.serializeObject(getFilePath(), myCommentList);
    }

    /**
     * 本地保存的我的评论，返回副本
     */
    public synchronized List<MyComment> getMyCommentData() {
        return new ArrayList<MyComment>(myCommentList);
    }

    /**
     * 删除记录（退出登录时）
     */
    public synchronized void deleteFile() {
        FileUtils.delFile(getFilePath());
        // The list is cleared after the file is removed, so memory matches the empty file state
        // until the next init.
        myCommentList.clear();
    }
}
