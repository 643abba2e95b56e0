/*
 * Home-screen search bar: builds its child views from one of two inflated layouts, binds them once
 * in init, and applies day or night colors through setStyle. The hint text is a hot word kept in
 * preferences under "hot_word"; getHotWord refreshes it from the network only when the stored
 * last-fetch time has timed out, and onResume re-reads it. Tapping the bar opens SearchActivity,
 * and callers toggle the unread badge and the voice button. startVoice gates voice recognition
 * behind a permission check that may be routed through the hosting HomeTabActivity, so setFragment
 * must be called before that path is used.
 */
package com.torrato.www.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.PreferenceUtils;
import com.activity.pdframework.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.activity.listener.LifeCycleChangeListener;
import com.torrato.www.activity.ui.BaseActivity;
import com.torrato.www.activity.ui.HomeTabActivity;
import com.torrato.www.activity.ui.SearchActivity;
import com.torrato.www.base.App;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTask;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.AudioManagerUtils;
import com.torrato.www.utils.VoiceUtils;

import zenmero.premission.PermissionsResultAction;
import zenmero.premission.PermissionsUtils;

/**
 * 首页搜索条
 */
public class SearchView extends LinearLayout implements LifeCycleChangeListener {
    /**
     * Used for resource lookups, intents and the network task; every constructor assigns it before
     * init runs.
     */
    private Context context;
    /**
     * Host activity that startVoice uses for permission checks and toasts; only the
     * single-argument constructor assigns it.
     */
    public BaseActivity activity;
    /**
     * Supplied through setFragment; startVoice reads the parent of its activity when recording
     * permission is missing.
     */
    private BaseRecyclerFragment fragment;
    private View layoutView;
    private RelativeLayout searchLayout;
    private ImageView deleteIcon;
    private TextView searchText;
    private View selectAllLayout;
    private View dividerLine;
    /**
     * Cached night-mode flag, re-read from StyleManager by both initLayout and setStyle.
     */
    private boolean isNightMode;
    private RelativeLayout voiceIconLayout;
    private ImageView voiceIcon;
    /**
     * Unread-count badge, shown by setUnReadNumTv and hidden by setReadLayout.
     */
    private TextView unreadNumText;

