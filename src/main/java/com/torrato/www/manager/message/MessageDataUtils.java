/*
 * Maintains the unread-message badge counts on top of MessageDBManager. Each dispel call reads the
 * stored row, zeroes a category, lowers the total by that category's old value and writes the row
 * back through save, which replaces the stored row. These read-then-write steps are synchronized,
 * so two dispels never start from the same old total.
 */
package com.torrato.www.manager.message;

import com.torrato.www.entry.MessageData;

/**
 * 消息红点的数据：保存服务器给的消息数，用户看过某类消息后把该类清零。
 */
public class MessageDataUtils {

    private static MessageDataUtils utils = null;

    public synchronized static MessageDataUtils getInstance() {
        if (utils == null) {
            utils = new MessageDataUtils();
        }
        return utils;
    }

    public void saveMessageData(MessageData data) {
        MessageDBManager.getInstance().save(data);
    }

    /**
     * 已存的消息数，没有时为null
     */
    public MessageData getMessageDatas() {
        return MessageDBManager.getInstance().query();
    }

    /**
     * 清除一类消息：该类清零，总数减去它；MSG_ALL清除全部
     *
     * @param type MessageDBManager.MSG_*
     */
    public synchronized void dispelMessageData(String type) {
        MessageData data = getMessageDatas();
        if (data == null) {
            return;
        }
        int count = 0;
        if (MessageDBManager.MSG_ASK.equals(type)) {
            count = data.getAsk();
            data.setAsk(0);
        } else if (MessageDBManager.MSG_HELP.equals(type)) {
            count = data.getHelp();
            data.setHelp(0);
        } else if (MessageDBManager.MSG_SUB.equals(type)) {
            count = data.getSubscription();
            data.setSubscription(0);
        } else if (MessageDBManager.MSG_COMMENT.equals(type)) {
            count = data.getComment();
            data.setComment(0);
        } else if (MessageDBManager.MSG_ALL.equals(type)) {
            data.setAsk(0);
            data.setHelp(0);
            data.setSubscription(0);
            data.setComment(0);
            count = data.getAllCount();
        } else {
            // An unknown type returns before anything is saved, leaving the stored row untouched.
            return;
        }
        // Example: total 10 and comment 3; dispelling comment saves comment 0 and total 7. For
        // MSG_ALL, count is the total itself, so the total becomes 0. The max keeps the total from
        // going negative when a category exceeds it, such as total 2 and comment 3.
        data.setAllCount(Math.max(0, data.getAllCount() - count));
        saveMessageData(data);
    }

    /**
     * 只把总数清零，各类的数量不变
     */
    public synchronized void dispelAllCount() {
        MessageData data = getMessageDatas();
        if (data != null) {
            data.setAllCount(0);
            saveMessageData(data);
        }
    }
}
