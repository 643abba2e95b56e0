/*
 * Hosts the app's three bottom tabs, each running its own Activity inside this TabActivity, and
 * owns the shared bottom bar. onCreate registers receivers for UI style changes, requests to open
 * the government tab, message counts and network changes, and onDestroy releases each of them.
 * Child screens call its public methods to show or hide the bar, show the red packet entry,
 * refresh the home channel on a repeated tap, or pass on permission results.
 */
package com.torrato.www.activity.ui;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.activity.pdframework.util.PollingUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.sensor.NetStateReceiver;
import com.torrato.www.activity.widget.MyTabHost;
import com.torrato.www.entry.MessageData;
import com.torrato.www.manager.OpenInsitutionManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.UIManager;
import com.torrato.www.manager.message.MessageDataUtils;
import com.torrato.www.redpacket.RedPacket;
import com.torrato.www.service.MessagePollingService;

import zenmero.premission.PermissionsUtils;

/**
 * 主界面：底部三个标签（首页、政务、我的），每个标签是一个子Activity，子Activity通过getParent()拿到它。
 */
public class HomeTabActivity extends TabActivity implements UIManager.OnUIChangeListener,
        OpenInsitutionManager.OpenCallBack {

    public static final String TAB_HOME = "home";
    public static final String TAB_GOV = "gov";
    public static final String TAB_MY = "my";

    private MyTabHost tabHost;
    private View bottomLayout;
    private ImageView redPacketView;
    private BroadcastReceiver openReceiver;
    private NetStateReceiver netStateReceiver;
    /**
     * Stores each broadcast MessageData through MessageDataUtils; the Intent must carry it under
     * "messageData".
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MessageDataUtils.getInstance().saveMessageData((MessageData) intent.getSerializableExtra("messageData"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_tab_layout);
        bottomLayout = findViewById(R.id.home_tab_bottom);
        redPacketView = (ImageView) findViewById(R.id.home_tab_redpacket);
        redPacketView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                redPacketView.setVisibility(View.GONE);
            }
        });
        // MyTabHost must be the view with the platform tabhost id, which TabActivity requires.
        tabHost = (MyTabHost) findViewById(android.R.id.tabhost);
        addTab(TAB_HOME, "首页", HomeActivity.class);
        addTab(TAB_GOV, "政务", GovCenterMainActivity.class);
        addTab(TAB_MY, "我的", MyActivity.class);
        // 再次点击首页标签时刷新当前频道
        tabHost.setOnReSelectTabListener(new MyTabHost.OnReSelectTabListener() {
            @Override
            public void onReSelect(int id, String tag) {
                // The tag given in addTab is also the LocalActivityManager id, so this finds the
                // home screen; it is null until that tab has been created, and the instanceof
                // check rejects null.
                Activity home = getLocalActivityManager().getActivity(TAB_HOME);
                if (TAB_HOME.equals(tag) && home instanceof HomeActivity) {
                    ((HomeActivity) home).refreshCurrentChannel();
                }
            }
        });
        UIManager.getInstance().registerUI(this, this);
        // 政务订阅页的“去订阅”会发来广播，切到政务标签
        openReceiver = OpenInsitutionManager.getInstance().register(this, this);
        // 消息数：MessagePollingService取回后广播，存下供“我的”页的红点
        registerReceiver(messageReceiver, new IntentFilter("com.peopledailychina.MESSAGERECEIVER"));
        // 网络变化：移动网络提示、断网时停止视频
        netStateReceiver = new NetStateReceiver(this);
        registerReceiver(netStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Starts periodic polling through MessagePollingService's action.
        PollingUtils.startPollingService(this, 0, MessagePollingService.class, MessagePollingService.ACTION);
        // Applied once at startup; later mode changes come through onUIChange.
        setStyle();
    }

    private void addTab(String tag, String label, Class<?> cls) {
        // Each tab's content is an Intent, so the tab's Activity is started inside this one and
        // kept by its LocalActivityManager under the tag.
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(label)
                .setContent(new Intent(this, cls)));
    }

    @Override
    protected void onDestroy() {
        UIManager.getInstance().unregisterUI(this);
        // Each receiver registered in onCreate is released here; leaving one out leaks it past
        // this Activity.
        OpenInsitutionManager.getInstance().unregister(this, openReceiver);
        unregisterReceiver(messageReceiver);
        unregisterReceiver(netStateReceiver);
        super.onDestroy();
    }

    private void setStyle() {
        StyleManager.getInstance().setItemBackground(bottomLayout);
    }

    @Override
    public void onUIChange(Intent intent) {
        setStyle();
    }

    /**
     * 政务中心已创建时通知它切换，否则留下标志，政务中心创建时读取
     */
    @Override
    public void open() {
        OpenInsitutionManager manager = OpenInsitutionManager.getInstance();
        if (manager.isCreate()) {
            manager.sendBroadReceiver(this, GovCenterMainActivity.class);
        } else {
            manager.setOpen(true);
        }
        // The tab switch happens in both branches, after the government screen has been told or
        // flagged.
        tabHost.setCurrentTabByTag(TAB_GOV);
    }

    /**
     * 显示底部标签栏
     */
    public void showBottom() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏底部标签栏（全屏播放视频时）
     */
    public void hideBottom() {
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * 刷新新闻时服务器给出红包，显示红包入口，点击后收起。红包活动本身不在本应用内。
     */
    public void showRedPacket(RedPacket redPacket) {
        // Only shows the entry; the click handler set in onCreate hides it again.
        redPacketView.setVisibility(View.VISIBLE);
    }

    /**
     * 子界面通过本界面申请的权限，结果交给PermissionsUtils
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super still runs first, and PermissionsUtils then dispatches the grant results.
        PermissionsUtils.permissionsGrantResultsNotify(permissions, grantResults);
    }
}
