/*
 * Launch screen: it adds itself to the shared activity list, then sets up update checks,
 * analytics, the shared image loader and the push service, and loads cached settings and user data
 * before asking the HTTP helper for the welcome ad. A handler posts the jump to the tab host
 * screen four seconds later. Tapping the ad image cancels that jump and opens the ad page instead,
 * and onDestroy drops anything still pending. The handler and the runnable are the state that ties
 * the timer, the click listener and teardown together.
 */
package com.torrato.www.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;

import com.melnedor.activity.base.POQDWelcomeBaseActivity;
import com.melnedor.constant.POQDConstant;
import com.melnedor.mqtt.MQTTService;
import com.melnedor.utils.ActivityManager;
import com.melnedor.utils.POQDActivityMethod;
import com.melnedor.utils.POQDHttpUtils;
import com.qdxwModel.afinal.annotation.view.ViewInject;
import com.qdxwModel.afinal.bitmap.FinalBitmap;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * @description 开机载入界面
 */
@SuppressLint("NewApi")
@TargetApi(9)
public class POQDWelcomeActivity extends POQDWelcomeBaseActivity {
    
    /**
     * Shows the welcome ad image; tapping it opens the ad, if there is one, instead of the timed
     * jump to the main screen.
     */
    @ViewInject(id = R.id.activity_welcome_layout_welcome_ImageView)
    ImageView activity_welcome_layout_welcome_ImageView;
    
    
    public POQDHttpUtils httpUtils = new POQDHttpUtils();
    private PushAgent mPushAgent;
    /**
     * Created during construction on the main thread, so it posts to the main looper; it holds the
     * delayed jump so that both the click listener and onDestroy can cancel it.
     */
    private Handler handler = new Handler();
    
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_layout);
        //加入窗台，利于结束程序
        ActivityManager.getInstance().addActivity(this);
        //进行app版本更新
        UmengUpdateAgent.update(this);
        //获取设备分辨率
        getDisplay_2();
        //允许网络请求低版本不报错
        if (Build.VERSION.SDK_INT > 9) {
            // permitAll lifts every thread policy check, so network calls made on the main thread
            // are not rejected; the check applies from API 10 up.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        //友盟的配置
        MobclickAgent.setDebugMode( true );
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
        //下载的图片的配置
        POQDConstant.finalBitmap = FinalBitmap.create(getApplicationContext());
        POQDConstant.finalBitmap.configLoadingImage(R.drawable.pic_small_default);
        //消息推送的服务启动
        Intent service = new Intent(getApplicationContext(),
                MQTTService.class);
        startService(service);
        //欢迎画面的广告图
        initWelcomeImageUrlParameters();
        cachePreferences();
        initCache();
        //获取用户的缓存信息；登陆信息
        getUserData();
        POQDHttpUtils.asynGet(this);
        POQDHttpUtils.asynGet(POQDConstant.DEVICE_ID);
        // Declared final so the anonymous click listener can capture it and pass this same
        // instance to removeCallbacks.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //主界面跳转
                POQDActivityMethod.welcomeDoActivity(POQDWelcomeActivity.this, POQDTabHostActivity.class);
            }
        };
        // 4000 ms: with no tap on an ad, the tab host screen opens four seconds after onCreate.
        handler.postDelayed(runnable, 4000);
        
        POQDHttpUtils.asynGet(this, activity_welcome_layout_welcome_ImageView);
        
        activity_welcome_layout_welcome_ImageView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // "noAd" marks that there is no ad to open, so the tap leaves the timed jump pending.
                if (!POQDConstant.FirstAdUrl.equals("noAd")) {
                    // Removing the pending jump stops it from firing while the ad page is open.
                    handler.removeCallbacks(runnable);
                    POQDActivityMethod.startActivityIntent(POQDWelcomeActivity.this, POQDSubscribeWebViewActivity.class,
                            POQDConstant.FirstAdUrl, " ", "false", "welcomeAd");
                }
            }
        });
        
        
    }
    
    @Override
    protected void onDestroy() {
        // A null token removes every callback and message on this handler, so the delayed jump
        // cannot start a screen after this one is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    
    @SuppressWarnings("unused")
    private String getUserFirstData() {
        // Returns the stored login_id, or "" if setUserData has never run; after it runs, the
        // value is "user_login_first".
        SharedPreferences sp = getSharedPreferences("user_login_first", Context.MODE_PRIVATE);
        String userName = sp.getString("login_id", "");
        return userName;
    }
    
    @SuppressWarnings("unused")
    private void setUserData() {
        final SharedPreferences sp = getSharedPreferences("user_login_first", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("login_id", "user_login_first").commit();
        
    }
    
}
