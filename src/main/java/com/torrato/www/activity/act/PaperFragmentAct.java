/*
 * Builds and styles the paper fragment's UI: page, list and history tabs, the list recycler view,
 * a vertical pager and a bottom dialog holding a page grid. The constructor takes views from the
 * fragment's inflated view, applies the day or night style, picks list or page mode from the app's
 * paper flag and sizes the page image from screen metrics. It then builds the dialog and a Handler
 * that updates grid icons. setStyle reads the fragment's current tab index, and setImgRed and
 * setImgGreen move the dialog's marker image to the left or right edge by the computed margin.
 */
package com.torrato.www.activity.act;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.DeviceParameter;
import com.zenmero.baserecyclerview.view.PDRecyclerView;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.PageGridAdapter;
import com.torrato.www.activity.adapter.PaperListMergeAdapter;
import com.torrato.www.activity.fragment.PaperFragment;
import com.torrato.www.activity.widget.VerticalViewPager;
import com.torrato.www.base.App;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.test.helper.CustomLayoutManager;
import com.torrato.www.utils.PaperUtils;

public class PaperFragmentAct {
    private FragmentActivity context;
    private PaperListMergeAdapter adapter;
    /**
     * Page number handed to fragment.setPageNo each time setStyle runs. It stays 0 until
     * setPageNum is called, so the constructor's call to setStyle passes 0.
     */
    private int pageNum;
    private View imgLayout;
    private View newsLayout;

    private PDRecyclerView mPDRecyclerView;
    private RecyclerView mRecyclerView;
    private CustomLayoutManager mLayoutManager;
    private VerticalViewPager verticalPager;
    private TextView pageView;
    private View paper_tab;
    private RelativeLayout btnPage;
    private RelativeLayout btnList;
    private TextView selectNum;
    private TextView listView;
    private TextView historyView;
    private ImageView img_left;
    private ImageView img_middle;
    private ImageView img_right;
    private View paper_line1;
    private View paper_line2;
    private View paper_h_line;
    private RelativeLayout btnHistory;
    /**
     * Result of PaperUtils.getPaperMetrics; entries 0 and 1 become the width and height of layout.
     */
    private int[] metrics;
    private RelativeLayout.LayoutParams layout;
    private RelativeLayout paper_tab_lay;
    private Dialog dlg;
    private PageGridAdapter gAdapter;
    private GridView gridView;
    private Handler handler;
    /**
     * Starts empty; only the accessors touch it in this class.
     */
    private String lastDate = "";
    private boolean isScroll = false;
    private ImageView img_red;
    /**
     * Horizontal inset in pixels for the dialog's marker image. It is computed once in the
     * constructor and truncated to int when applied.
     */
    private float margin;
    private View paper_line;
    private PaperFragment fragment;
    private LinearLayout dlgLayout;

    public View getPaper_h_line() {
        return paper_h_line;
    }

    public void setPaper_h_line(View paper_h_line) {
        this.paper_h_line = paper_h_line;
    }

    public View getPaper_line1() {
        return paper_line1;
    }

    public void setPaper_line1(View paper_line1) {
        this.paper_line1 = paper_line1;
    }

    public View getPaper_line2() {
        return paper_line2;
    }

    public void setPaper_line2(View paper_line2) {
        this.paper_line2 = paper_line2;
    }

    public View getPaper_tab() {
        return paper_tab;
    }

    public void setPaper_tab(View paper_tab) {
        this.paper_tab = paper_tab;
    }

