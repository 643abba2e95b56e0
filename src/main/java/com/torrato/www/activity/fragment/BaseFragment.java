/*
 * Holds channel parameters in protected fields for subclasses, plus the refresh flag.
 * currentFragment and onFragmentChange are empty, so a subclass overrides only what it needs.
 * Getters exist for pDir, key, name, categoryid, categorytype, systype, sinceid and type, but not
 * for itemId or eName. Only type and refreshFlag have setters.
 */
package com.torrato.www.activity.fragment;

import android.support.v4.app.Fragment;

/**
 * 首页各频道Fragment的基类：保存频道参数（由HomePagerAdapter放进arguments，子类在onCreateView里读取），
 * 以及刷新标志。页面切换时HomeActivity调用onFragmentChange，日夜间切换时调用OnStyleChange。
 */
public abstract class BaseFragment extends Fragment implements FragmentChangeListener {
    protected String pDir;
    protected String key;
    protected String itemId;
    protected String eName;
    protected String name;
    protected String categoryid;
    protected String categorytype;
    protected String systype;
    protected String sinceid;
    protected String type;
    /**
     * 为true时才可以发起新的刷新请求，请求进行中为false
     */
    protected boolean refreshFlag = true;

    /**
     * 加载数据
     */
    public abstract void getData();

    /**
     * 日夜间模式切换
     */
    public abstract void OnStyleChange();

    @Override
    public void currentFragment(int current) {
    }

    @Override
    public void onFragmentChange() {
    }

    public boolean isRefreshFlag() {
        return refreshFlag;
    }

    public void setRefreshFlag(boolean refreshFlag) {
        this.refreshFlag = refreshFlag;
    }

    public String getpDir() {
        return pDir;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public String getCategorytype() {
        return categorytype;
    }

    public String getSystype() {
        return systype;
    }

    public String getSinceid() {
        return sinceid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
