/*
 * Shows a full-screen launch cover, then moves on to HomeTabActivity exactly once. CoverAct holds
 * the views and the ad state (whether an ad is present and whether it was clicked).
 * AppCoverManager starts things off: when its listener fires, initCoverData has
 * CoverFileController fetch the cover and starts a delay timer. The timer, the skip button,
 * onResume after an ad visit and back() all decide from that ad state whether to go home. Every
 * path into HomeTabActivity passes the isIntent guard, so no matter which of them fires first, the
 * home screen opens only once.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.activity.pdframework.util.PreferenceNoClearUtils;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.act.CoverAct;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeAdvert4ViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeFocusImgViewHolder;
import com.torrato.www.activity.controller.CoverFileController;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.controlstatistics.utils.Statistics;
import com.torrato.www.utils.AppCoverManager;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.util.HashMap;

public class CoverPageActivity extends BaseActivity {

    private ImageView skipAd;
    private ImageView mCoverView;
    private MyImageView coverBottom;
    /**
     * Delay in milliseconds before the timer in intent() checks for an ad; 1800 gives the cover
     * 1.8 seconds. It is public and static, so any change affects every later launch in the
     * process.
     */
    public static long DELAY_LOAD_TIME = 1800;
    private CoverAct act;
    private boolean firstInstall;
    private ImageView first_icon;
    private String channel;
    private CoverFileController controller;
    /**
     * Set before startActivity, so the timer, the skip button and onResume can all call the
     * navigation methods and only the first call has any effect.
     */
    private boolean isIntent = false;// 阻止该界面多次跳转主界面的标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.coverpage);
        // One exception here skips the rest of the setup steps, including listeners and init(),
        // but the static view-holder flags below are still reset.
        try {
            NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(this);
            firstInstall = SystemManager.isFirstInstall(getApplicationContext());
            act = new CoverAct(CoverPageActivity.this);
            initViews();
            setListener();
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseTypeAdvert4ViewHolder.NOANIMATION = false;
        BaseTypeFocusImgViewHolder.isDo = false;
        BaseTypeAdvert4ViewHolder.isNewsHasFocus = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageUtils.releaseImage(coverBottom);
        System.gc();
    }

    private void initViews() {
        mCoverView = act.getmCoverView();
        skipAd = act.getSkipAd();
        mCoverView = act.getmCoverView();
        mCoverView.setImageResource(R.drawable.off);
        first_icon = act.getFirst_icon();
        // The channel comes from the manifest meta-data and becomes the prefix of the preference
        // key in isShow().
        channel = CommonUtils.getMetaValue(this, "UMENG_CHANNEL");
        first_icon.setVisibility(View.VISIBLE);
        if ("m360".equals(channel)) {
        }
        if ("huawei".equals(channel)) {
        }
        if ("baidu".equals(channel)) {
        }
        first_icon.setVisibility(View.GONE);
        DeviceParameter.initDisplayHeight(this);
    }

    /**
     * Counts showings per channel and app version, using a key such as channel "baidu" with
     * versionCode 12 giving "baidu12" (a null channel gives "null12"). Stored values 0, 1 and 2
     * return true and are raised to 1, 2 and 3. Once the value is 3 it returns false and is no
     * longer written.
     */
    private boolean isShow() {
        boolean flag = false;
        int versionCode = CommonUtils.getCurrentVersionCode(this);
        int show = PreferenceNoClearUtils.getIntPreference(channel + versionCode, 0, this);
        if (show < 3) {
            flag = true;
            show++;
            PreferenceNoClearUtils.saveIntPreference(channel + versionCode, show, this);
        }
        return flag;
    }

    /**
     * After the delay, goes home only if no ad is on screen. If an ad is shown, leaving is left to
     * the skip button, back() or onResume.
     */
    private void intent() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!act.isHaveAdv()) {
                    intoHomeActivity();
                }

            }
        }, DELAY_LOAD_TIME);// 开机图片延时
    }

    /**
     * The controller is created on the first call and reused afterwards, so the click listener and
     * later fetches talk to the same instance.
     */
    private void getData() {
        if (controller == null) {
            controller = new CoverFileController(act);
        }
        controller.getData();
    }

    private void setListener() {
        mCoverView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Acts only when an ad is showing, has not been handled yet and has a non-empty
                // link. It records the ad click through the controller and then opens the target.
                if (act.isHaveAdv() && act.isClickAdv() == false
                        && !CheckUtils.isEmptyStr(act.getNews_link())) {
                    controller.setCoverAdvert();
                    clickIntent();
                }

            }
        });

        skipAd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);

                // The clickAdv check stops the skip button from navigating after an ad target has
                // already been handled. The flag is then set so that later checks see the ad as
                // handled.
                if (!act.isClickAdv()) {
                    intoHomeActivity();
                    act.setClickAdv(true);
                }

            }
        });
    }

    /**
     * Calls finish() after starting the home screen so that back does not return to the cover.
     */
    public void intoHomeActivity() {
        try {
            if (!isIntent) {
                isIntent = true; // 防止多次跳转
                Intent intent = new Intent(this, HomeTabActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same body as intoHomeActivity and shares the isIntent guard, so together the two methods
     * still open the home screen only once.
     */
    public void initoHomeActivityAfterWriteSetting() {
        try {
            if (!isIntent) {
                isIntent = true; // 防止多次跳转
                Intent intent = new Intent(this, HomeTabActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the ad link through DetailsDispatcher and sets clickAdv from the returned type. For
     * types 0, 10 and 11 it is false, so onResume does not leave and the cover can be clicked
     * again. Any other type, for example 3, sets it true, so returning here makes onResume go
     * home.
     */
    private void clickIntent() {
        HashMap<String, String> extension = new HashMap<String, String>();
        extension.put("id", act.getRedirect_id());
        extension.put("title", act.getCoverName());
        int type = DetailsDispatcher.doJump(act.getContext(), "0",
                act.getNews_link(),
                "", "", extension);
        if (type == 0 || type == 11 || type == 10) {
            act.setClickAdv(false);
        } else {
            act.setClickAdv(true);
        }
    }

    @Override
    protected void back() {
        try {
            // Marking the ad as present and clicked makes the onResume condition true if this
            // screen comes back to the foreground. The same flags also disable the skip button and
            // the cover click.
            act.setClickAdv(true);
            act.setHaveAdv(true);
            // The quit record and the stop of the statistics service are best-effort; exceptions
            // are swallowed so that super.back() always runs.
            StatisticUtils.setQuitDb("QUIT", StatisticsConstants.getPublicParams());
            Statistics.stopStatisticService(this);
        } catch (Exception e) {
        }
        super.back();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from an ad target with clickAdv true goes straight to the home screen.
        if (act.isHaveAdv() && act.isClickAdv()) {
            intoHomeActivity();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs once AppCoverManager reports it is done. It starts the cover fetch first, then the
     * delay timer.
     */
    void initCoverData() {
        MLog.s("AppCoverManager::initCoverData");
        getData();
        intent();
    }

    void init() {
        AppCoverManager.getInstance().init(this, mCoverView, new AppCoverManager.AppInfoListener() {
            @Override
            public void onAppInfoFinish() {
                initCoverData();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission result to the same AppCoverManager singleton that init() uses.
        AppCoverManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
