/*
 * Holds one region record as plain fields, each with a getter and a setter that only read or write
 * that field.
 */
package com.torrato.www.manager.usercenter.entry;

/**
 * 此类作用：
 *          用户中心获取地区的实体
 */
public class Regions {

    private static final long serialVersionUID = 6356111435414214852L;
    /**
     * Setters store values as given, with no trimming, validation or null check.
     */
    private String initialCode;

    /**
     * Getters keep the is prefix but setters drop it, so setSplit writes isSplit and setHot writes
     * isHot.
     */
    private boolean isSplit;
    private boolean isHot;

    /**
     * Child and parent are kept as strings, while regionId and regionUpId are ints.
     */
    private String regionChilds;
    /**
     * The int fields read 0 and the String fields read null until they are set.
     */
    private int regionId;

    private String regionName;

    private String regionParent;

    private String regionState;

    private int regionUpId;

    /**
     * As a String, sort compares by text, so "10" orders before "9".
     */
    private String sort;

    public String getInitialCode() {
        return initialCode;
    }

    public void setInitialCode(String initialCode) {
        this.initialCode = initialCode;
    }

    public boolean isSplit() {
        return isSplit;
    }

    public void setSplit(boolean isSplit) {
        this.isSplit = isSplit;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean isHot) {
        this.isHot = isHot;
    }

    public String getRegionChilds() {
        return regionChilds;
    }

    public void setRegionChilds(String regionChilds) {
        this.regionChilds = regionChilds;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionParent() {
        return regionParent;
    }

    public void setRegionParent(String regionParent) {
        this.regionParent = regionParent;
    }

    public String getRegionState() {
        return regionState;
    }

    public void setRegionState(String regionState) {
        this.regionState = regionState;
    }

    public int getRegionUpId() {
        return regionUpId;
    }

    public void setRegionUpId(int regionUpId) {
        this.regionUpId = regionUpId;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