    /**
     * Applies the night or day look to the recycler view, divider lines, tab texts and icons. It
     * then highlights the tab text matching fragment.getCurrentInex(): 0 is selectNum, 1 is
     * listView and 2 is historyView; any other index highlights none, and pageView is never
     * highlighted. It also pushes pageNum to the fragment and refreshes selectNum through
     * setPdfText with 0. Every view it touches must already be found, which is why the constructor
     * calls it only after its lookups.
     */
    public void setStyle() {
        mPDRecyclerView.setStyle(StyleManager.getInstance().isNightMode());
        StyleManager.getInstance().setHomeTopLine(paper_line1);
        StyleManager.getInstance().setHomeTopLine(paper_line2);
        StyleManager.getInstance().setHomeTopLine(paper_h_line);
        fragment.setPageNo(pageNum);
        fragment.setPdfText(selectNum, 0);
        if (StyleManager.getInstance().isNightMode()) {
            pageView.setTextColor(App.getInstance().getResources().getColor(R.color.night_text_color2));
            listView.setTextColor(App.getInstance().getResources().getColor(R.color.night_text_color2));
            historyView.setTextColor(App.getInstance().getResources().getColor(R.color.night_text_color2));
            // Set to the normal colour first so that, when index 0 is current, the highlight below
            // overrides it.
            selectNum.setTextColor(App.getInstance().getResources().getColor(R.color.search_text));
            img_left.setImageResource(R.drawable.scrubber_track_holo_dark);
            img_middle.setImageResource(R.drawable.search_back_night);
            img_right.setImageResource(R.drawable.search_bottom_bg_selector_night);
            if (fragment.getCurrentInex() == 0) {
                selectNum.setTextColor(App.getInstance().getResources().getColor(R.color.paper_history_list_green));
            } else if (fragment.getCurrentInex() == 1) {
                listView.setTextColor(App.getInstance().getResources().getColor(R.color.paper_history_list_green));
            } else if (fragment.getCurrentInex() == 2) {
                historyView.setTextColor(App.getInstance().getResources().getColor(R.color.paper_history_list_green));
            }
        } else {
            pageView.setTextColor(App.getInstance().getResources().getColor(R.color.reg_text_input_color));
            listView.setTextColor(App.getInstance().getResources().getColor(R.color.reg_text_input_color));
            historyView.setTextColor(App.getInstance().getResources().getColor(R.color.reg_text_input_color));
            selectNum.setTextColor(App.getInstance().getResources().getColor(R.color.search_text));
            img_left.setImageResource(R.drawable.scrubber_secondary_holo);
            img_middle.setImageResource(R.drawable.search_back);
            img_right.setImageResource(R.drawable.search_bottom_bg_selector);
            if (fragment.getCurrentInex() == 0) {
                selectNum.setTextColor(App.getInstance().getResources().getColor(R.color.share_red));
            } else if (fragment.getCurrentInex() == 1) {
                listView.setTextColor(App.getInstance().getResources().getColor(R.color.share_red));
            } else if (fragment.getCurrentInex() == 2) {
                historyView.setTextColor(App.getInstance().getResources().getColor(R.color.share_red));
            }
        }
    }

    public PaperFragment getFragment() {
        return fragment;
    }

    public FragmentActivity getContext() {
        return context;
    }

    public View getImgLayout() {
        return imgLayout;
    }

    public View getNewsLayout() {
        return newsLayout;
    }

    public VerticalViewPager getVerticalPager() {
        return verticalPager;
    }

    public void setAdapter(PaperListMergeAdapter adapter) {
        this.adapter = adapter;
    }

