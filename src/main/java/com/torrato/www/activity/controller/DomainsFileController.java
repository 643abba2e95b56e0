/*
 * Reads the cached domain list from file storage, using the key and directory supplied by
 * SortActivity, and shows it through the activity's adapter.
 */
package com.torrato.www.activity.controller;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.action.file.GetDomainsByFile;
import com.torrato.www.activity.adapter.SortListAdapter;
import com.torrato.www.activity.ui.SortActivity;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.AskDomains;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DomainsFileController {

    private SortActivity context;
    private SortListAdapter adapter;
    private ArrayList<AskDomains> domains;

    public DomainsFileController(SortActivity context){
        this.context = context;
        // The adapter is fetched once here, so SortActivity must have created it before
        // constructing this controller.
        this.adapter = context.getAdapter();
    }

    public void getData(){
        Map<String, Object> params = new HashMap<>();
        params.put("key" , context.getKey());
        params.put("path_dir" , context.getpDir());

        /** 1. 获得线程请求集合信息 **/
        ConnectListResultListener resultListener = new ConnectListResultListener();
        ActionController.postFile(context, GetDomainsByFile.class, params, resultListener);
    }

    /* 请求监听事件  定义了连接开始，连接完成，连接失败等不同状态时应该做的不同处理 */
    class ConnectListResultListener implements IResultListener {

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish(Map<String, Object> result) {
            /** 1. 展示从file读取的数据 **/
            domains = (ArrayList<AskDomains>)result.get("news_list_by_file");
            // The list under "news_list_by_file" is cast without checking its element type.
            showView();
        }

        @Override
        public void onFail(int state) {

        }

        @Override
        public void isHasMoreData(boolean isHasMoreData) {

        }

    }

    private void showView(){

        // A null or empty list leaves the adapter's current data untouched, so a missing cache
        // never blanks the list.
        if (!CheckUtils.isEmptyList(domains)) {
            adapter.setData(domains);
            adapter.notifyDataSetChanged();
        }
    }

}
