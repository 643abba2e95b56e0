/*
 * Shows the downloaded video list in a RecyclerView wrapped by an empty-view wrapper and a
 * header/footer wrapper, and lets the user switch into an edit mode to select and delete entries.
 * onCreate loads the list from MediaDownLoadManager and calls onTabSelect, which builds the
 * adapter chain once, a position-to-checked map and the select-all handler; the title-bar button
 * toggles between normal and edit mode through changeMode. Selection state lives in the adapter,
 * and setRefresh copies it into the select-all checkbox, the delete count label and the delete
 * button. delete removes the selected groups from the adapter list and the download store, then
 * refresh resets the footer, labels and mode. A floating helper keeps a video container aligned
 * with the list while scrolling and reports screen changes back so the top bars can be hidden or
 * shown.
 */
package com.torrato.www.activity.ui;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.video.OnChangeScreenListener;
import com.activity.video.PDVideoManager;
import com.dd.music.audio.DDAudioManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.zenmero.baserecyclerview.wrapper.EmptyWrapper;
import com.zenmero.baserecyclerview.wrapper.HeaderAndFooterWrapper;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.MyLoadShiAdapter;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.MediaDownLoadManager;
import com.torrato.www.manager.MediaProgressManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.test.helper.CustomLayoutManager;
import com.torrato.www.test.helper.FloatingRecyclerViewHelper;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 我的下载
 */
