/*
 * Runs keyword searches over news and shows the results in a paged list, with a list of past
 * queries the user can reuse or delete. A query can come from the intent, the search button, the
 * keyboard's search action, a history row or the retry dialog. Every route goes through doSearch,
 * which saves the query to InputHistoryManager, hides the history panel and asks
 * SearchWebController for the first page. Later pages are requested through the load-more
 * listener, using the current entry and the maxId cursor. The history panel and the result panel
 * take turns being visible.
 */
package com.torrato.www.activity.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.PreferenceUtils;
import com.dd.music.audio.DDAudioManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.zenmero.baserecyclerview.loadmore.LoadMoreAdapter;
import com.zenmero.baserecyclerview.view.Mode;
import com.zenmero.baserecyclerview.view.PDRecyclerView;
import com.zenmero.baserecyclerview.wrapper.EmptyWrapper;
import com.zenmero.baserecyclerview.wrapper.HeaderAndFooterWrapper;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.SearchNewsListAdapter;
import com.torrato.www.activity.controller.SearchWebController;
import com.torrato.www.activity.sensor.VoiceReceiver;
import com.torrato.www.activity.widget.LocalDialog;
import com.torrato.www.activity.widget.SearchAudio;
import com.torrato.www.base.App;
import com.torrato.www.entry.Institution;
import com.torrato.www.entry.KeyEntry;
import com.torrato.www.http.IBindData3;
import com.torrato.www.manager.InputHistoryManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;

/**
 * Implements IBindData3 so the search controller can call bindData back when a request finishes.
 */
public class SearchActivity extends MActivity implements IBindData3 {
    public RelativeLayout getSearchResultLayout() {
        return search_result_Layout;
    }

    public void setSearchResultLayout(RelativeLayout search_result_Layout) {
        this.search_result_Layout = search_result_Layout;
    }
    /**
     * Intent extra keys: FLAG is read in initView and TYPE in onCreate.
     */
    public static final String FLAG = "flag";
    public static final String TYPE = "type";
    /**
     * Values stored through KeyEntry.setListen: SEARCH_TEXT for typed or history searches,
     * SEARCH_LISTEN for a retry from the no-result dialog.
     */
    public static final String SEARCH_TEXT = "0";
    public static final String SEARCH_LISTEN = "1";
    private ImageView search_back;
    private EditText searchEt;
    private ImageView search_del;
    PDRecyclerView pdRecyclerView;
    private RecyclerView recyclerView;
    private TextView searchButton;
    private TextView searchInfoTv;
    private View header;
    private View empty_view;

    InputHistoryAdapter mInputHistoryAdapter;
    /**
     * Holds the persisted query history; it is replaced by the manager's list after each search
     * and emptied by the clear-all row.
     */
    private ArrayList<KeyEntry> InputHistoryList;
    private RelativeLayout dele_input_history_layout;
    private RelativeLayout search_result_Layout;
    private RelativeLayout input_history_Layout;
    private ListView input_history_listview;

    private LocalDialog dialog;
    /**
     * Never read or filled by this class.
     */
    private ArrayList<Institution> subscribeList = new ArrayList<Institution>();
    private boolean isShowHistory;
    private String flag = "";
    private String key;
    /**
     * Overwritten in onCreate by the "listen" extra, which is null when the intent lacks it.
     */
    private String listen = SEARCH_TEXT;
    private VoiceReceiver voiceReceiver;
    private SearchWebController controller;
    /**
     * Paging cursor for load-more: doSearch asks for the first page with an empty string and
     * getdata resets it to empty; setMaxId lets other code move it forward.
     */
    String maxId;
    private SearchNewsListAdapter newsAdapter;
    private LoadMoreAdapter loadMoreAdapter;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private EmptyWrapper emptyWrapper;
    /**
     * True only for the first page of a search, since doSearch sets it and getMoreData clears it;
     * exposed through getIsShowNoDataTip.
     */
    private boolean isShowNoDataTip;
    /**
     * The query in progress; getMoreData sends the same entry again, so later pages use the same
     * keyword and listen mode.
     */
    private KeyEntry entry;
    private String hotWord;
    private ImageView speech;

