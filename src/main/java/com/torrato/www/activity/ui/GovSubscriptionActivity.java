/*
 * Shows the user's government-institution subscriptions in a list, or a scrollable panel of
 * recommended items fetched from the network when that list is empty. On creation it reads the
 * subscriptions held by SubscribeManager. An empty list starts a request under tag 11 with a
 * progress indicator, and the result comes back through bindData. A non-empty list starts a
 * background request with no binder and relies on onResume to redraw from the manager. refreshData
 * chooses which panel is visible and requests recommendations under tag 29 when needed; bindData
 * flattens them into the recommendation adapter, and the login callbacks reopen the login layout
 * and scroll that panel to its top.
 */
package com.torrato.www.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.activity.widget.AttendLoginLayout;
import com.torrato.www.activity.widget.DisableScrollListView;
import com.torrato.www.base.App;
import com.torrato.www.entry.GovRecommendRequestResult;
import com.torrato.www.entry.HotNews;
import com.torrato.www.entry.Subscription;
import com.torrato.www.http.IBindData3;
import com.torrato.www.http.NetTask3;
import com.torrato.www.manager.OpenInsitutionManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.SubscribeManager;
import com.torrato.www.manager.UserDataManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @类描述：政务订阅
 */
public class GovSubscriptionActivity extends AttendLoginActivitiy implements IBindData3, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    /**
     * Snapshot of the subscriptions read from SubscribeManager; it is replaced on every
     * refreshData call and handed to mGovSubscriptionAdapter.
     */
    ArrayList<Subscription> subscriptionList;
    private ListView mListView;
    private GovSubscriptionAdapter mGovSubscriptionAdapter;
    private RelativeLayout sub_layout;
    private TextView top_label;
    private ScrollView sub_recommend_layout;
    private RelativeLayout sub_recommend_top_layout;
    private TextView subscription_none;
    private Button subscribe;
    private GovRecommendSubscriptionAdapter mGovRecommendSubscriptionAdapter;
    private DisableScrollListView recommend_subscription_listview;
    /**
     * Flattened recommendations from a tag 29 response. It stays null until a non-empty response
     * arrives, and refreshData checks whether it is empty to decide whether to request again.
     */
    private ArrayList<HotNews> recommendSubscriptionList;
    /**
     * When true, each onResume redraws from SubscribeManager. It is set once local data exists or
     * a tag 11 response arrives, and nothing in this class resets it.
     */
    public boolean isOnResumeRefreshData = false;
    private AttendLoginLayout layout_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place while the base class's
        // creation runs.
        attendFlag = "_gov";
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_govsub);
        hideNextBtn();
        subscriptionList = SubscribeManager.getInstance().getShowSubscibeList();
        // An empty or missing local list means there is nothing to draw yet, so fetch with a
        // progress indicator and let bindData draw the result.
        if (CheckUtils.isEmptyList(subscriptionList)) {
            getDataByWeb();
        } else {
            // 已有本地数据，后台同步，不显示进度条
            isOnResumeRefreshData = true;
            // No binder is given, so this activity's bindData is not attached to the task. The
            // screen is instead redrawn from SubscribeManager in onResume, because of the flag set
            // just above.
            NetTask3 task = new NetTask3(null, 11);
            Object[] os = {"1"};
            // When NetTask3 is an AsyncTask, the start goes through the NetworkBench
            // instrumentation wrapper; otherwise its own execute is called with the same
            // arguments. The other request methods use the same pattern.
            if (!(task instanceof AsyncTask)) {
                task.execute(os);
            } else {
                NBSAsyncTaskInstrumentation.execute((AsyncTask) task, os);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on the first resume after onCreate when local data already existed, so
        // the list appears without waiting for the network.
        if (isOnResumeRefreshData) {
            refreshData();
        }
    }

    /**
     * Binds every view field from the inflated center layout and installs the adapters and
     * listeners. refreshData dereferences these fields without null checks, so this must have run
     * before refreshData is called.
     */
    private void initContentView(View v) {
        mListView = (ListView) v.findViewById(R.id.searchEt);
        sub_layout = (RelativeLayout) v.findViewById(R.id.searchBtn);
        top_label = (TextView) v.findViewById(R.id.iv1);
        sub_recommend_layout = (ScrollView) v.findViewById(R.id.sub_layout);
        sub_recommend_top_layout = (RelativeLayout) v.findViewById(R.id.top_label);
        subscription_none = (TextView) v.findViewById(R.id.sub_lv);
        subscribe = (Button) v.findViewById(R.id.sub_recommend_top_layout);
        layout_login = (AttendLoginLayout) v.findViewById(R.id.collection_del_yes);
        layout_login.setOnCloseListener(new AttendLoginLayout.OnCloseListener() {
            @Override
            public void onClose() {
                fullScrollHead();
            }
        });
        // Both panels start hidden; refreshData or a tag 29 response later makes one of them
        // visible.
        sub_recommend_layout.setVisibility(View.GONE);
        sub_layout.setVisibility(View.GONE);
        TextView tv = new TextView(mContext);
        tv.setText("已经显示全部订阅");
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setPadding(0, 15, 0, 25);
        // The footer text colour is chosen once, here, from isNightMode.
        if (isNightMode) {
            tv.setTextColor(App.getInstance().getResources().getColor(R.color.night_comm_en_color));
        } else {
            tv.setTextColor(App.getInstance().getResources().getColor(R.color.night_bottom_text_color));
        }
        AbsListView.LayoutParams vl = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(vl);
        // Added before setAdapter below, as older ListView releases require. The false flag makes
        // the footer non-selectable, and its null data is what getItemAtPosition returns for it.
        mListView.addFooterView(tv, null, false);

        recommend_subscription_listview = (DisableScrollListView) v.findViewById(R.id.subscription_none);
        // Logs the click, broadcasts toward HomeTabActivity through OpenInsitutionManager, then
        // closes this screen.
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                StatisticUtils.setClickDb("GOV_SUB_BTN",
                        StatisticsConstants.getPublicParams());
                OpenInsitutionManager.getInstance().sendBroadReceiver(GovSubscriptionActivity.this, HomeTabActivity.class);
                finish();
            }
        });

        mGovRecommendSubscriptionAdapter = new GovRecommendSubscriptionAdapter(mContext);
        recommend_subscription_listview.setAdapter(mGovRecommendSubscriptionAdapter);
        recommend_subscription_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                HotNews mHotNews = (HotNews) arg0.getItemAtPosition(arg2);
                // A null item or one with an empty id is ignored.
                if (mHotNews == null || !CheckUtils.isNoEmptyStr(mHotNews.getId())) {
                    return;
                }

                // view_type "1" opens a detail page through DetailsDispatcher with the link built
                // as "redirect_type|redirect_url". For example, type "2" and url "u" give "2|u".
                // Values other than "1" and "0" do nothing.
                if ("1".equals(mHotNews.getView_type())) {
                    String news_link = mHotNews.getRedirect_type() + "|" + mHotNews.getRedirect_url();

                    String articleType = "government";
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("gov_detail", "gov_detail");
                    DetailsDispatcher.doJump(mContext, "", news_link, articleType, mHotNews.getTitle(), map);
                } else if ("0".equals(mHotNews.getView_type())) {

                    // view_type "0" opens the institution page, passing id, title and redirect url
                    // under the same extras the subscription list uses.
                    StatisticUtils.setClickDb("GOV_REC_BTN", StatisticsConstants.getPublicParams());

                    Intent intent = new Intent(GovSubscriptionActivity.this, InstitutionDetailActivity.class);
                    intent.putExtra("institution_id", mHotNews.getId());
                    intent.putExtra("institution_name", mHotNews.getTitle());
                    intent.putExtra("institution_url", mHotNews.getRedirect_url());
                    startActivity(intent);
                    overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
                }
            }
        });
        mGovSubscriptionAdapter = new GovSubscriptionAdapter(this);
        mListView.setAdapter(mGovSubscriptionAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                StatisticUtils.setClickDb("GOV_MY_BTN", StatisticsConstants.getPublicParams());

                // Tapping the footer yields null here, so only real subscriptions open a page; the
                // click statistic above is still recorded first.
                Subscription item = (Subscription) parent.getItemAtPosition(position);
                if (item != null) {
                    Intent intent = new Intent(GovSubscriptionActivity.this, InstitutionDetailActivity.class);
                    intent.putExtra("institution_id", item.getOrg_id());
                    intent.putExtra("institution_name", item.getOrg_name());
                    intent.putExtra("institution_url", item.getOrg_wap_url());
                    startActivity(intent);
                    overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
                }


            }
        });
    }



    /**
     * Shows the progress indicator, which bindData hides for any tag, then asks NetTask3 for tag
     * 11 with argument "1" and this activity as binder.
     */
    private void getDataByWeb() {
        showProgress();
        NetTask3 task = new NetTask3(this, 11);
        Object[] os = {"1"};
        if (!(task instanceof AsyncTask)) {
            task.execute(os);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, os);
        }
    }

    /**
     * Requests recommendations under tag 29 with no arguments and no progress indicator; the
     * result arrives in bindData.
     */
    private void getGovRecommendSubscription() {
        NetTask3 task = new NetTask3(this, 29);
        Object[] os = new Object[0];
        if (!(task instanceof AsyncTask)) {
            task.execute(os);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, os);
        }
    }

    /**
     * Needs initContentView to have run, since it touches the adapter and layouts directly. Empty
     * subscriptions switch to the recommendation panel; otherwise the subscription list is shown
     * and the panel hidden.
     */
    private void refreshData() {
        subscriptionList = SubscribeManager.getInstance().getShowSubscibeList();
        mGovSubscriptionAdapter.setList(subscriptionList);
        mGovSubscriptionAdapter.notifyDataSetChanged();

        if (CheckUtils.isEmptyList(subscriptionList)) {
            sub_layout.setVisibility(View.GONE);
            sub_recommend_layout.setVisibility(View.VISIBLE);
            recommend_subscription_listview.setVisibility(View.VISIBLE);
            // Only a null or empty recommendation list triggers a request. Once bindData stores a
            // non-empty result, later refreshes reuse it without another network call.
            if (CheckUtils.isEmptyList(recommendSubscriptionList))
                getGovRecommendSubscription();
        } else {
            sub_layout.setVisibility(View.VISIBLE);
            sub_recommend_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData(int tag, Object object) {
        // Progress is hidden for every callback, even a null result; a null object leaves the
        // screen unchanged.
        hideProgress();
        if (object != null) {
            if (tag == 11) {
                // Tag 11 turns on refreshing in onResume and redraws now from SubscribeManager,
                // not from the returned object.
                isOnResumeRefreshData = true;
                refreshData();
            } else if (tag == 29) {
                GovRecommendRequestResult mGovRecommendRequestResult = (GovRecommendRequestResult) object;
                // Flattens the nested groups in order: [[a, b], [c]] becomes [a, b, c]. An empty
                // or missing data list keeps the previous recommendations and visibility.
                ArrayList<ArrayList<HotNews>> tempList = mGovRecommendRequestResult.getData();
                if (!CheckUtils.isEmptyList(tempList)) {
                    recommendSubscriptionList = new ArrayList<HotNews>();
                    for (ArrayList<HotNews> arrayList : tempList) {
                        recommendSubscriptionList.addAll(arrayList);
                    }
                    mGovRecommendSubscriptionAdapter.setList(recommendSubscriptionList);
                    mGovRecommendSubscriptionAdapter.notifyDataSetChanged();

                    sub_layout.setVisibility(View.GONE);
                    sub_recommend_layout.setVisibility(View.VISIBLE);
                    recommend_subscription_listview.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Renders recommendation rows, where each row's separators and arrow depend on its view_type
     * and position.
     */
    public class GovRecommendSubscriptionAdapter extends BaseAdapter {
        private ArrayList<HotNews> list;
        private Context con;
        private LayoutInflater inflater;//使用inflater来加载item布局

        public GovRecommendSubscriptionAdapter(Context context) {
            con = context;
            inflater = LayoutInflater.from(con);
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a missing or empty list, but still throws for an out-of-range index
            // on a non-empty one.
            return list != null && list.size() > 0 ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                // The night or day layout is picked only when a row is first inflated. Recycled
                // rows keep the layout they were created with, while the text colours below are
                // reapplied on each bind.
                if (StyleManager.getInstance().isNightMode()) {
                    convertView = inflater.inflate(R.layout.reply_bottom_bar_night, null);
                } else {
                    convertView = inflater.inflate(R.layout.reply_bottom_bar, null);
                }
                vh.hot_news_title = (TextView) convertView.findViewById(R.id.title);
                vh.img_arrow = (ImageView) convertView.findViewById(R.id.pull_to_refresh_progress);
                vh.red_line = (ImageView) convertView.findViewById(R.id.phone_layout_name_delete);
                vh.line1 = convertView.findViewById(R.id.btn_ok);
                vh.line2 = convertView.findViewById(R.id.lv_relative_question);
                vh.line3 = convertView.findViewById(R.id.gdv);
                vh.line4 = convertView.findViewById(R.id.register_phone);
                vh.line5 = convertView.findViewById(R.id.register_phone_password_lay);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            HotNews mHotNews = list.get(position);
            vh.hot_news_title.setText(mHotNews.getTitle());
            if ("1".equals(mHotNews.getView_type())) {
                vh.img_arrow.setVisibility(View.GONE);
                vh.red_line.setVisibility(View.GONE);
                vh.line1.setVisibility(View.GONE);
                vh.line3.setVisibility(View.GONE);
                vh.line4.setVisibility(View.GONE);
                if (position == getCount() - 1) {
                    vh.line5.setVisibility(View.VISIBLE);
                } else {
                    vh.line5.setVisibility(View.GONE);
                }
                if (StyleManager.getInstance().isNightMode()) {
                    vh.hot_news_title.setTextColor(App.getInstance().getResources().getColor(R.color.night_item_news_bg));
                } else {
                    vh.hot_news_title.setTextColor(App.getInstance().getResources().getColor(R.color.day_item_title_text_color_right_gray));
                }

            } else {
                // Other rows show the arrow and red line. line1 and line2 are hidden only at
                // position 0, so the first row has no top separators, and line5 is always hidden.
                vh.img_arrow.setVisibility(View.VISIBLE);
                vh.red_line.setVisibility(View.VISIBLE);
                if (position == 0) {
                    vh.line1.setVisibility(View.GONE);
                    vh.line2.setVisibility(View.GONE);
                } else {
                    vh.line1.setVisibility(View.VISIBLE);
                    vh.line2.setVisibility(View.VISIBLE);
                }
                vh.line3.setVisibility(View.VISIBLE);
                vh.line4.setVisibility(View.VISIBLE);
                vh.line5.setVisibility(View.GONE);
                if (StyleManager.getInstance().isNightMode()) {
                    vh.hot_news_title.setTextColor(App.getInstance().getResources().getColor(R.color.night_row_title_text_color));
                } else {
                    vh.hot_news_title.setTextColor(App.getInstance().getResources().getColor(R.color.skin_111111_8ed7f8_night));
                }
            }
            return convertView;
        }

        public ArrayList<HotNews> getList() {
            return list;
        }

        public void setList(ArrayList<HotNews> list) {
            this.list = list;
        }


        public class ViewHolder {
            public TextView hot_news_title;
            public ImageView img_arrow;
            public ImageView red_line;
            private View line1;
            private View line2;
            private View line3;
            private View line4;
            private View line5;
        }
    }

    /**
     * Renders the user's subscriptions with a single row layout and reapplies the mode colours on
     * each bind.
     */
    class GovSubscriptionAdapter extends BaseAdapter {
        private List<Subscription> list;
        private Context context;

        public GovSubscriptionAdapter(Context context) {
            this.context = context;
        }

        public List<Subscription> getList() {
            return list;
        }

        public void setList(List<Subscription> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list != null && list.size() > 0 ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class Viewholder {
            private ImageView img_photo;
            private TextView tv_name;
            private TextView tv_likes;
            private View photo_frame;
        }

        public void initViewholder(Viewholder holder, View convertView) {
            holder.img_photo = (ImageView) convertView.findViewById(R.id.subscribe);
            holder.tv_name = (TextView) convertView.findViewById(R.id.lay_photo);
            holder.tv_likes = (TextView) convertView.findViewById(R.id.img_photo);
            holder.photo_frame = convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Viewholder holder;
            if (convertView == null) {
                holder = new Viewholder();
                // The same layout is inflated in both modes; night and day differ only through the
                // backgrounds and colours set below.
                convertView = LayoutInflater.from(context).inflate(R.layout.gov_subscription_night, null);
                initViewholder(holder, convertView);
            } else {
                // A recycled view whose tag is not a Viewholder is not reused; a fresh row is
                // inflated and bound instead.
                Object obj = convertView.getTag();
                if (obj instanceof Viewholder) {
                    holder = (Viewholder) obj;
                } else {
                    holder = new Viewholder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.gov_subscription_night, null);
                    initViewholder(holder, convertView);
                }
            }
            // Backgrounds and colours are set on every bind, so a recycled row always matches the
            // current mode.
            if (StyleManager.getInstance().isNightMode()) {
                holder.photo_frame.setBackgroundResource(R.drawable.search_res_bg);
                holder.tv_likes.setTextColor(getResources().getColor(R.color.night_item_subnum_text_color));
                holder.tv_name.setTextColor(Color.parseColor("#87a7b7"));
                convertView.setBackgroundResource(R.drawable.listensubject_icon_single_play_dark);
            } else {
                holder.photo_frame.setBackgroundResource(R.drawable.search_res_anim);
                holder.tv_likes.setTextColor(getResources().getColor(R.color.ask_text_gray));
                holder.tv_name.setTextColor(getResources().getColor(R.color.skin_999999_707f90_night));
                convertView.setBackgroundResource(R.drawable.listensubject_icon_right_white);
            }

            Subscription item = list.get(position);
            // An empty logo falls back to a placeholder drawable; otherwise
            // ImageUtils.loadBitmapOnlyWifi handles loading into the image view.
            if (CheckUtils.isEmptyStr(item.getOrg_logo())) {
                holder.img_photo.setImageResource(R.drawable.icon_write_sth);
            } else {
                ImageUtils.loadBitmapOnlyWifi(item.getOrg_logo(), holder.img_photo, false,0);
            }

            holder.tv_name.setText(item.getOrg_name());
            // Shows the count after a fixed prefix, so 12 likes display as "订阅数：12".
            holder.tv_likes.setText("订阅数：" + item.getOrg_likes());

            return convertView;
        }


    }

    /**
     * Does nothing; the list clicks on this screen go through the listeners installed in
     * initContentView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    /**
     * Returning false leaves a long press unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {

        return false;
    }

    /**
     * Does nothing; the next button is hidden in onCreate.
     */
    @Override
    protected void next() {

    }

    @Override
    protected View getCenterView() {

        View centerView;
        if (isNightMode) {
            centerView = inflater.inflate(R.layout.govser_layout, null);
        } else {
            centerView = inflater.inflate(R.layout.gov_subscription_item, null);
        }

        initContentView(centerView);
        return centerView;
    }

    @Override
    protected View getBottomView() {
        // This screen has no bottom view.
        return null;
    }

    @Override
    public String configDialogClickEventName() {
        return "";
    }

    @Override
    public void onFakeLogin(boolean isAttendLogin) {
        if (isAttendLogin) {
            if (layout_login != null) {
                layout_login.setVisibility(View.VISIBLE);
            }
            fullScrollHead();
        }
    }

    @Override
    public void onLoginSuccess() {
        if (layout_login != null) {
            layout_login.close();
        }
        getDataByWeb();
        UserDataManager.SynCollectAndCommentAndSubscribe(true, false, false, false, false);
    }

    @Override
    public boolean isManual() {
        return false;
    }

    @Override
    public void onLogged() {
    }

    @Override
    public void onDialogClose() {
        if (layout_login != null) {
            layout_login.setVisibility(View.VISIBLE);
        }
        fullScrollHead();
    }

    /**
     * Scrolls the recommendation panel to its top 100 ms later. Posting to the view lets
     * visibility changes made just before take effect first; before the views are bound, it does
     * nothing.
     */
    public void fullScrollHead() {
        if (sub_recommend_layout != null) {
            sub_recommend_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sub_recommend_layout.fullScroll(ScrollView.FOCUS_UP);
                }
            }, 100);
        }
    }
}
