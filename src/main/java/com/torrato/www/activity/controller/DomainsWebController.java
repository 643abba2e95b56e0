/*
 * Requests the domain list for SortActivity's type from the web, saves the full response to file
 * storage under the activity's key and directory, records the save time in preferences, and then
 * shows the list. Failures only raise a toast and leave the adapter as it was.
 */
package com.torrato.www.activity.controller;

import android.widget.Toast;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.PreferenceUtils;
import com.torrato.www.action.file.SaveDomainsByFile;
import com.torrato.www.action.web.GetDomainsByWeb;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.SortListAdapter;
import com.torrato.www.activity.ui.SortActivity;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.AskDomains;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DomainsWebController {
    private SortActivity context;
    private SortListAdapter adapter;
    private ArrayList<AskDomains> domains;

    public DomainsWebController(SortActivity context){
        this.context = context;
        this.adapter = context.getAdapter();
    }

    public void getData(){

        String type = context.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);

        /** 1. 获得线程请求集合信息 **/
        ConnectListResultListener resultListener = new ConnectListResultListener();
        ActionController.postWeb(context, GetDomainsByWeb.class,params, resultListener);
    }

    /**
     * The same key string names both the file entry and the preference that holds the current time
     * in milliseconds; the file save runs with a null listener, so its outcome is not observed.
     */
    private void saveData(Map<String, Object> result) {
        result.put("key" , context.getKey());
        result.put("path_dir" , context.getpDir());
        ActionController.postFile(context, SaveDomainsByFile.class, result, null);
        PreferenceUtils.saveLongPreference(context.getKey(), System.currentTimeMillis(), context);
    }

    /* 请求监听事件  定义了连接开始，连接完成，连接失败等不同状态时应该做的不同处理 */
    class ConnectListResultListener implements IResultListener {

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish(Map<String, Object> result) {
            domains = (ArrayList<AskDomains>)result.get("news_list_by_web");
            // Saving happens before showing and runs even when the list is empty or missing, so
            // the cache and its timestamp are refreshed on every successful response.
            saveData(result);
            showView();
        }

        @Override
        public void onFail(int state) {
            // A state of 2000 selects a separate message from every other failure code.
            if(2000 == state){
                Toast.makeText(context, R.string.evaluate_dissatify, Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(context, R.string.people_login_username_hint, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void isHasMoreData(boolean isHasMoreData) {

        }

    }

    private void showView(){

        if (!CheckUtils.isEmptyList(domains)) {
            adapter.setData(domains);
            adapter.notifyDataSetChanged();
        }
    }

}