    public SearchView(Context context) {
        super(context);
        //组件布局
        initLayout(context);
        // Requires the context to be a BaseActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (BaseActivity) context;
        // The inflated tree must be attached before init, because init finds every child through
        // this view's findViewById.
        this.addView(layoutView);
        this.context = context;
        init();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setFragment(BaseRecyclerFragment fragment) {
        this.fragment = fragment;
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Unlike the other constructors, this one always inflates search_layout whatever the
        // night-mode setting, and does not keep the view in layoutView.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.search_layout, null);
        this.addView(view);
        init();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
        this.addView(layoutView);
        this.context = context;
        init();
    }

    /**
     * Fetches the hot word with network task tag 17 only when the refresh interval has elapsed;
     * otherwise it does nothing and the text stays as last set.
     */
    public void getHotWord() {
        if (isOverDeadline()) {
            new NetTask(17, context, new NetCallBack() {

                @Override
                public void onSuccess(int tag, Object object, Result r) {
                    // The last-fetch time is updated only on success, so a failed or offline
                    // attempt is retried on the next call.
                    SystemManager.getInstance().setSearchKeyWordInterval(System.currentTimeMillis());
                    // The text comes from the stored preference, not from the response object, and
                    // is an empty string when nothing is stored.
                    searchText.setText(PreferenceUtils.getStringPreference("hot_word", "", App.getInstance()));
                }

                @Override
                public void onNetworkUnavailable(int tag) {
                }

                @Override
                public void onFailure(int tag, Throwable e, Result r) {
                }
            }).execute();
        }
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 判读 是否间隔6小时可访问热搜接口
     * true  可访问 , false 不可访问
     */
    private boolean isOverDeadline() {
        return CommonUtils.isTimeOut(SystemManager.getInstance().getSearchKeyWordInterval(), "six_hour");
    }


    @Override
    public void onResume() {
        // Re-reads the preference on every resume so the bar shows whatever hot word is currently
        // stored, even when getHotWord skipped its request.
        searchText.setText(PreferenceUtils.getStringPreference("hot_word", "", App.getInstance()));
    }

    @Override
    public void onPause() {

    }

    /**
     * @Title: init
     * @Description:初始化方法
     */
    private void init() {
        // Called from every constructor, so each new bar may trigger a hot-word request, subject
        // to the interval check.
        getHotWord();
        VoiceUtils voiceUtils = new VoiceUtils();
        // 语音搜索
        final VoiceUtils.VoiceCallBack voiceCallBack = new VoiceUtils.VoiceCallBack() {
            @Override
            public void onClickConfirm(String text) {
                Intent i = new Intent(context, SearchActivity.class);
                i.putExtra("flag", "system");
                i.putExtra("key_word", text);
                i.putExtra("type", false);
                i.putExtra("listen", "1");
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
            }

            @Override
            public void onCancelClick() {
                AudioManagerUtils.getInstance().preformFinish("voice_search_analysis");
            }
        };

        // These ids are looked up the same way whichever layout initLayout inflated, so both
        // layouts must contain them, or the listener and style calls below fail with a
        // NullPointerException.
        searchLayout = (RelativeLayout) findViewById(R.id.rb_dating);
        deleteIcon = (ImageView) findViewById(R.id.m_pager);
        searchText = (TextView) findViewById(R.id.search_lay);
        selectAllLayout = this.findViewById(R.id.cb_selectall1);
        dividerLine = findViewById(R.id.gdv);
        voiceIconLayout = (RelativeLayout) findViewById(R.id.recommend_institution_label);
        voiceIcon = (ImageView) findViewById(R.id.register_commit);
        unreadNumText = (TextView) findViewById(R.id.recommend_institution);
        searchText.setOnKeyListener(null);

        // Tapping the bar opens an empty text search (key_word "", listen "0", type true), unlike
        // the voice path. It then calls AudioManagerUtils.clearAll and records a HOME_SEARCH_BTN
        // click.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent i = new Intent(context, SearchActivity.class);
                i.putExtra("flag", "system");
                i.putExtra("key_word", "");
                i.putExtra("listen", "0");
                i.putExtra("type", true);
                context.startActivity(i);
                AudioManagerUtils.getInstance().clearAll();
                StatisticUtils.setClickDb("HOME_SEARCH_BTN", StatisticsConstants.getPublicParams());
            }
        });
        // Styling needs the fields bound above, so this call must stay after the findViewById
        // calls.
        setStyle();
    }

    /**
     * 隐藏
     */
    public void hide() {
        selectAllLayout.setVisibility(View.GONE);
    }

    /**
     * 显示
     */
    public void show() {
        selectAllLayout.setVisibility(View.VISIBLE);
    }

    /**
     * isShown is true only when this container and all its ancestors are visible, so a hidden
     * parent also makes this return false.
     */
    public boolean isVisible() {
        return selectAllLayout.isShown();
    }

    /**
     * Reads the current night-mode setting and recolors the views already bound. It can be called
     * again after a theme change, but it does not re-inflate the layout that initLayout chose.
     */
    public void setStyle() {
        RelativeLayout selectAllLayout = (RelativeLayout) findViewById(R.id.cb_selectall1);
        isNightMode = StyleManager.getInstance().isNightMode();
        if (isNightMode) {
            selectAllLayout.setBackgroundColor(context.getResources().getColor(R.color.night_detail_comment_num_color));
            searchLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.skin_bg_top_s_night));
            deleteIcon.setImageResource(R.drawable.skin_btn_del_night);
            searchText.setTextColor(context.getResources().getColor(R.color.primary_text_disabled_material_dark));
            voiceIcon.setImageResource(com.torrato.www.R.drawable.voice_news_icon_night);
        } else {
            selectAllLayout.setBackgroundColor(context.getResources().getColor(R.color.skin_555555_87a7b7_night));
            searchLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.skin_bg_top_s));
            deleteIcon.setImageResource(R.drawable.listensubject_icon_downloaded_dark);
            searchText.setTextColor(context.getResources().getColor(R.color.skin_333333_8ed7f8_night));
            voiceIcon.setImageResource(com.torrato.www.R.drawable.voice_news_icon_day);
        }
        // The divider's look is delegated to StyleManager in both themes.
        StyleManager.getInstance().setItemDividLine(dividerLine);
    }

    /**
     * 初始化组件布局
     */
    private void initLayout(Context context) {
        // Day mode inflates search_layout and night mode inflates select_channel_item; the choice
        // is fixed once the view is constructed.
        isNightMode = StyleManager.getInstance().isNightMode();
        if (!isNightMode) {
            layoutView = LayoutInflater.from(context).inflate(R.layout.search_layout, null);
        } else {
            layoutView = LayoutInflater.from(context).inflate(R.layout.select_channel_item, null);
        }
    }


    /**
     * Shows the badge with the caller's text exactly as given; no number formatting or zero check
     * is done here.
     */
    public void setUnReadNumTv(String data) {
        unreadNumText.setText(data);
        unreadNumText.setVisibility(View.VISIBLE);
    }

    public void setReadLayout() {
        // SearchViewContactView calls this when news reading starts or stops, which clears the
        // badge.
        unreadNumText.setVisibility(View.GONE);
        unreadNumText.setText("0");
    }

    /**
     * 设置语音按钮是否显示
     */
    public void setVoiceIcon(int isShow) {
        // isShow is passed straight to setVisibility, so callers pass View.VISIBLE, View.INVISIBLE
        // or View.GONE.
        voiceIconLayout.setVisibility(isShow);
    }

    public void startVoice(VoiceUtils voiceUtils, VoiceUtils.VoiceCallBack voiceCallBack) {
        // If the recording permissions are already granted, the recognizer is created under
        // "voiceSearch" and started at once. Otherwise permission is requested through the parent
        // of the fragment's activity when that parent is a HomeTabActivity; any other parent, or a
        // denial, only shows a toast.
        if (PermissionsUtils.checkPermission(activity, PermissionsUtils.XunFeiNeedPermissions)) {
            voiceUtils.create(activity, "voiceSearch", voiceCallBack);
            if (voiceUtils != null)
                voiceUtils.start();
        } else {
            // Requires setFragment to have been called; getParent returns the activity that embeds
            // the fragment's activity.
            Activity mMainActivity = fragment.getMActivity().getParent();
            if (mMainActivity instanceof HomeTabActivity)
                PermissionsUtils.requestXunFeiNeedPermissions(mMainActivity, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        voiceUtils.create(activity, "voiceSearch", voiceCallBack);
                        if (voiceUtils != null)
                            voiceUtils.start();
                    }

                    @Override
                    public void onDenied(String permission) {
                        ToastUtils.show(activity, "由于您没有授权录音等权限,语音搜索等功能无法正确使用");
                    }
                });
            else
                ToastUtils.show(activity, "由于您没有授权录音等权限,语音搜索等功能无法正确使用");
        }
    }

}
