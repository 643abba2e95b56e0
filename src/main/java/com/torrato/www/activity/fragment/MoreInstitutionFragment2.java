/*
 * Lists recommended government accounts by title and opens one on tap. onCreateView builds a plain
 * ListView with an empty ArrayAdapter and starts NetTask3 with tag 29, which reports back through
 * bindData. bindData flattens the grouped result into list and into the adapter's titles in the
 * same order, so a row position indexes the matching HotNews. openItem picks the target screen
 * from the item's view_type.
 */
package com.torrato.www.activity.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.activity.ui.InstitutionDetailActivity;
import com.torrato.www.entry.GovRecommendRequestResult;
import com.torrato.www.entry.HotNews;
import com.torrato.www.http.IBindData3;
import com.torrato.www.http.NetTask3;
import com.torrato.www.manager.StyleManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 政务中心的“订阅”页：推荐的政务号（NetTask3 29），点击打开机构页或链接，与政务订阅页的推荐列表相同。
 */
public class MoreInstitutionFragment2 extends Fragment implements IBindData3 {
    /**
     * Rows and list entries must stay in the same order, because the click handler looks items up
     * by position.
     */
    private ArrayList<HotNews> list = new ArrayList<HotNews>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        StyleManager.getInstance().setItemBackground(listView);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem(list.get(position));
            }
        });
        NetTask3 task = new NetTask3(this, 29);
        Object[] os = new Object[0];
        // When NetTask3 is an AsyncTask, it is started through NBSAsyncTaskInstrumentation;
        // otherwise execute is called directly. Both paths pass an empty parameter array.
        if (!(task instanceof AsyncTask)) {
            task.execute(os);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, os);
        }
        return listView;
    }

    private void openItem(HotNews hotNews) {
        // Items without an id are ignored, whatever their view_type.
        if (hotNews == null || !CheckUtils.isNoEmptyStr(hotNews.getId())) {
            return;
        }
        // View type "1" goes through DetailsDispatcher with redirect_type and redirect_url joined
        // by a bar; type 2 and url u give "2|u". View type "0" opens InstitutionDetailActivity.
        // Any other value does nothing.
        if ("1".equals(hotNews.getView_type())) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("gov_detail", "gov_detail");
            DetailsDispatcher.doJump(getActivity(), "",
                    hotNews.getRedirect_type() + "|" + hotNews.getRedirect_url(), "government",
                    hotNews.getTitle(), map);
        } else if ("0".equals(hotNews.getView_type())) {
            Intent intent = new Intent(getActivity(), InstitutionDetailActivity.class);
            intent.putExtra("institution_id", hotNews.getId());
            intent.putExtra("institution_name", hotNews.getTitle());
            intent.putExtra("institution_url", hotNews.getRedirect_url());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
        }
    }

    @Override
    public void bindData(int tag, Object data) {
        // Other tags, other result types, and results that arrive before the adapter exists are
        // dropped.
        if (tag != 29 || !(data instanceof GovRecommendRequestResult) || adapter == null) {
            return;
        }
        ArrayList<ArrayList<HotNews>> groups = ((GovRecommendRequestResult) data).getData();
        // An empty result keeps the rows already shown.
        if (CheckUtils.isEmptyList(groups)) {
            return;
        }
        // The list and the adapter are rebuilt together, so each position refers to the same item
        // in both.
        list = new ArrayList<HotNews>();
        adapter.clear();
        for (ArrayList<HotNews> group : groups) {
            for (HotNews hotNews : group) {
                list.add(hotNews);
                adapter.add(hotNews.getTitle());
            }
        }
    }
}
