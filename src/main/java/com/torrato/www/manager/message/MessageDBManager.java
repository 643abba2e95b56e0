/*
 * Keeps at most one MessageData row of unread message counts. save deletes every row and inserts a
 * fresh copy, and query returns the last row, or null before the first save. Both methods
 * synchronize on the singleton, so query never sees the delete without the insert.
 */
package com.torrato.www.manager.message;

import com.torrato.www.entry.MessageData;

import org.litepal.crud.DataSupport;

/**
 * 消息数在数据库里的存取：只保留一行MessageData。
 * MSG_*既是服务器消息数接口里各项的键，也是清除某类消息时的类型。
 */
public class MessageDBManager {

    /** 问政回复 */
    public static final String MSG_ASK = "ask";
    /** 求助回复 */
    public static final String MSG_HELP = "help";
    /** 订阅的新文章 */
    public static final String MSG_SUB = "subscription";
    /** 评论回复 */
    public static final String MSG_COMMENT = "comment";
    /** 全部 */
    public static final String MSG_ALL = "all";

    private static MessageDBManager manager = null;

    public synchronized static MessageDBManager getInstance() {
        if (manager == null) {
            manager = new MessageDBManager();
        }
        return manager;
    }

    /**
     * 用data替换已存的消息数
     */
    public synchronized boolean save(MessageData data) {
        if (data == null) {
            return false;
        }
        // Clearing first keeps the table at a single row, so findLast in query always returns the
        // latest counts.
        DataSupport.deleteAll(MessageData.class);
        // 新建一行，这样同一个对象可以反复保存
        MessageData row = new MessageData();
        row.setAsk(data.getAsk());
        row.setHelp(data.getHelp());
        row.setSubscription(data.getSubscription());
        row.setComment(data.getComment());
        row.setAllCount(data.getAllCount());
        return row.save();
    }

    /**
     * 已存的消息数，没有时为null
     */
    public synchronized MessageData query() {
        return DataSupport.findLast(MessageData.class);
    }
}
