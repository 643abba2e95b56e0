package com.torrato.www.entry;

import java.io.Serializable;

/**
 * 用于接收的数据结构 --- 【Subscription】
 * 通过InstitutionLab转化 与为 InstitutionDetail
 * 通过SubscriptionUtils 关系转变那为  SubscriptionContract
 * org_id	机构id	订阅列表
 * org_logo	机构logo	订阅列表
 * org_wap_url	机构地址	订阅列表
 * likes	点赞数	订阅列表
 * is_del	是否删除	取消订阅接口	1 代表删除，0或空代表不删除
 * source	来源：android，ios……	订阅列表
 * time	字符串	取消订阅接口	时间戳
 * org_likes	机构点赞数	订阅列表
 */
public class Subscription implements Serializable {
    /**
     * Keep this value when adding fields if stored or sent instances must still deserialize.
     */
    private static final long serialVersionUID = -6300111848999287352L;
    /**
     * @hide
     */
    public static final String ADD = "0";
    /**
     * @hide
     */
    public static final String DEL = "1";
    private String org_logo;//机构logo	订阅列表
    private String org_id; //机构id	订阅列表
    private String org_wap_url; //机构地址	订阅列表
    private String org_likes; // 机构点赞数	订阅列表
    private String org_name; // 机构名字	订阅列表
    private String is_del; // 	是否删除	取消订阅接口	1 代表删除，0或空代表不删除
    private String time; //	字符串	取消订阅接口	时间戳

    /**
     * A plain boolean, default false; every constructor path that sets fields resets it to false.
     */
    private boolean isOffLine;//判断是否离线


    /**
     * @hide
     * @return
     */
    public boolean isOffLine() {
        return isOffLine;
    }
    /**
     * @hide
     */
    public void setOffLine(boolean isOffLine) {
        this.isOffLine = isOffLine;
    }
    /**
     * Leaves is_del as "" rather than ADD, and time as the current Unix time in seconds.
     */
    public Subscription() {
        this.org_id = "";
        this.org_name = "";
        this.org_logo = "";
        this.org_wap_url = "";
        this.org_likes = "";
        this.is_del = "";
        // Milliseconds divided by 1000, so 1450080389000 ms becomes "1450080389".
        time = String.valueOf(System.currentTimeMillis() / 1000);
        this.isOffLine = false;
    }
    /**
     * 以机构的实体类生成subscription
     *
     * @param institution2
     */
    public Subscription(Institution2 institution2) {
        // This constructor does not chain to the no-arg one. A null argument leaves every string
        // field null, time and is_del included.
        if (institution2 != null) {
            createSubscription(institution2.getId(), institution2.getName(), institution2.getLogo(), institution2.getWap_url(), institution2.getLikes());
        }
    }

    /**
     * 用于删除
     *
     * @param org_id
     * @param org_name
     * @param org_logo
     * @param org_wap_url
     * @param org_likes
     */
    public Subscription(String org_id, String org_name, String org_logo, String org_wap_url, String org_likes) {
        // The org_logo argument is not passed on; the logo is always stored as "".
        createSubscription(org_id, org_name, "", org_wap_url, org_likes);
    }

    /**
     * Overwrites all five fields, resets is_del to ADD, refreshes time and clears isOffLine.
     * Calling it again reuses the object as a fresh add.
     */
    public void createSubscription(String org_id, String org_name, String org_logo, String org_wap_url, String org_likes) {
        this.org_id = org_id;
        this.org_name = org_name;
        this.org_logo = org_logo;
        this.org_wap_url = org_wap_url;
        this.org_likes = org_likes;
        this.is_del = ADD;
        time = String.valueOf(System.currentTimeMillis() / 1000);
        isOffLine = false;
    }

    /**
     * @hide
     */
    public String getOrg_id() {
        return org_id;
    }
    /**
     * @hide
     */
    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }
    /**
     * @hide
     */
    public String getOrg_logo() {
        return org_logo;
    }
    /**
     * @hide
     */
    public void setOrg_logo(String org_logo) {
        this.org_logo = org_logo;
    }
    /**
     * @hide
     */
    public String getOrg_wap_url() {
        return org_wap_url;
    }
    /**
     * @hide
     */
    public void setOrg_wap_url(String org_wap_url) {
        this.org_wap_url = org_wap_url;
    }
    /**
     * @hide
     */
    public String getOrg_likes() {
        return org_likes;
    }
    /**
     * @hide
     */
    public void setOrg_likes(String org_likes) {
        this.org_likes = org_likes;
    }
    /**
     * @hide
     */
    public String getIs_del() {
        return is_del;
    }
    /**
     * @hide
     */
    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }
    /**
     * @hide
     */
    public String getTime() {
        return time;
    }
    /**
     * @hide
     */
    public void setTime(String time) {
        this.time = time;
    }
    /**
     * @hide
     */
    public String getOrg_name() {
        return org_name;
    }
    /**
     * @hide
     */
    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }
}
