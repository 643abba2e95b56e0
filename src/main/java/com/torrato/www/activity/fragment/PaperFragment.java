/*
 * Runs a newspaper screen with two views of one edition: an image layout where a vertical pager
 * flips through pages, and a list layout shown in a pull-to-refresh RecyclerView. A history tab
 * and a page grid dialog let the user jump to another page or another date. All views, the dialog
 * and the download handler come from a PaperFragmentAct built in onCreateView, so initView must
 * run after it and setListener after initView. Data is read first from the file cache and then
 * from the web, but only when CommonUtils.isTimeOut reports the interval stored for the current
 * key and date as expired. The tab label, text sizes and colours follow currentInex and the shared
 * App and StyleManager state.
 */
package com.torrato.www.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.zenmero.baserecyclerview.view.PDRecyclerView;
import com.torrato.www.activity.R;
import com.torrato.www.activity.act.PaperFragmentAct;
import com.torrato.www.activity.adapter.PageGridAdapter;
import com.torrato.www.activity.adapter.PaperListMergeAdapter;
import com.torrato.www.activity.controller.base.OnFileCacheListener;
import com.torrato.www.activity.controller.paper.PaperDownLoadController;
import com.torrato.www.activity.controller.paper.PaperFileController;
import com.torrato.www.activity.controller.paper.PaperHistoryFileController;
import com.torrato.www.activity.controller.paper.PaperMoreController;
import com.torrato.www.activity.controller.paper.PaperWebController;
import com.torrato.www.activity.widget.VerticalViewPager;
import com.torrato.www.base.App;
import com.torrato.www.entry.Paper;
import com.torrato.www.entry.PaperHistory;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.test.helper.CustomLayoutManager;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.MLog;
import com.torrato.www.utils.PaperUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click handler for the three tab buttons, the page-change listener of the vertical
 * pager, the pull-to-refresh listener of the list and the file-cache callback.
 */