    public PaperListMergeAdapter getAdapter() {
        return adapter;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int[] getMetrics() {
        return metrics;
    }

    public RelativeLayout.LayoutParams getLayout() {
        return layout;
    }

    public PageGridAdapter getgAdapter() {
        return gAdapter;
    }

    public GridView getGridView() {
        return gridView;
    }

    public Dialog getDlg() {
        return dlg;
    }

    public LinearLayout getDlgLayout() {
        return dlgLayout;
    }

    public TextView getHistoryView() {
        return historyView;
    }

    public TextView getPageView() {
        return pageView;
    }

    public TextView getListView() {
        return listView;
    }

    public TextView getSelectNum() {
        return selectNum;
    }

    public RelativeLayout getBtnHistory() {
        return btnHistory;
    }

    public RelativeLayout getBtnList() {
        return btnList;
    }

    public RelativeLayout getBtnPage() {
        return btnPage;
    }

    public Handler getHandler() {
        return handler;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public RelativeLayout getPaper_tab_lay() {
        return paper_tab_lay;
    }

    /**
     * Reads the scroll state from the fragment on every call rather than from a field here.
     */
    public boolean isScroll() {
        return fragment.isScroll();
    }

    /**
     * Moves the dialog's marker image to the left edge. New wrap-content params, with margin cast
     * to int as the left inset and LEFT gravity, replace the old ones, so repeated calls do not
     * stack margins. For example, a margin of 209.0 gives a 209 px left inset.
     */
    public void setImgRed() {
        paper_line.setBackgroundColor(App.getInstance().getResources().getColor(R.color.search_text_hint));
        img_red.setImageResource(R.drawable.search_bg_selector_night);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) margin, 0, 0, 0);
        params.gravity = Gravity.LEFT;
        img_red.setLayoutParams(params);
    }

    /**
     * Right-edge counterpart of setImgRed: the same margin becomes the right inset, with RIGHT
     * gravity.
     */
    public void setImgGreen() {
        paper_line.setBackgroundColor(App.getInstance().getResources().getColor(R.color.search_text_hint));
        img_red.setImageResource(R.drawable.search_bg_selector_night);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, (int) margin, 0);
        params.gravity = Gravity.RIGHT;
        img_red.setLayoutParams(params);
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    public void setmRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public PDRecyclerView getPDRecyclerView() {
        return mPDRecyclerView;
    }

    public void setmPDRecyclerView(PDRecyclerView mPDRecyclerView) {
        this.mPDRecyclerView = mPDRecyclerView;
    }

    public CustomLayoutManager getmLayoutManager() {
        return mLayoutManager;
    }

    public void setmLayoutManager(CustomLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
    }

