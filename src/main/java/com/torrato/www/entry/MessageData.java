/*
 * Serializable LitePal model that holds unread-message counters for four categories plus an
 * overall total. As a DataSupport subclass it can be saved and queried through LitePal, and
 * Serializable lets it travel between components. The fields are plain ints, so each counter
 * starts at zero.
 */
package com.torrato.www.entry;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class MessageData extends DataSupport implements Serializable {

    private static final long serialVersionUID = 5016822966122638630L;

    /**
     * 新的问政回复消息
     */
    private int ask;

    /**
     * 新的求助回复消息
     */
    private int help;

    /**
     * 新文章提醒
     */
    private int subscription;

    /**
     * 新评论回复消息
     */
    private int comment;

    /**
     * Nothing here sums the four counters into allCount, so whoever sets them must also update the
     * total; toString leaves allCount out.
     */
    private int allCount; //总计消息数量

    public int getAsk() {
        return ask;
    }

    public void setAsk(int ask) {
        this.ask = ask;
    }

    public int getHelp() {
        return help;
    }

    public void setHelp(int help) {
        this.help = help;
    }

    public int getSubscription() {
        return subscription;
    }

    public void setSubscription(int subscription) {
        this.subscription = subscription;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    @Override
    public String toString() {
        return "Message----ask=" + ask + "  ,help=  " + help + "  ,sub=" + subscription + ",comemnt=" + comment;
    }

}
