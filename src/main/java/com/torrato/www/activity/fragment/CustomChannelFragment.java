/*
 * Shows, as a grid, the channels of one category that are not yet chosen, and moves channels
 * between this grid and the chosen-channel DragAdapter. A tap marks the channel visible, removes
 * it here and adds it to topAdapter. Channels removed above come back through listener into this
 * grid. OtherAdapter is created lazily by getOtherAdapter, so setView and the listener work even
 * before onCreateView. changeTitleTip runs after every change.
 */
package com.torrato.www.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.DragAdapter;
import com.torrato.www.activity.adapter.OtherAdapter;
import com.torrato.www.activity.widget.TabGridView;
import com.torrato.www.entry.TopChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道定制里“分类”或“地方”下未添加的频道。点击一个频道把它加到上方的已选频道；
 * 上方删除的频道经getListener()回到这里。
 */
public class CustomChannelFragment extends Fragment {
    private DragAdapter topAdapter;
    private OtherAdapter otherAdapter;
    private List<TopChannel> datas = new ArrayList<TopChannel>();
    private TabGridView tabGridView;

    private TabGridView.TopClickListener listener = new TabGridView.TopClickListener() {
        @Override
        public void onClick(TopChannel channel) {
            // getOtherAdapter is used here rather than the field, so a returning channel is kept
            // even if this grid has never been shown.
            getOtherAdapter().addItem(channel);
            otherAdapter.changeTitleTip();
        }
    };

    public void setTabGridView(TabGridView tabGridView) {
        this.tabGridView = tabGridView;
    }

    /**
     * 上方已选频道的adapter和本页的频道
     */
    public void setView(DragAdapter topAdapter, List<TopChannel> datas) {
        this.topAdapter = topAdapter;
        // A null list becomes empty, so the adapter always receives a list.
        this.datas = datas != null ? datas : new ArrayList<TopChannel>();
        getOtherAdapter().setChannelList(this.datas);
    }

    public List<TopChannel> getDatas() {
        return datas;
    }

    public TabGridView.TopClickListener getListener() {
        return listener;
    }

    private OtherAdapter getOtherAdapter() {
        if (otherAdapter == null) {
            // With no attached activity, the context comes from tabGridView. setTabGridView must
            // therefore run first, or this throws NullPointerException.
            otherAdapter = new OtherAdapter(getActivity() != null ? getActivity() : tabGridView.getContext(), datas);
            if (tabGridView != null) {
                // The title tip is taken only when the adapter is created, so a later
                // setTabGridView does not update it.
                otherAdapter.setTitleTip2(tabGridView.getTitle2());
            }
        }
        return otherAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.custom_channel_grid, container, false);
        gridView.setAdapter(getOtherAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopChannel channel = otherAdapter.getItem(position);
                // Nothing moves until setView has supplied topAdapter.
                if (channel != null && topAdapter != null) {
                    channel.setVisible(true);
                    // Removing before adding keeps the channel from appearing in both grids at
                    // once.
                    otherAdapter.remove(position);
                    topAdapter.addItem(channel);
                    otherAdapter.changeTitleTip();
                }
            }
        });
        // The tip is refreshed once the grid exists, to match the channels already loaded.
        otherAdapter.changeTitleTip();
        return gridView;
    }
}