public class MyLoadActivity extends MActivity {
    private View view;
    private TextView tv_delete_number;
    private RecyclerView listview;
    private RelativeLayout layout_edit;
    private LinearLayout empty_view;
    private RelativeLayout layout_footer;
    private MyLoadActivity mActivity;
    private RelativeLayout rl_video_container;
    private CustomLayoutManager mLayoutManager;
    public RelativeLayout rl_delete;
    /**
     * Downloaded video groups loaded in onCreate; the adapter is built over this list, and each
     * group's first group_data entry supplies the id that delete matches selections against.
     */
    private List<NewsGroup> list;
    /**
     * Rebuilt on each delete call with the groups whose ids are selected, then handed to the
     * download manager for removal.
     */
    private ArrayList<NewsGroup> deleteItems;
    public CheckBox cb_selectall;
    private EmptyWrapper emptyWrapper;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private MyLoadShiAdapter adapter;
    private FloatingRecyclerViewHelper floatingViewHelper;
    public boolean isNightMode;
    /**
     * Position-to-checked map handed to the adapter; onTabSelect fills it with false for every
     * row, and it is not assigned there when the loaded list is empty.
     */
    public Map<Integer, Boolean> mapList;
    /**
     * isEdit and mode change together in changeMode, but changeModeToNormal also resets mode on
     * its own (from refresh or a screen change) and leaves isEdit as it was; mode decides the
     * direction of the next title-button tap.
     */
    private boolean isEdit = false;
    private Mode mode = Mode.MODE_NORMAL;
    /**
     * Starts at 1 and is set to 2 in onCreate before onTabSelect; only with 2 does onTabSelect
     * reset the select-all controls on an empty list and call setRefresh.
     */
    public int state = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的下载");
        showTvRight();
        hideNextBtn_gone();
        tv_right.setText("编辑");
        // The title-button text colour follows the night-mode setting from StyleManager.
        if (StyleManager.getInstance().isNightMode()) {
            tv_right.setTextColor(Color.parseColor("#8ed7f8"));
        } else {
            tv_right.setTextColor(Color.parseColor("#ffffff"));
        }
        // Delete stays disabled until something is selected; rl_delete is assigned only in
        // getCenterView, so that must have run before this line.
        rl_delete.setEnabled(false);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Passing the current mode makes each tap toggle: normal goes to edit and edit
                // goes back to normal, and the count label is cleared either way.
                changeMode(mode);
                getTv_delete_number().setText("");
            }
        });

        // Loads the downloaded entries of type "video"; setting state to 2 first lets onTabSelect
        // reset the select-all controls and sync them through setRefresh.
        list = MediaDownLoadManager.getInStance(20).getMediaDownloadInfo("video");
        state = 2;
        onTabSelect();

    }

    /**
     * Called when the floating helper reports screen mode 2; it hides both the title bar and the
     * edit bar, while showTopLayout restores only the title bar.
     */
    public void hideTopLayout() {
        layout_title.setVisibility(View.GONE);
        layout_edit.setVisibility(View.GONE);
    }

    public void showTopLayout() {
        layout_title.setVisibility(View.VISIBLE);
    }

    /**
     * 切换底部栏状态
     */
    protected void changeMode(Mode srcMode) {
        // srcMode is the mode being left, so MODE_NORMAL leads into edit mode and MODE_EDIT back
        // to normal.
        if (srcMode == Mode.MODE_NORMAL) {
            isEdit = true;
            changeModeToEdit();
            // A click statistic is recorded only when entering edit mode.
            StatisticUtils.setClickDb("MY_DOWNLOAD_EDIT_BTN", StatisticsConstants.getPublicParams());
        } else if (srcMode == Mode.MODE_EDIT) {
            isEdit = false;
            changeModeToNormal();
        }
        if (isEdit) {
            // Builds the adapter and its wrapper chain when none exists yet; attaching a wrapper
            // to listview happens only in onTabSelect.
            if (adapter == null) {
                adapter = new MyLoadShiAdapter(this, list, mapList, listview);
                emptyWrapper = new EmptyWrapper(adapter);
                emptyWrapper.setEmptyView(empty_view);
                headerAndFooterWrapper = new HeaderAndFooterWrapper(emptyWrapper);
            }
            adapter.inEditMode();
        } else {
            // The normal branch expects adapter to be set already, which onTabSelect in onCreate
            // provides.
            adapter.inNormalMode();
        }
    }

    /**
     * 切换到普通模式
     */
    public void changeModeToNormal() {
        // Restores the back button and resets select-all without touching isEdit or the adapter's
        // own mode.
        mode = Mode.MODE_NORMAL;
        layout_edit.setVisibility(View.GONE);
        tv_right.setText("编辑");
        back_layout.setVisibility(View.VISIBLE);
        back_layout.setEnabled(true);
        back_layout.setClickable(true);
        cb_selectall.setChecked(false);// 全选复位
    }

    /**
     * 切换到编辑状态
     */
    private void changeModeToEdit() {
        mode = Mode.MODE_EDIT;
        layout_edit.setVisibility(View.VISIBLE);
        tv_right.setText("取消");
        back_layout.setVisibility(View.INVISIBLE);
        back_layout.setEnabled(false);
        back_layout.setClickable(false);
        // Any playing video is stopped and detached before rows become selectable.
        PDVideoManager.getInstance().stop();
        PDVideoManager.getInstance().detach();
    }

    /**
     * 显示右上角按钮
     */
    private void showTvRight() {
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setEnabled(true);
        tv_right.setClickable(true);
    }

    @Override
    protected void next() {

    }


    /**
     * 初始中部view
     */
    @Override
    protected View getCenterView() {
        // Builds the content view and looks up the list, video container, edit bar, delete button,
        // count label and select-all box; these fields stay null until this runs, and the rest of
        // the class relies on them.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view;
        if (isNightMode) {
            view = inflater.inflate(R.layout.myquestion, null);
        } else {
            view = inflater.inflate(R.layout.myload_shi, null);
        }
        // Night mode is read from StyleManager here and then chooses the footer view, the empty
        // view and the list background.
        isNightMode = StyleManager.getInstance().isNightMode();
        if (isNightMode) {
            // Footer and empty views are inflated without a parent so the wrappers can attach them
            // later.
            layout_footer = (RelativeLayout) View.inflate(this, R.layout.layout_picture_detail, null);
            empty_view = (LinearLayout) View.inflate(this, R.layout.myload_shi_fragment_test, null);
        } else {
            layout_footer = (RelativeLayout) View.inflate(this, R.layout.layout_myquestion_empty, null);
            empty_view = (LinearLayout) View.inflate(this, R.layout.myload_shi_fragment_night_test, null);
        }
        rl_video_container = (RelativeLayout) view.findViewById(R.id.id_btn_local);
        listview = (RecyclerView) view.findViewById(R.id.base_type_audio8_image);
        mLayoutManager = new CustomLayoutManager(this);
        listview.setLayoutManager(mLayoutManager);
        if (isNightMode) {
            listview.setBackgroundColor(Color.parseColor("#3e4d60"));
        } else {
            listview.setBackgroundColor(Color.parseColor("#f6f6f6"));
        }
        // The helper aligns the video container with the list; each scroll forwards the list and
        // the outer wrapper, which is null until onTabSelect builds it.
        floatingViewHelper = new FloatingRecyclerViewHelper();
        floatingViewHelper.setAlignmentView(listview);
        floatingViewHelper.setStickView(rl_video_container);
        listview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                floatingViewHelper.onListViewScroll(listview, headerAndFooterWrapper);
            }
        });
        floatingViewHelper.setOnChangeScreenListener(new OnChangeScreenListener() {

            @Override
            public void onChangeScreen(int mode) {
                // Screen mode 2 forces normal mode and hides the top bars; any other value brings
                // the title bar back.
                if (mode == 2) {
                    changeModeToNormal();
                    hideTopLayout();
                } else {
                    showTopLayout();
                }

            }
        });

        layout_edit = (RelativeLayout) view.findViewById(R.id.iv_line);
        rl_delete = (RelativeLayout) view.findViewById(R.id.base_type_audio8_title);
        tv_delete_number = (TextView) view.findViewById(R.id.base_type_audio8_time);
        cb_selectall = (CheckBox) view.findViewById(R.id.base_type_audio8_progress);

        // 删除功能
        rl_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                delete();
            }
        });
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs the change; everything else is left to the superclass.
        super.onConfigurationChanged(newConfig);
        MLog.s("MyLoadshi:::" + "onConfigurationChanged");
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    public CheckBox getCb_selectall() {
        return cb_selectall;
    }

    public void setCb_selectall(CheckBox cb_selectall) {
        this.cb_selectall = cb_selectall;
    }

    public TextView getTv_delete_number() {
        return tv_delete_number;
    }

    public void setTv_delete_number(TextView tv_delete_number) {
        this.tv_delete_number = tv_delete_number;
    }

    public RelativeLayout getRl_delete() {
        return rl_delete;
    }

    public void setRl_delete(RelativeLayout rl_delete) {
        this.rl_delete = rl_delete;
    }

    public RelativeLayout getLayout_edit() {
        return layout_edit;
    }

    public void setLayout_edit(RelativeLayout layout_edit) {
        this.layout_edit = layout_edit;
    }

    /**
     * 根据状态显示顶部布局
     */
    public void showShiMsg(int id) {
        // Only ids 2, 4 and 6 are handled: 2 and 6 have the same effect (title button and edit bar
        // hidden, back enabled), and 4 shows the title button labelled by isEdit. Any other id
        // changes nothing.
        if (2 == id) {
            // 隐藏右上角
            tv_right.setVisibility(View.INVISIBLE);
            // 隐藏编辑布局
            layout_edit.setVisibility(View.INVISIBLE);
            back_layout.setVisibility(View.VISIBLE);
            back_layout.setEnabled(true);
            back_layout.setClickable(true);
        } else if (4 == id) {
            // 展示右上角
            tv_right.setVisibility(View.VISIBLE);
            // In normal mode only the label changes; the edit bar and back button keep their
            // current state.
            if (isEdit) {
                // 编辑状态
                tv_right.setText("取消");
                layout_edit.setVisibility(View.VISIBLE);
                back_layout.setVisibility(View.INVISIBLE);
                back_layout.setEnabled(false);
                back_layout.setClickable(false);
            } else {
                tv_right.setText("编辑");
            }

        } else if (6 == id) {
            // 无数据
            // 隐藏右上角
            tv_right.setVisibility(View.INVISIBLE);
            // 隐藏编辑布局
            layout_edit.setVisibility(View.INVISIBLE);
            back_layout.setVisibility(View.VISIBLE);
            back_layout.setEnabled(true);
            back_layout.setClickable(true);
        }

    }

    /**
     * 展示编辑布局
     */
    private void setEditLayout(boolean flag) {
        // false only hides the title button; true does the same as showShiMsg(4).
        if (!flag) {
            // 隐藏右上角
            tv_right.setVisibility(View.INVISIBLE);
        } else {
            // 展示右上角
            tv_right.setVisibility(View.VISIBLE);
            if (isEdit) {
                // 编辑状态
                tv_right.setText("取消");
                layout_edit.setVisibility(View.VISIBLE);
                back_layout.setVisibility(View.INVISIBLE);
                back_layout.setEnabled(false);
                back_layout.setClickable(false);
            } else {
                tv_right.setText("编辑");
            }
        }


    }

    @Override
    protected void onDestroy() {
        // The audio queue is cleared only when nothing is playing, so ongoing playback keeps its
        // list after this screen closes.
        if (!DDAudioManager.getInstance(this).isPlaying()) {
            DDAudioManager.getInstance(this).cleanList();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ret stays true when a back press is used to shrink a playing full-screen video, so the
        // event is consumed and not passed to the superclass.
        boolean ret = true;
        // 全屏播放时返回键先退出全屏
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && PDVideoManager.getInstance().isPlaying()
                && PDVideoManager.getInstance().getMode() == 2) {
            PDVideoManager.getInstance().getCurrentVideoView().reSize(true, 3);
        } else {
            ret = super.dispatchKeyEvent(event);
        }

        return ret;
    }

    /**
     * Matches each selected id against the first group_data entry of every group in the adapter's
     * list, so each group needs at least one entry; for example ids {a, b} against groups [a, c,
     * b] collect [a, b].
     */
    public void delete() {
        deleteItems = new ArrayList<>();
        for (String id : adapter.getDeleteItems()) {
            for (NewsGroup newsGroup : adapter.getList()) {
                if (newsGroup.getGroup_data().get(0).getId().equals(id)) {
                    deleteItems.add(newsGroup);
                }
            }
        }
        // Removes the collected groups from the adapter's own list in place; the contains check
        // skips a group already removed.
        for (int i = 0; i < deleteItems.size(); i++) {
            if (adapter.getList().contains(deleteItems.get(i))) {
                adapter.getList().remove(deleteItems.get(i));
            }
        }

        // 内存和数据库中删除
        MediaDownLoadManager.getInStance(20).delete(deleteItems);
        // 展示数据，更新整个界面的ui
        refresh(adapter.getList());

    }

    /**
     * 初始化列表、适配器和全选按钮
     */
    public void onTabSelect() {
        // 提示语
        if (CheckUtils.isEmptyList(list)) {
            // Empty list: showShiMsg(2) hides editing, and with state 2 the select-all box and
            // delete button are disabled and the count is cleared.
            showShiMsg(2);
            if (state == 2) {
                cb_selectall.setEnabled(false);
                cb_selectall.setChecked(false);
                rl_delete.setEnabled(false);
                getTv_delete_number().setText("");
            }
        } else {
            showShiMsg(4);
            // Every position starts unchecked, e.g. 3 items give {0:false, 1:false, 2:false}; a
            // new map is made on each call but reaches only a newly built adapter.
            mapList = new HashMap<>();
            for (int i = 0; i < list.size(); i++) {
                NewsGroup item = list.get(i);
                mapList.put(i, false);

            }
        }

        // The adapter chain is built only when no wrapper exists; otherwise the existing wrapper
        // is reattached and the adapter keeps the list and map it was created with.
        if (headerAndFooterWrapper == null) {
            adapter = new MyLoadShiAdapter(this, list, mapList, listview);
            emptyWrapper = new EmptyWrapper(adapter);
            emptyWrapper.setEmptyView(empty_view);
            headerAndFooterWrapper = new HeaderAndFooterWrapper(emptyWrapper);
            listview.setAdapter(headerAndFooterWrapper);
        } else {
            listview.setAdapter(headerAndFooterWrapper);
        }
        if (!CheckUtils.isEmptyList(list)) {
            // Removing before adding keeps a single footer when this runs again; an empty list
            // gets no footer here.
            headerAndFooterWrapper.removeFootView(layout_footer);
            headerAndFooterWrapper.addFootView(layout_footer);
        }
        adapter.setFloatingViewHelper(floatingViewHelper);
        if (state == 2) {
            // Syncs select-all, the count label and the delete button with whatever the adapter
            // currently has selected.
            setRefresh(adapter.getDeleteItems(), adapter.getList());
        }

        cb_selectall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The box's new checked state decides: checked selects every row and enables
                // delete, unchecked clears all and disables it.
                if (cb_selectall.isChecked()) {
                    adapter.selectAll();
                    rl_delete.setEnabled(true);
                } else {
                    adapter.unselectAll();
                    rl_delete.setEnabled(false);
                }

            }
        });

    }

    /**
     * Runs after a delete with the adapter's remaining list: the footer is kept only if rows
     * remain, message 6 is shown when none do, the count resets to "(0)" with delete disabled, and
     * the adapter gets the list and returns to normal mode along with the bars.
     */
    private void refresh(List<NewsGroup> list) {
        // 页脚展示
        if (CheckUtils.isEmptyList(list)) {
            headerAndFooterWrapper.removeFootView(layout_footer);
        } else {
            headerAndFooterWrapper.removeFootView(layout_footer);
            headerAndFooterWrapper.addFootView(layout_footer);
        }
        // 提示语
        if (list.size() == 0) {
            showShiMsg(6);
        }
        getTv_delete_number().setText("(" + 0 + ")");
        getRl_delete().setEnabled(false);

        adapter.setRefreshData(list);
        adapter.inNormalMode();// 变成正常化
        changeModeToNormal();
    }

    /**
     * 删除与展示时，更改UI
     */
    public void setRefresh(HashSet<String> deleteItems, List<NewsGroup> list) {
        // 当删除完毕后,选择的条目就是0,而全选中的复选框就不要选中
        if (list == null) {
            // A null list disables and unchecks select-all; the selection-count checks below still
            // run afterwards.
            cb_selectall.setEnabled(false);
            cb_selectall.setChecked(false);
            getTv_delete_number().setText("");
            rl_delete.setEnabled(false);
        }
        // Three cases by selection count: none gives an enabled, unchecked box, a blank count and
        // delete off; all rows, e.g. 4 of 4, checks the box, shows "(4)" and enables delete; some,
        // e.g. 2 of 4, unchecks the box, shows "(2)" and enables delete.
        if (deleteItems.size() == 0) {
            cb_selectall.setEnabled(true);
            cb_selectall.setChecked(false);
            getTv_delete_number().setText("");
            rl_delete.setEnabled(false);
            // 那么当选择的条目==显示的条目
        } else if (deleteItems.size() == list.size()) {
            cb_selectall.setChecked(true);
            cb_selectall.setEnabled(true);
            getTv_delete_number().setText("(" + deleteItems.size() + ")");
            rl_delete.setEnabled(true);
        } else {
            cb_selectall.setChecked(false);
            cb_selectall.setClickable(true);
            getTv_delete_number().setText("(" + deleteItems.size() + ")");
            rl_delete.setEnabled(true);
        }
    }

    public MyLoadShiAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(MyLoadShiAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * MODE_NORMAL is the starting mode; changeMode reads the current one to choose the direction
     * of the switch.
     */
    enum Mode {
        MODE_EDIT, MODE_NORMAL
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the current rows on return to this screen, then stops any video through
        // MediaProgressManager.
        if (listview.getAdapter() != null) {
            listview.getAdapter().notifyDataSetChanged();
        }
        MediaProgressManager.getInstance().stopVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video is also stopped whenever the screen is paused.
        MediaProgressManager.getInstance().stopVideo();
    }
}
