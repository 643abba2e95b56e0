/*
 * Stores item counters in a LitePal table, with one Counts row for each item id and counter type,
 * so the pair (itemid, type) acts as the row's key. Both saveDataCountsToDB overloads go through
 * save. save looks the row up with find, then updates it in place or creates it. getNum reads
 * through the same find and gives 0 when no row exists. save and getNum synchronize on the
 * singleton, so one caller's read-then-write cannot interleave with another's.
 */
package com.torrato.www.manager.datacounts;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.entry.DataCount;
import com.torrato.www.entry.NewsDetail;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 条目计数（点赞数、评论数、参与人数、直播状态）在数据库里的存取，每个条目的每种计数一行。
 */
public class DataCountsDBManager {

    /** 评论数 */
    public static final String TYPE_COMMENT = "comment";
    /** 参与人数 */
    public static final String TYPE_JOIN = "join";

    private static DataCountsDBManager manager = null;

    /**
     * 一个条目的一种计数
     */
    public static class Counts extends DataSupport {
        /**
         * The field names itemid and type must match the column names used in the where clause of
         * find.
         */
        private String itemid;
        private String type;
        private int num;

        public int getNum() {
            return num;
        }
    }

    public synchronized static DataCountsDBManager getInstance() {
        if (manager == null) {
            manager = new DataCountsDBManager();
        }
        return manager;
    }

    /**
     * 保存服务器返回的计数，替换本地同一条目同一种类的值
     */
    public void saveDataCountsToDB(List<DataCount> dataCounts) {
        if (CheckUtils.isEmptyList(dataCounts)) {
            return;
        }
        for (DataCount dataCount : dataCounts) {
            if (dataCount != null) {
                // Null entries are skipped here, and save drops entries with an empty id or type.
                save(dataCount.getId(), dataCount.getType(), dataCount.getNum());
            }
        }
    }

    /**
     * 保存新闻详情里的评论数
     */
    public void saveDataCountsToDB(NewsDetail detail) {
        if (detail == null) {
            return;
        }
        try {
            // A null or non-numeric comment_count makes parseInt throw NumberFormatException, so
            // nothing is written and any earlier stored value is kept.
            save(detail.getId(), TYPE_COMMENT, Integer.parseInt(detail.getComment_count()));
        } catch (NumberFormatException e) {
        }
    }

    /**
     * 写入一个计数，已有时替换
     */
    public synchronized void save(String itemId, String type, int num) {
        if (CheckUtils.isEmptyStr(itemId) || CheckUtils.isEmptyStr(type)) {
            return;
        }
        try {
            Counts counts = find(itemId, type);
            if (counts == null) {
                counts = new Counts();
                counts.itemid = itemId;
                counts.type = type;
            }
            // num is overwritten rather than added, so a server value replaces the local one even
            // when it is smaller.
            counts.num = num;
            counts.save();
        } catch (Exception e) {
        }
    }

    /**
     * 本地的计数，没有时为0
     */
    public synchronized int getNum(String itemId, String type) {
        Counts counts = find(itemId, type);
        return counts == null ? 0 : counts.getNum();
    }

    private Counts find(String itemId, String type) {
        if (CheckUtils.isEmptyStr(itemId) || CheckUtils.isEmptyStr(type)) {
            return null;
        }
        try {
            // findFirst returns only the first matching row. Any database error becomes null,
            // which getNum reports as 0 and save treats as a new row.
            return DataSupport.where("itemid = ? and type = ?", itemId, type).findFirst(Counts.class);
        } catch (Exception e) {
            return null;
        }
    }
}
