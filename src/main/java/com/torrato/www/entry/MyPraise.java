/*
 * LitePal-persisted record pairing a num value with a comment id; commentid starts as an empty
 * string while num stays null.
 */
package com.torrato.www.entry;

import org.litepal.crud.DataSupport;

public class MyPraise extends DataSupport {
    private String num;
    private String commentid = "";
    public String getCommentid() {
        return commentid;
    }
    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }
    public String getNum() {
        return num;
    }
    public void setNum(String num) {
        this.num = num;
    }
}