    /**
     * Order matters here. The context comes from fragment.getActivity(), so the fragment must be
     * attached. setStyle runs only after every view it styles has been found. The dialog is built
     * last, from a separately inflated layout.
     */
    public PaperFragmentAct(PaperFragment fragment, View view) {
        this.fragment = fragment;
        context = fragment.getActivity();
        adapter = new PaperListMergeAdapter(context, mRecyclerView, fragment);
        newsLayout = view.findViewById(R.id.pics_type_imgs_layout);
        imgLayout = view.findViewById(R.id.history);
        mPDRecyclerView = (PDRecyclerView) view.findViewById(R.id.ad_progress);
        // The inner RecyclerView comes from the PDRecyclerView wrapper, so the wrapper lookup must
        // succeed first.
        mRecyclerView = mPDRecyclerView.getRecyclerView();
        verticalPager = (VerticalViewPager) view.findViewById(R.id.paper_tab_cover);
        paper_tab = view.findViewById(R.id.paper_list_item_one_time_bg);
        btnPage = (RelativeLayout) view.findViewById(R.id.paper_list_item_one_layout);
        btnList = (RelativeLayout) view.findViewById(R.id.paper_list_item_one_date);
        btnHistory = (RelativeLayout) view.findViewById(R.id.paper_list_item_one_comment_tag);
        pageView = (TextView) view.findViewById(R.id.paper_list_item_one_title);
        selectNum = (TextView) view.findViewById(R.id.alert_title);
        listView = (TextView) view.findViewById(R.id.scroll_to_top);
        historyView = (TextView) view.findViewById(R.id.paper_list_item_one_source);
        paper_line1 = view.findViewById(R.id.buttom_group_layout);
        paper_line2 = view.findViewById(R.id.paper_list_item_one_comment_count);
        paper_h_line = view.findViewById(R.id.last_empty);
        img_left = (ImageView) view.findViewById(R.id.paper_list_item_one_video_pic);
        img_middle = (ImageView) view.findViewById(R.id.paper_list_item_one_audio_time);
        img_right = (ImageView) view.findViewById(R.id.paper_list_item_one_img_layout_p);
        paper_tab_lay = (RelativeLayout) view.findViewById(R.id.paper_list_item_one_audio_pic);
        setStyle();

        // layout takes its width and height from the first two metrics and is centred in its
        // parent. -1 is RelativeLayout.TRUE, so the rule is switched on.
        metrics = PaperUtils.getPaperMetrics(context, 1.45f);
        layout = new RelativeLayout.LayoutParams(metrics[0], metrics[1]);
        layout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        // Paper flag 0 selects list mode: newsLayout shows, imgLayout hides, the list button is
        // selected and selectNum is disabled. Any other value selects page mode, with each of
        // those reversed.
        if (App.getInstance().getPaperFlag() == 0) {
            imgLayout.setVisibility(View.GONE);
            newsLayout.setVisibility(View.VISIBLE);
            btnList.setSelected(true);
            btnPage.setSelected(false);
            selectNum.setEnabled(false);
        } else {
            imgLayout.setVisibility(View.VISIBLE);
            newsLayout.setVisibility(View.GONE);
            selectNum.setEnabled(true);
            btnList.setSelected(false);
            btnPage.setSelected(true);
        }
        dlg = new Dialog(context, R.style.PaperTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout root's own layout params are not applied; the
        // dialog window decides the size instead.
        View dlview = inflater.inflate(R.layout.dialog_select_pdf_layout, null);
        img_red = (ImageView) dlview.findViewById(R.id.select_pdf_gridview);
        paper_line = dlview.findViewById(R.id.dl_bg);
        // Example with a 1080 px screen, paper_tab_height 120 and paper_tab_bottom_height 40: 1080
        // - 240 = 840, then 840 / 6 - 11 = 129, then adding 120 - 40 gives 209, the marker's
        // inset.
        margin = DeviceParameter.getScreenWidth(App.getInstance()) - context.getResources().getDimensionPixelSize(R.dimen.paper_tab_height) * 2;
        margin = margin / 6 - 11;
        margin = margin + (context.getResources().getDimensionPixelSize(R.dimen.paper_tab_height) - context.getResources().getDimensionPixelSize(R.dimen.paper_tab_bottom_height));
        // A minimum width far beyond any screen makes the content ask for as much width as the
        // dialog window allows.
        dlview.setMinimumWidth(10000);
        gridView = (GridView) dlview.findViewById(R.id.select_pdf_popup_text);
        dlgLayout = (LinearLayout) dlview.findViewById(R.id.down_loading);
        StyleManager.getInstance().setPaperGridview(gridView);
        // The grid adapter is created here but not attached to gridView in this constructor;
        // handler reaches it through gAdapter.
        gAdapter = new PageGridAdapter(context);

        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // With BOTTOM gravity, y lifts the dialog up from the bottom edge by the three dimensions
        // plus 10 dp converted to pixels, while x stays 0.
        lp.y = context.getResources().getDimensionPixelSize(R.dimen.pic_count_pading_top) + context.getResources().getDimensionPixelSize(R.dimen.pic_count_margin_top)
                + context.getResources().getDimensionPixelSize(R.dimen.text_size_group) + DeviceParameter.dip2px(context, 10);
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(dlview);
        // Runs on the thread whose Looper was current at construction. Each message carries the
        // grid position in arg1 and a status string in obj.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                int position = msg.arg1;
                String status = (String) msg.obj;
                // Only a status equal to "100" updates the icon at that position. Any other
                // status, a null obj or a null adapter leaves the grid untouched, and calling
                // equals on the literal keeps a null obj from throwing.
                if (gAdapter != null) {
                    if ("100".equals(status))
                        gAdapter.setIconChange(position, status);
                }
            }
        };

    }
}
