/*
 * Shows a list of ask items in a recycler view, built on BaseRecyclerFragment. The fragment gives
 * the base class an AskListAdapter and three controllers: one for refresh, one for loading more
 * and one for reading from file. It shows the inherited addAsk view while its own view exists and
 * opens the first edit step when that view is clicked.
 */
package com.torrato.www.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.AskListAdapter;
import com.torrato.www.activity.controller.ask.AskListResultFileController;
import com.torrato.www.activity.controller.ask.AskListResultMoreController;
import com.torrato.www.activity.controller.ask.AskListResultWebController;
import com.torrato.www.activity.controller.base.BaseRecyclerController;
import com.torrato.www.activity.ui.ask.AskEditStep1Activity;
import com.torrato.www.utils.MLog;

/**
 * 问政列表Fragment
 */
public class AskListFragment extends BaseRecyclerFragment implements View.OnClickListener {

    /**
     * This field is static, so one value is shared by every instance of this fragment for the life
     * of the process.
     */
    private static boolean haveShownAddAskView = false;
    private boolean isAnimate = false;

    @Override
    public void onShowView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clicks on addAsk are routed to onClick below.
        addAsk.setVisibility(View.VISIBLE);
        addAsk.setOnClickListener(this);
    }

    public void animateAddAskView() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MLog.i("ASK onDestroy");
    }

    @Override
    public void onDestroyView() {
        MLog.i("ASK onDestroyView");
        // addAsk is hidden before the base class tears the view down, reversing what onShowView
        // did.
        addAsk.setVisibility(View.GONE);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // The click is passed to the NBS event trace before it is handled.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            // A view with this id opens AskEditStep1Activity, and other ids do nothing.
            case R.id.two_tip_two_btn_dialog_btn_left:
                startActivity(new Intent(getActivity(), AskEditStep1Activity.class));
                break;
        }
    }

    @Override
    public RecyclerView.Adapter configAdapter() {
        return new AskListAdapter(getActivity());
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

    @Override
    public BaseRecyclerController configRefreshController() {
        return new AskListResultWebController(this);
    }

    /**
     * 配置加载更多时所需要的Controller
     */
    @Override
    public BaseRecyclerController configMoreController() {
        return new AskListResultMoreController(this);
    }

    /**
     * 配置从配置文件读取的Controller
     */
    @Override
    public BaseRecyclerController configFileController() {
        // This fragment is passed as both arguments the file controller takes.
        return new AskListResultFileController(this,this);
    }
}
