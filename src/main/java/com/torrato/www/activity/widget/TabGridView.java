/*
 * Builds the channel editing panel: a draggable grid of the user's chosen channels above a
 * container that hosts one of two CustomChannelFragment instances, one for classified channels and
 * one for local ones. Both fragments receive this view, and their setters pass in the grid
 * adapter, so channels can move between the grid and the lists. Deleting a grid cell hides that
 * channel and hands it to the fragment whose list it belongs to. The data getters and setters
 * delegate to the grid adapter and fragments set up in initLayout.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.DragAdapter;
import com.torrato.www.activity.fragment.CustomChannelFragment;
import com.torrato.www.activity.ui.BaseActivity;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.manager.StyleManager;

import java.util.List;

/**
 * 更多频道UI
 *
 */
public class TabGridView extends FrameLayout {
    private DragAdapter topAdapter;
    private TextView groupTitle;
    private TextView groupTitle2;
    private DragGrid topGridView;
    private RadioGroup rgMain;
    private ScrollView mainLayout;
    /**
     * Created with the view; they appear only after initLayout's radio handling commits them into
     * the container.
     */
    CustomChannelFragment classFragment = new CustomChannelFragment();
    CustomChannelFragment localFragment = new CustomChannelFragment();
    private Context context;

    public TabGridView(Context context) {
        super(context);
        this.context = context;
    }

    public TabGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    public TabGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public List<TopChannel> getTopDatas() {
        return topAdapter.getChannelList();
    }

    public void setTopDatas(List<TopChannel> topDatas) {
        topAdapter.setListData(topDatas);
    }

    public List<TopChannel> getClassifyDatas() {
        return classFragment.getDatas();
    }

    public void setClassifyDatas(List<TopChannel> classifyDatas) {
        classFragment.setView(topAdapter, classifyDatas);
    }

    public List<TopChannel> getLocalDatas() {
        return localFragment.getDatas();
    }

    public void setLocalDatas(List<TopChannel> localDatas) {
        localFragment.setView(topAdapter, localDatas);
    }

    private void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Chooses the night or day layout from the style flag at the time the layout is built.
        if (StyleManager.getInstance().isNightMode()) {
            mainLayout = (ScrollView) inflater.inflate(R.layout.channel_select_layout_night, null);
        } else {
            mainLayout = (ScrollView) inflater.inflate(R.layout.channel_select_layout, null);
        }
        addView(mainLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // These lookups search inside mainLayout, which was just added as this view's child.
        groupTitle = (TextView) findViewById(R.id.group_title);
        groupTitle2 = (TextView) findViewById(R.id.ptr_classic_header_rotate_view);
        topGridView = (DragGrid) findViewById(R.id.top_gridview);
        topAdapter = new DragAdapter(context);
        topGridView.setAdapter(topAdapter);
        topGridView.setFixedPosition(0);
        classFragment.setTabGridView(this);
        localFragment.setTabGridView(this);
        topAdapter.setCallBack(new DragAdapter.DeleteClickCallBack() {
            @Override
            public void callBack(int position) {
                // position is the deleted cell's index in the grid list. Nothing happens if the
                // list is empty. Otherwise the channel is marked invisible, removed from the grid,
                // and sent to the local fragment's listener when its category_type is exactly
                // "local", or to the class fragment's listener for any other value, null included.
                List<TopChannel> channels = topAdapter.getChannelList();
                if (CheckUtils.isNoEmptyList(channels)) {
                    TopChannel channel = channels.get(position);
                    channel.setVisible(false);
                    topAdapter.remove(position);
                    if ("local".equals(channel.getCategory_type())) {
                        localFragment.getListener().onClick(channel);
                    } else {
                        classFragment.getListener().onClick(channel);
                    }
                }
            }
        });
        rgMain = (RadioGroup) findViewById(R.id.ptr_classic_header_rotate_view_progressbar);
        rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each checked change replaces the container's content with the matching fragment;
                // the context must be a BaseActivity for the cast to succeed.
                switch (checkedId) {
                    case R.id.rg_main:
                        ((BaseActivity) context).getSupportFragmentManager().beginTransaction().
                                replace(R.id.group_title2, classFragment, "class").commit();
                        break;
                    case R.id.rb_ting:
                        ((BaseActivity) context).getSupportFragmentManager().beginTransaction().
                                replace(R.id.group_title2, localFragment, "local").commit();
                        break;
                }
            }
        });
        // Each check fires the listener because the checked id changes every time, so the
        // container shows local, then class, then local again. The group is then hidden, leaving
        // the local fragment displayed.
        rgMain.check(R.id.rb_ting);
        rgMain.check(R.id.rg_main);
        rgMain.check(R.id.rb_ting);
        rgMain.setVisibility(GONE);
    }

    public TextView getTitle2() {
        return groupTitle2;
    }

    public boolean isListChanged() {
        return topAdapter.isListChanged();
    }

    public interface TopClickListener {
        void onClick(TopChannel channel);
    }
}