public class PaperFragment extends BaseFragment implements View.OnClickListener,
        VerticalViewPager.OnPageChangeListener, PDRecyclerView.OnRefreshListener, OnFileCacheListener {

    private PDRecyclerView mPDRecyclerView;  // 支持下拉的 RecyclerView
    private RecyclerView mRecyclerView;
    private CustomLayoutManager mLayoutManager;
    /*****************************************************/
    private View view;
    private VerticalViewPager verticalPager; //两路
    private TextView pageView; // 版面
    private TextView listView; // 列举
    private TextView historyView;// 历史
    private View paper_tab; // 选项
    private View newsLayout;
    private View imgLayout;
    /**
     * Page number shown by setPdfText(…, 0); onPageSelected, setSelectNum and setPageNo update it,
     * so the label can return to the number after showing the plain "版面" text.
     */
    private String currentPdfNum = "01";
    private PaperListMergeAdapter adapter;
    private ImageView pager_img; // 头图
    private PaperFragmentAct act;
    private Activity activity;
    private PaperWebController controller;
    private PaperFileController fileController;
    private ArrayList<Paper> paperList;
    /**
     * Index into tvArrayList of the highlighted tab: 0 page label, 1 list, 2 history; onResume
     * applies it again.
     */
    private int currentInex = 0;
    private RelativeLayout paper_tab_lay;
    private TextView selectNum; // 首页版面
    private PaperDownLoadController dlController;
    private PaperMoreController moreController;
    /**
     * True while the pager has a non-zero scroll offset, read by other code through isScroll().
     */
    private boolean isScroll = false;
    private RelativeLayout btnList;
    private RelativeLayout btnHistory;
    private RelativeLayout btnPage;

    private LinearLayout dlgLayout;
    private GridView gridView;
    private Dialog dlg;
    private PageGridAdapter gAdapter;
    private View paper_line1;
    private View paper_line2;
    private View paper_h_line;
    private View paper_tab_cover;
    /**
     * Order matters: positions 0, 1 and 2 must match the currentInex values passed to setTextSize.
     */
    private ArrayList<TextView> tvArrayList = new ArrayList<TextView>();

    /**
     * Kept as a single instance so the touch listener can cancel a pending hide with
     * removeCallbacks before posting a fresh one.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            PaperUtils.doPaperAnim(paper_tab_lay, false);
        }
    };
    private PaperHistoryFileController hisFileController;
    /**
     * Created in initView on the main thread, so the delayed hide runs on the UI thread.
     */
    private Handler handler;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public PageGridAdapter getgAdapter() {
        return gAdapter;
    }

    /**
     * Day-mode spans for the page label in setSelectNum: redSpan covers the first two characters
     * and titleSpan the rest. They read App resources once, when the fragment is constructed.
     */
    ForegroundColorSpan redSpan = new ForegroundColorSpan(App.getInstance()
            .getResources().getColor(R.color.abc_tint_btn_checkable));
    ForegroundColorSpan titleSpan = new ForegroundColorSpan(App.getInstance()
            .getResources().getColor(R.color.abc_search_url_text));

    /**
     * Night-mode counterparts of the two spans above, chosen when StyleManager reports night mode.
     */
    ForegroundColorSpan redSpan_night = new ForegroundColorSpan(App
            .getInstance().getResources().getColor(R.color.commit_text_color_night));
    ForegroundColorSpan titleSpan_night = new ForegroundColorSpan(App
            .getInstance().getResources()
            .getColor(R.color.collect_btn_delete_text_color));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The arguments read next must be present, because getArguments() is used without a null
        // check.
        view = inflater.inflate(R.layout.pics_five, null);
        type = getArguments().getString("type");
        key = getArguments().getString("key");
        pDir = getArguments().getString("pDir");
        categoryid = getArguments().getString("categoryid");
        act = new PaperFragmentAct(this, view);
        paper_tab_cover = view.findViewById(R.id.paper_list_item_one_line);

        initView();
        setListener();
        getData();
        // Posting defers the web refresh until after onCreateView returns, so the cached data from
        // getData is bound to the views first.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the tab highlight so the text size and colour of the current tab match a
        // day/night mode that may have changed while paused.
        setTextSize(currentInex);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    private void initView() {
        pageView = act.getPageView();
        listView = act.getListView();
        historyView = act.getHistoryView();
        paper_tab = act.getPaper_tab();
        newsLayout = act.getNewsLayout();
        imgLayout = act.getImgLayout();
        mRecyclerView = act.getmRecyclerView();
        // The layout manager is set before the adapter so the RecyclerView can lay out as soon as
        // items arrive.
        mLayoutManager = new CustomLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mPDRecyclerView = act.getPDRecyclerView();
        mPDRecyclerView.setOnRefreshListener(this);
        verticalPager = act.getVerticalPager();
        adapter = act.getAdapter();
        mRecyclerView.setAdapter(adapter);
        pager_img = (ImageView) imgLayout
                .findViewById(R.id.paper_list_item_one_img_layout);
        paper_tab_lay = act.getPaper_tab_lay();

        StyleManager.getInstance().setBackgound(imgLayout);
        StyleManager.getInstance().setBackgound(mRecyclerView);
        selectNum = act.getSelectNum();

        btnList = act.getBtnList();
        btnHistory = act.getBtnHistory();
        btnPage = act.getBtnPage();
        dlgLayout = act.getDlgLayout();
        dlg = act.getDlg();
        gridView = act.getGridView();
        paper_line1 = act.getPaper_line1();
        paper_line2 = act.getPaper_line2();
        paper_h_line = act.getPaper_h_line();
        gAdapter = act.getgAdapter();
        gridView.setAdapter(gAdapter);
        // Called by the grid adapter for each download request. It packs the position, date and
        // this fragment's key, pDir, type and categoryid (sent as "tagId") into a map, with the
        // act's handler to receive the result.
        PageGridAdapter.DownloadAction action = new PageGridAdapter.DownloadAction() {
            @Override
            public void startDownLoad(int position, String date) {
                // Created lazily on the first download and reused after that.
                if (dlController == null) {
                    dlController = new PaperDownLoadController(act);
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("position", position);
                map.put("date", date);
                map.put("key", key);
                map.put("pDir", pDir);
                map.put("type", type);
                map.put("tagId", categoryid);
                map.put("handler", act.getHandler());
                dlController.getData(map);
            }
        };
        gAdapter.setAction(action);
        // These controllers are created only when null, so a recreated view reuses the existing
        // instances.
        if (fileController == null) {
            fileController = new PaperFileController(this);
        }
        if (controller == null) {
            controller = new PaperWebController();
        }
        if (moreController == null) {
            moreController = new PaperMoreController();
        }

        // Cleared first because initView runs on every onCreateView, and a recreated view would
        // otherwise add duplicate tabs and shift the indices.
        tvArrayList.clear();
        tvArrayList.add(selectNum);
        tvArrayList.add(listView);
        tvArrayList.add(historyView);
        handler = new Handler();

        // Any touch on the tab cover shows the tab bar and restarts the 3000 ms countdown before
        // it hides again. Repeated touches keep it visible because the pending hide is removed
        // each time.
        paper_tab_cover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                MLog.s("paper_tab::onTouch");
                PaperUtils.doPaperAnim(paper_tab_lay, true);
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 3000);
                // Returning false leaves the touch unconsumed, so the views below still receive
                // it.
                return false;
            }
        });

        // When the grid dialog closes, the label goes back from "版面" to the page number in image
        // mode, or the list tab stays highlighted in list mode.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (imgLayout.getVisibility() == View.VISIBLE) {
                    setPdfText(selectNum, 0);
                    setTextSize(0);
                } else if (newsLayout.getVisibility() == View.VISIBLE) {
                    setTextSize(1);
                }
            }
        });

    }

    private void setListener() {
        btnPage.setOnClickListener(this);
        btnHistory.setOnClickListener(this);
        btnList.setOnClickListener(this);

        // 两组交换
        verticalPager.setOnPageChangeListener(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Position -1 is ignored, and the dialog stays open in that case.
                if (position != -1) {
                    // Flag 0 means the grid lists pages of the current edition (set by
                    // showPageAlert); any other flag means it lists history entries.
                    if (gAdapter.getFlag() == 0) {
                        App.getInstance().setPaperPage(position);
                        verticalPager.setCurrentItem(position);
                        setSelectNum(selectNum, paperList.get(position).getPage_num());
                    } else {
                        List<PaperHistory> list = SystemManager.getInstance()
                                .getHistoryList();
                        App.getInstance().setDatePage(position);
                        PaperHistory history = list.get(position);
                        // History dates are stored as yyyyMMdd and App keeps them as yyyy-MM-dd,
                        // so the value is reformatted before it becomes the current date.
                        String dd = CommonUtils.getFormatDate(history.getDate(), "yyyyMMdd", "yyyy-MM-dd");
                        App.getInstance().setDate(dd);
                        // A new date always opens at its first page, so both the App page index
                        // and the act's page number are reset before reloading.
                        App.getInstance().setPaperPage(0);
                        act.setPageNum(0);
                        getData();
                        refreshData();
                    }
                    dlg.dismiss();
                }
            }
        });

    }

    @Override
    public void getData() {
        getFileData();
    }

    /**
     * Fetches from the web only when the stored interval for the current key and date has expired;
     * otherwise the cached data stands.
     */
    public void refreshData() {
        if (isOverDeadline()) {
            getRefreshData();
        }
    }

    private void getFileData() {
        // 先检测是否加载过历史 没加载 就去做
        String newsPath;
        ArrayList<PaperHistory> his ;
        // History is read from disk only while the in-memory list is empty, so a loaded list is
        // not overwritten. An empty result from the file is not stored either.
        if (CheckUtils.isEmptyList(SystemManager.getInstance().getHistoryList())) {
            // The history file lives under pDir with the suffix "_history", addressed by the same
            // key as the paper data.
            newsPath = FileUtils.getFileUrl(pDir + "_history", key);
            his = (ArrayList<PaperHistory>) FileUtils.unserializeObject(newsPath);
            if (CheckUtils.isNoEmptyList(his)) {
                SystemManager.getInstance().setHistoryList(his);
            }
        }

        if (fileController != null) {
            fileController.getData(act);
        }
    }

    private void getRefreshData() {
        if (controller != null ) {
            controller.getData(act);
        }

    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Each case sets currentInex and the tab styling first, and only then decides whether the
        // layout and data change.
        switch (view.getId()) {
            case R.id.paper_list_item_one_layout: // 两组布局切换
            {
                setTextSize(0);
                currentInex = 0;
                btnList.setSelected(false);
                btnPage.setSelected(true);
                act.setImgRed();
                StyleManager.getInstance().setPaperGridview(gridView);
                setPdfText(selectNum, 0);
                // Paper flag 1 marks image mode; the list case reads it to decide whether a switch
                // is needed.
                App.getInstance().setPaperFlag(1);
                // A second tap on the page tab while already in image mode opens the page grid
                // instead of reloading. The label changes to "版面" only when there are pages to
                // show.
                if (imgLayout.getVisibility() == View.VISIBLE) {
                    paperList = SystemManager.getInstance().getPaperList();
                    if (!CheckUtils.isEmptyList(paperList)) {
                        showPageAlert();
                        setPdfText(selectNum, 1);
                    }
                    return;
                }
                imgLayout.setVisibility(View.VISIBLE);
                newsLayout.setVisibility(View.GONE);
                selectNum.setEnabled(true);
                getData();
                refreshData();
            }
            break;
            case R.id.paper_list_item_one_date: // 新闻布局切换
                currentInex = 1;
                setTextSize(1);
                btnList.setSelected(true);
                btnPage.setSelected(false);
                setPdfText(selectNum, 1);
                // The list tab reloads only when coming from image mode; tapping it again while in
                // list mode just restyles the tabs.
                if (App.getInstance().getPaperFlag() == 1) {
                    App.getInstance().setPaperFlag(0);
                    imgLayout.setVisibility(View.GONE);
                    newsLayout.setVisibility(View.VISIBLE);
                    selectNum.setEnabled(false);
                    getData();
                    refreshData();
                }
                break;
            case R.id.paper_list_item_one_comment_tag: // 历史
                currentInex = 2;
                act.setImgGreen();
                setTextSize(2);
                setPdfText(selectNum, 2);
                StyleManager.getInstance().setPaperGridview(gridView);
                // Created on the first history tap and reused for later ones.
                if (hisFileController == null) {
                    hisFileController = new PaperHistoryFileController();
                }
                hisFileController.getData(act);
                break;
            default:
                break;
        }

    }

    /**
     * 显示版面列表
     */
    public void showPageAlert() {
        // Requires paperList to be loaded, as it is when onClick calls this. Each page number
        // becomes a "num" entry of at least two digits, such as "3" to "03版" or "12" to "12版".
        int size = paperList.size();
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < size; i++) {
            String num = paperList.get(i).getPage_num();
            HashMap<String, String> map = new HashMap<String, String>();
            if (num.length() <= 1) {
                map.put("num", "0" + num + "版");
            } else {
                map.put("num", num + "版");
            }
            list.add(map);
        }
        gridView.setNumColumns(4);
        int pageId = App.getInstance().getPaperPage();
        // Flag 0 makes the grid's item clicks jump to a page rather than load a history date.
        gAdapter.setFlag(0);
        gAdapter.setItems(list);
        gAdapter.setKeys(new String[]{"num"});
        // Marks the page the pager currently shows, taken from the App page index that
        // onPageSelected keeps up to date.
        gAdapter.setSelectedPageId(pageId);
        gAdapter.notifyDataSetChanged();
        dlg.show();
    }

    private boolean isOverDeadline() {
        Map<String, Long> map = SystemManager.getInstance().getNewsInterval();
        long time = 0;
        // The interval key joins the fragment key with the current App date, so each edition date
        // has its own refresh time.
        String keyString = key + App.getInstance().getDate();
        // Without a stored time the check is made with 0, the oldest possible timestamp.
        if (map.get(keyString) != null) {
            time = map.get(keyString);
        }
        return CommonUtils.isTimeOut(time, "ten_minute");
    }

    /**
     * isScroll becomes true while arg1, the offset fraction of the page, is above zero; a resting
     * pager reports 0.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        MLog.s("onPageScrolled:arg0" + arg0);
        MLog.s("onPageScrolled:arg1" + arg1);
        MLog.s("onPageScrolled:arg2" + arg2);
        // arg1 == 0 不滑动 &&arg!=初始arg1==0&&arg2 ==0
        // arg1!=0 滑动
        isScroll = arg1 > 0f ? true : false;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        MLog.s("onPageScrollStateChanged:arg0" + arg0);
    }

    @Override
    public void onPageSelected(int arg0) {
        // Reads the shared list on each call, so the label follows whatever list is loaded now.
        paperList = SystemManager.getInstance().getPaperList();
        if (CheckUtils.isEmptyList(paperList)) {
            return;
        }
        int size = paperList.size();
        // Indices beyond the list are ignored, which leaves the label and App page unchanged.
        if (arg0 < size) {
            currentPdfNum = paperList.get(arg0).getPage_num();
            setSelectNum(selectNum, paperList.get(arg0).getPage_num());
            App.getInstance().setPaperPage(arg0);
        }
    }

    /**
     * Re-tints the header image, backgrounds, both adapters, the grid and the act's views so a
     * day/night switch shows without rebuilding the view.
     */
    @Override
    public void OnStyleChange() {
        StyleManager.getInstance().setImageShade(pager_img);
        StyleManager.getInstance().setItemBackground(imgLayout);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (verticalPager != null && verticalPager.getAdapter() != null) {
            verticalPager.getAdapter().notifyDataSetChanged();
        }
        setListview();
        if (gAdapter != null) {
            gAdapter.notifyDataSetChanged();
        }
        if (act != null) {
            act.setStyle();
        }
    }

    public void setListview() {
        if (act != null && act.getmRecyclerView() != null) {
            StyleManager.getInstance().setItemBackground(act.getmRecyclerView());
        }
    }

    public PaperListMergeAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PaperListMergeAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Stores the page number, then colours the first two characters with the number span and the
     * rest with the title span. Example: "03" gives "03版", with "03" in the number colour and "版"
     * in the title colour.
     */
    public void setSelectNum(TextView pdfView, String pageNum) {
        currentPdfNum = pageNum;
        String allNum = pageNum + "版";
        SpannableStringBuilder style = new SpannableStringBuilder(allNum);
        if (StyleManager.getInstance().isNightMode()) {
            // EXCLUSIVE_INCLUSIVE lets text inserted at the end of the number range take the
            // number colour.
            style.setSpan(redSpan_night, 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(titleSpan_night, 2, allNum.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            style.setSpan(redSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(titleSpan, 2, allNum.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        pdfView.setText(style);
    }

    /**
     * Flag 0 shows the styled current page number; flags 1 and 2 both show the plain "版面" text;
     * any other flag leaves the view unchanged.
     */
    public void setPdfText(TextView pdfView, int flag) {
        switch (flag) {
            case 0: {
                setSelectNum(pdfView, currentPdfNum);
            }
            break;
            case 1:
                pdfView.setText("版面");// 版面列表
                break;
            case 2:
                pdfView.setText("版面");
                break;
            default:
                break;
        }
    }

    /**
     * 按版面序号设置当前版号，setPdfText(.., 0)显示它
     */
    public void setPageNo(int pageNo) {
        paperList = SystemManager.getInstance().getPaperList();
        // An empty list or an out-of-range pageNo leaves currentPdfNum as it was.
        if (CheckUtils.isNoEmptyList(paperList) && pageNo < paperList.size()) {
            currentPdfNum = paperList.get(pageNo).getPage_num();
        }
    }

    public String getCurrentPdfNum() {
        return currentPdfNum;
    }

    public void setCurrentPdfNum(String currentPdfNum) {
        this.currentPdfNum = currentPdfNum;
    }

    /**
     * Resets every tab to 12sp in the normal colour for the current mode, then enlarges the
     * selected one to 16sp in the highlight colour. pos must lie between 0 and 2, matching the
     * three entries added in initView.
     */
    public void setTextSize(int pos) {
        for (int i = 0; i < tvArrayList.size(); i++) {
            TextView tv = tvArrayList.get(i);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            if (StyleManager.getInstance().isNightMode()) {
                tv.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.collect_btn_delete_text_color));
            } else {
                tv.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.abc_search_url_text));
            }
        }
        TextView tvsel = tvArrayList.get(pos);
        tvsel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        if (StyleManager.getInstance().isNightMode()) {
            tvsel.setTextColor(App.getInstance().getResources()
                    .getColor(R.color.commit_text_color_night));
        } else {
            tvsel.setTextColor(App.getInstance().getResources()
                    .getColor(R.color.abc_tint_btn_checkable));
        }

    }

    public int getCurrentInex() {
        return currentInex;
    }

    public void setCurrentInex(int currentInex) {
        this.currentInex = currentInex;
    }

    public boolean isScroll() {
        return isScroll;
    }

    /**
     * Shows the tab bar at once at full opacity, sets the PaperUtils flags to the shown state, and
     * hides it again after 3000 ms.
     */
    public void doAnim() {
        if (paper_tab_lay != null) {
            paper_tab_lay.clearAnimation();
            paper_tab_lay.setAlpha(1f);
            PaperUtils.isHide = false;
            PaperUtils.isShow = true;
            // Each call starts a new Timer, whose task runs on a background thread.
            new Timer().schedule(new TimerTask() {

                @Override
                public void run() {
                    // Posting to the view moves the hide animation back onto the UI thread.
                    paper_tab_lay.post(new Runnable() {
                        @Override
                        public void run() {
                            PaperUtils.doPaperAnim(paper_tab_lay, false);
                        }
                    });
                }
            }, 3000);

        }
    }

    @Override
    public void onFileLoadFinish() {

    }

    /**
     * Without a network connection the spinner is stopped after a 200 ms delay and nothing is
     * fetched.
     */
    @Override
    public void onRefresh() {
        if (!CommonUtils.isNetworkConnected(App.getInstance())) {
            ToastUtils.show(App.getInstance(),getString(R.string.evaluate_dissatify));
            // 稍后停止刷新动画
            mPDRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPDRecyclerView.setRefreshing(false);
                }
            }, 200);
            return;
        }
        MLog.i("AAA 下拉刷新");
        // refreshFlag is cleared before the fetch, so further pulls do nothing until it is set to
        // true again.
        if (refreshFlag) {
            refreshFlag = false;
            getRefreshData();
        }
    }
}