    /**
     * Set by showInputHistoryView and HideInputHistoryView; onBackPressed uses it to close the
     * panel instead of leaving.
     */
    boolean isInputHistoryViewShow = false;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        entry = new KeyEntry();
        hideTitleView();
        initView();
        initReceiver();
        // initView runs before the extras are read, so the views and controller exist when the
        // history panel or a search is started below.
        isShowHistory = getIntent().getBooleanExtra(TYPE, false);
        MLog.s("isShowHistory:::" + isShowHistory);
        key = getIntent().getStringExtra("key_word");
        listen = getIntent().getStringExtra("listen");
        hotWord = PreferenceUtils.getStringPreference("hot_word", "", App.getInstance());
        if (isShowHistory) {
            if (!CheckUtils.isEmptyStr(hotWord)) {
                // The stored hot word appears only as hint text; the field itself stays empty, so
                // the cursor is placed at 0.
                searchEt.setHint(hotWord);
                searchEt.setSelection(0);
            }
            // With TYPE true, the history panel and keyboard open at once; the else branch sets
            // only the hint.
            showInputHistoryView();
            CommonUtils.showKeyBoard(searchEt, App.getInstance());
        } else {
            if (!CheckUtils.isEmptyStr(hotWord)) {
                searchEt.setHint(hotWord);
                searchEt.setSelection(0);
            }
        }
        // Runs doSearch with the extras; when "key_word" is missing or empty, doSearch does
        // nothing and the screen stays on input.
        getIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the history rows from the list the adapter already holds; the list is not
        // reloaded from the manager.
        if (mInputHistoryAdapter != null) {
            mInputHistoryAdapter.notifyDataSetChanged();
        }

    }

    public void initView() {
        search_back = (ImageView) findViewById(R.id.sum);
        searchEt = (EditText) findViewById(R.id.search_lay);
        search_del = (ImageView) findViewById(R.id.select_channel_button);
        searchButton = (TextView) findViewById(R.id.rb_dingyue);
        searchButton.setVisibility(View.VISIBLE);
        pdRecyclerView = (PDRecyclerView) findViewById(R.id.fontSizeTv);
        recyclerView = pdRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        empty_view = LayoutInflater.from(this).inflate(R.layout.select_channel_item2, null);
        dele_input_history_layout = (RelativeLayout) findViewById(R.id.contentSize);
        search_result_Layout = (RelativeLayout) findViewById(R.id.tv_size);
        input_history_Layout = (RelativeLayout) findViewById(R.id.select_city);
        input_history_listview = (ListView) findViewById(R.id.sp1);


        setEditText();
        pdRecyclerView.setMode(Mode.PULL_FROM_END);
        pdRecyclerView.setVisibility(View.VISIBLE);

        // The controller is given this activity and the list view, and bindData ends the list's
        // refresh state when it reports back.
        controller = new SearchWebController(this, pdRecyclerView);
        flag = getIntent().getStringExtra(SearchActivity.FLAG);
        newsAdapter = new SearchNewsListAdapter(mContext);
        // Adapters are nested from the inside out: EmptyWrapper shows empty_view when there are no
        // news items, HeaderAndFooterWrapper adds the result-count header, and LoadMoreAdapter is
        // the one set on the RecyclerView.
        emptyWrapper = new EmptyWrapper<>(newsAdapter);
        emptyWrapper.setEmptyView(empty_view);
        headerAndFooterWrapper = new HeaderAndFooterWrapper<>(emptyWrapper);
        loadMoreAdapter = new LoadMoreAdapter(headerAndFooterWrapper);
        recyclerView.setAdapter(loadMoreAdapter);
        // Connects the outer adapter to loadMoreListener, which calls getMoreData when the user
        // pulls past the end.
        pdRecyclerView.setOnLoadMoreListener(loadMoreAdapter, loadMoreListener);

        // Must come after headerAndFooterWrapper is built at the step above, because
        // initListViewHeader adds the header to it.
        initListViewHeader();
        mInputHistoryAdapter = new InputHistoryAdapter(mContext);
        input_history_listview.setAdapter(mInputHistoryAdapter);
        // The adapter gets this list only when showInputHistoryView or deleInputHistory runs, not
        // here.
        InputHistoryList = InputHistoryManager.getInstance().getInputHistory();
        pdRecyclerView.setStyle(isNightMode);
        initDialog();
        if (isNightMode) {
            empty_view.setBackgroundColor(getResources().getColor(R.color.night_red_p));

        } else {
            empty_view.setBackgroundColor(getResources().getColor(R.color.day_item_bg_color));
        }

        dele_input_history_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Empties the shared list, saves the empty list through initAndSyn, and then
                // showInputHistoryView hides the panel because nothing is left.
                if (InputHistoryList != null) {
                    InputHistoryList.clear();
                    InputHistoryManager.getInstance().initAndSyn(InputHistoryList);
                    showInputHistoryView();
                }
            }
        });

        input_history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (!CheckUtils.isEmptyList(InputHistoryList)) {
                    // The clicked row reuses the stored keyword and listen value; doSearch updates
                    // this.key, but setting it here keeps the field current for the load-more
                    // checks.
                    KeyEntry key = InputHistoryList.get(position);
                    SearchActivity.this.key = key.getKeyword();
                    doSearch(key.getKeyword(), key.getListen());
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                key = searchEt.getText().toString();
                // Typed searches always use text mode; an empty field does nothing.
                listen = SEARCH_TEXT;
                if (!CheckUtils.isEmptyStr(key)) {
                    doSearch(key, listen);
                }
            }
        });

        search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                back();
            }
        });

        search_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                searchEt.setText("");
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = searchEt.getText().toString();
                if (CheckUtils.isEmptyStr(content)) {
                    showInputHistoryView();
                    search_del.setVisibility(View.GONE);
                } else {
                    search_del.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Does nothing for an empty key. Otherwise it closes the keyboard, shows progress and writes
     * the key into the field with the cursor at the end. It saves the key to history, swaps to the
     * result panel and requests page one with an empty cursor. Later pages reuse the entry built
     * here.
     */
    public void doSearch(String key, String listen) {
        if (CheckUtils.isNoEmptyStr(key)) {
            entry = new KeyEntry();
            entry.setKeyword(key);
            entry.setListen(listen);
            CommonUtils.hideKeyBoard2(searchEt, App.getInstance());

            showProgress();
            searchEt.setHint("");
            searchEt.setText(key);
            searchEt.setSelection(key.length());
            KeyEntry saveEntry = new KeyEntry();
            saveEntry.setKeyword(key);
            // History entries are saved in text mode whatever the current listen value, so a
            // search started again from history runs as a text search.
            saveEntry.setListen(SEARCH_TEXT);
            // The manager adds the entry, saves it and returns the updated list, and that list
            // replaces the local one.
            InputHistoryList = InputHistoryManager.getInstance().getInputHistoryWithAddSyn(saveEntry);
            HideInputHistoryView();
            CommonUtils.hideKeyBoard(this);
            // HideInputHistoryView has just made the result layout visible, and this hides it
            // again while the first page loads.
            search_result_Layout.setVisibility(View.GONE);
            isShowNoDataTip = true;
            controller.search(entry, "");
        }
    }

    /**
     * Shows the panel only when there is at least one saved query, and only then hides the
     * results. With an empty list the panel is hidden and the result layout is left as it was.
     * Returns whether the panel is now visible.
     */
    public boolean showInputHistoryView() {
        if (InputHistoryList != null && InputHistoryList.size() > 0) {
            input_history_Layout.setVisibility(View.VISIBLE);
            isInputHistoryViewShow = true;
            mInputHistoryAdapter.setData(InputHistoryList);
            mInputHistoryAdapter.notifyDataSetChanged();
        } else {
            isInputHistoryViewShow = false;
            input_history_Layout.setVisibility(View.GONE);
        }
        if (isInputHistoryViewShow) {
            search_result_Layout.setVisibility(View.GONE);
        }
        return isInputHistoryViewShow;

    }

    /**
     * Always hides the panel and shows the result layout, returning false.
     */
    public boolean HideInputHistoryView() {
        input_history_Layout.setVisibility(View.GONE);
        isInputHistoryViewShow = false;
        if (!isInputHistoryViewShow) {
            search_result_Layout.setVisibility(View.VISIBLE);
        }
        return isInputHistoryViewShow;

    }

PDRecyclerView.OnLoadMoreListener loadMoreListener=new PDRecyclerView.OnLoadMoreListener() {
    @Override
    public void onLoadMore() {
        getMoreData();
    }
};

    public void getMoreData() {
        // Requests the next page with the stored entry and cursor when either the intent flag or a
        // keyword is set. After this call, isShowNoDataTip is false, so a no-data tip belongs only
        // to a first page.
        if (CheckUtils.isNoEmptyStr(flag) || CheckUtils.isNoEmptyStr(key)) {
            controller.search(entry, maxId);
            isShowNoDataTip = false;
        }

    }

    /**
     * Starts over from the first page by clearing the cursor; it does nothing when there is no
     * keyword.
     */
    public void getdata() {
        if (!CheckUtils.isEmptyStr(key)) {
            maxId = "";
            getMoreData();
        }

    }

    @Override
    protected void back() {
        // Stops any search audio and the shared audio player before finishing, so sound does not
        // continue after the screen closes.
        SearchAudio.stopAll();
        DDAudioManager.getInstance(App.getInstance()).pause();
        CommonUtils.hideKeyBoard2(searchEt, App.getInstance());
        finish();
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }

    @Override
    protected void next() {

    }

    @Override
    protected View getCenterView() {
        if (isNightMode) {
            return inflater.inflate(R.layout.select_dialog_singlechoice_material, null);
        } else {
            return inflater.inflate(R.layout.select_dialog_multichoice_material, null);
        }

    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    public void bindData(int tag, Object object) {
        // Any callback, whatever its tag or payload, ends the list's refresh or load-more
        // indicator.
        pdRecyclerView.onRefreshComplete();
    }

    // 删除历史
    public void deleInputHistory(int position) {
        // The size check ignores positions past the end. The change is shown in the list and then
        // saved through initAndSyn.
        if (InputHistoryList != null && InputHistoryList.size() > position) {
            InputHistoryList.remove(position);
            mInputHistoryAdapter.setData(InputHistoryList);
            mInputHistoryAdapter.notifyDataSetChanged();
            InputHistoryManager.getInstance().initAndSyn(InputHistoryList);
        }
    }

    private void getIntentData() {
        doSearch(key, listen);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the history panel, showing the results; the next one
        // leaves the screen.
        if (isInputHistoryViewShow) {
            HideInputHistoryView();
        } else {
            back();
        }
    }

    public EditText getSearchEt() {
        return searchEt;
    }

    public SearchNewsListAdapter getNewsAdapter() {
        return newsAdapter;
    }

    public PDRecyclerView getListView() {
        return pdRecyclerView;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public String getMaxId() {
        return maxId;
    }

    public void setEditText() {
        // Makes the keyboard show a search action, which the listener below handles like the
        // search button.
        searchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    key = searchEt.getText().toString();
                    listen = SEARCH_TEXT;
                    if (!CheckUtils.isEmptyStr(key)) {
                        doSearch(key, listen);
                    }
                    // The click is logged each time the action fires, even when the field is empty
                    // and no search runs.
                    StatisticUtils.setClickDb("SEARCH_KEYBOARDSEARCH_BTN",
                            StatisticsConstants.getPublicParams());
                    // Returning true marks the action as handled; other editor actions return
                    // false and keep their normal behaviour.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Inner class so row delete buttons can call the activity's deleInputHistory. It shares the
     * list instance passed through setData, so changes the activity makes to that list show after
     * notifyDataSetChanged.
     */
    public class InputHistoryAdapter extends BaseAdapter {
        private ArrayList<KeyEntry> modes;
        private Context context;

        public InputHistoryAdapter(Context context) {
            this.context = context;
        }

        public void setData(ArrayList<KeyEntry> modes) {
            this.modes = modes;
        }

        public int getCount() {

            // A null or empty list gives zero rows, so an adapter that has no data yet draws
            // nothing.
            if (modes == null || modes.size() <= 0) {
                return 0;
            } else {
                return modes.size();
            }

        }

        public Object getItem(int position) {
            if (modes == null || modes.size() <= 0) {
                return null;
            } else {
                return modes.get(position);
            }
        }

        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            TextView key_word;
            TextView btn_del;
        }

        /**
         * Rows are reused through ViewHolder. The day or night layout is chosen only when a row is
         * first inflated, so a reused row keeps its first layout.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                if (StyleManager.getInstance().isNightMode())
                    convertView = LayoutInflater.from(context).inflate(R.layout.institution_item, null);
                else
                    convertView = LayoutInflater.from(context).inflate(R.layout.institution_fragment2, null);
                holder.key_word = (TextView) convertView.findViewById(R.id.pull_to_refresh_text);
                // The delete view is cast to Button and kept in a TextView field, which is allowed
                // because Button extends TextView.
                holder.btn_del = (Button) convertView.findViewById(R.id.pull_to_refresh_sub_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (modes != null && modes.size() > 0) {
                KeyEntry entry = modes.get(position);
                // Rows are numbered from one, so position 0 with keyword "news" reads "1、news".
                holder.key_word.setText((position + 1) + "、" + entry.getKeyword());
                // The listener is set again on every bind so it deletes the row's current
                // position, not the position the recycled view had before.
                holder.btn_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        deleInputHistory(position);
                    }
                });

            }
            return convertView;

        }

    }

    private void initDialog() {
        // The left button retries the text now in the field in listen mode; the right one only
        // closes the dialog.
        dialog = new LocalDialog(this, R.style.dm_alert_dialog);
        Button left = dialog.getLeft_btn();
        Button right = dialog.getRight_btn();
        dialog.getTitle().setText("没有找到您要的结果\n是否重试");
        left.setText("重搜");
        right.setText("取消");
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                key = searchEt.getText().toString();
                listen = SEARCH_LISTEN;
                if (!CheckUtils.isEmptyStr(key)) {
                    doSearch(key, listen);
                }
                dialog.dismiss();
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dialog.dismiss();
            }
        });

    }

    public LocalDialog getDialog() {
        return dialog;
    }

    public void showResultDialog() {
        // Shows the dialog only while the activity is marked alive, so it is not shown for an
        // activity that is going away.
        if (dialog != null && isActAlive) {
            // The result-count header is removed while the no-result dialog is shown; addHeader
            // restores it.
            headerAndFooterWrapper.removeHeaderView(header);
            dialog.show();
        }
    }

    private void initListViewHeader() {
        if (StyleManager.getInstance().isNightMode())
            header = LayoutInflater.from(this).inflate(R.layout.ssdk_oks_skyblue_editpage, null);
        else
            header = LayoutInflater.from(this).inflate(R.layout.sort_layout, null);
        // The count text view lives inside the header; setSearchCount writes into it and skips the
        // write while it is null.
        searchInfoTv = (TextView) header.findViewById(R.id.app_video_brightness_icon);
        headerAndFooterWrapper.addHeaderView(header);
    }

    public void addHeader() {
        // Removing first means that calling this while the header is still attached does not add
        // it a second time.
        headerAndFooterWrapper.removeHeaderView(header);
        headerAndFooterWrapper.addHeaderView(header);
    }

    public void setSearchCount(String info) {
        if (searchInfoTv != null) {
            searchInfoTv.setText(info);
        }
    }

    public boolean getIsShowNoDataTip() {
        return isShowNoDataTip;
    }

    /**
     * Registers with the app-local broadcast manager for the voice action; onDestroy unregisters
     * it, so the two calls must stay paired.
     */
    public void initReceiver() {
        voiceReceiver = new VoiceReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.peopledailychina.activity.ui.SearchActivity.VoiceReceiver");
        LocalBroadcastManager.getInstance(this).registerReceiver(voiceReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (voiceReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(voiceReceiver);
        }
        super.onDestroy();
    }
}
