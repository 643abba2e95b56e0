/*
 * Home news list built on BaseRecyclerFragment, which is handed three controllers:
 * NewsGroupResultWebController for refresh, NewsGroupResultMoreController for further pages and
 * NewsGroupResultFileController for file data. Each controller receives this fragment as its
 * callback. The fragment's own data hooks are empty, so loading goes through those controllers and
 * the base class. When a city has been picked in SelectLocalCityActivity, onActivityResult asks
 * the web controller to load the news again.
 */
package com.torrato.www.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torrato.www.activity.controller.base.BaseRecyclerController;
import com.torrato.www.activity.controller.base.NewsGroupResultFileController;
import com.torrato.www.activity.controller.base.NewsGroupResultMoreController;
import com.torrato.www.activity.controller.base.NewsGroupResultWebController;
import com.torrato.www.activity.ui.SelectLocalCityActivity;

public class HomeNewsFragment extends BaseRecyclerFragment{
    @Override
    public void getData() {

    }

    @Override
    public void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    public BaseRecyclerController configRefreshController() {
        return new NewsGroupResultWebController(this, this);
    }

    @Override
    public BaseRecyclerController configMoreController() {
        return new NewsGroupResultMoreController(this, this);
    }

    @Override
    public BaseRecyclerController configFileController() {
        return new NewsGroupResultFileController(this, this, this);
    }

    @Override
    public RecyclerView.Adapter configAdapter() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选了城市：按新城市重新取本地新闻
        if (resultCode == SelectLocalCityActivity.RESULT && webController != null) {
            webController.getData();
        }
    }

    @Override
    public void getRefreshData() {

    }

    @Override
    public void getMoreData() {

    }

    @Override
    public void getFileData() {

    }
}
