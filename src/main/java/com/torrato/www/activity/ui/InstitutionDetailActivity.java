/*
 * Shows one institution's detail screen, identified by an id taken either from a VIEW deep link's
 * query parameters or from intent extras. Cached Institution2 data is read from a file first, and
 * the screen also hosts a LocalDetailFragment for the url. A network task with tag 15 then fetches
 * fresh data, which bindData shows and writes back to the cache. A floating subscribe button is
 * shown only while the permisson flag says overlay drawing is allowed and the institution is not
 * subscribed. Clicking that button sends a tag 9 request, whose result comes back through
 * bindData.
 */
package com.torrato.www.activity.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.fragment.LocalDetailFragment;
import com.torrato.www.activity.widget.FloatingWindow;
import com.torrato.www.entry.Institution2;
import com.torrato.www.entry.InstitutionAbout;
import com.torrato.www.entry.Subscription;
import com.torrato.www.http.IBindData3;
import com.torrato.www.http.NetTask3;
import com.torrato.www.manager.SubscribeManager;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

@SuppressLint({"ResourceAsColor", "NewApi"})
public class InstitutionDetailActivity extends MActivity implements IBindData3, View.OnClickListener {
    private View title_lay;
    private View lay_logo;
    private ImageView img_back;
    private ImageView img_about;
    private ImageView img_logo;
    private TextView tv_name;
    private TextView tv_likes;
    // Institution data from the cache file or from the tag 15 response; stays null when there is
    // no cache and no response yet.
    private Institution2 about;
    LocalDetailFragment web;
    // Cache file for about; null when the id is rejected, and then bindData skips the write-back.
    String path;
    String id;
    String name;
    String url;
    String logo;
    String likes;

    private FloatingWindow audioFloatWindow;
    private ImageView floatView;

    public String getUrl() {
        return url;
    }

    public void setUrl(String gov_url) {
        this.url = gov_url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    // True only once overlay drawing is known to be allowed; every floating window call is gated
    // on it.
    private boolean permisson = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MLog.i("LocalDetailActivity onCreate");
        super.onCreate(savedInstanceState);
        hideTitleView();
        // getIntentData must run first, because bindDataToView and doGetAboutData read id, name
        // and url; initView must precede bindDataToView, since setData writes into the views.
        getIntentData();
        initView();
        bindDataToView();
        doGetAboutData();

        // Below API 23 the flag is set directly; on 23+ without the permission, the settings
        // screen is opened with request code 10 and onActivityResult re-checks.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 10);
                permisson = false;
            } else {
                permisson = true;
            }
        } else {
            permisson = true;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        MLog.i("LocalDetailActivity onNewIntent");
        super.onNewIntent(intent);
        // 下面两个必须要，否则每次获取的都是第一次启动时的intent
        setIntent(intent);
        // Reruns the whole load chain for the new institution; bindDataToView replaces the
        // fragment rather than adding a second one.
        getIntentData();
        bindDataToView();
        doGetAboutData();
    }

    @Override
    protected void onResume() {
        MLog.i("LocalDetailActivity onResume");
        super.onResume();
        if (permisson) {
            checkSubscribed();
        }
    }

    @Override
    protected void onDestroy() {
        ImageUtils.releaseImage(img_logo);
        ImageUtils.releaseImage(img_back);
        ImageUtils.releaseImage(img_about);
        super.onDestroy();
    }

    public void checkSubscribed() {
        // Subscribed hides the floating button and not subscribed shows it, so the button's
        // visibility follows the local subscription state on every resume.
        boolean isSubscribed = SubscribeManager.getInstance().query(id);
        if (isSubscribed) {
            setFloatingWindowVisible(false);
        } else {
            setFloatingWindowVisible(true);
        }
    }

    public void initView() {
        img_back = (ImageView) findViewById(R.id.progress_layout);
        img_logo = (ImageView) findViewById(R.id.progress_msg);
        img_about = (ImageView) findViewById(R.id.title_lay);
        tv_name = (TextView) findViewById(R.id.lay_photo);
        tv_likes = (TextView) findViewById(R.id.img_photo);
        title_lay = findViewById(R.id.lv2);
        lay_logo = findViewById(R.id.progress_loading);

        img_back.setOnClickListener(this);
        img_logo.setOnClickListener(this);
        img_about.setOnClickListener(this);

    }

    // Copies name, likes and logo from about into the fields and views; with no about, only the
    // name from the intent is shown.
    private void setData() {
        if (about != null) {
            name = about.getName();
            likes = about.getLikes();
            logo = about.getLogo();
            tv_name.setText(name);
            tv_likes.setText("订阅量：" + likes);
            ImageUtils.loadBitmapOnlyWifi(logo, img_logo, false, 0);
            int count = 0;
            if (CheckUtils.isNoEmptyStr(likes)) {
                try {
                // For likes such as "1.5万", the text before the last 万 is parsed as a float,
                // giving 15000; "320" gives 320. Unparseable text leaves count at 0, because the
                // exception is swallowed.
                if (likes.contains("万")) {
                    likes = likes.substring(0, likes.lastIndexOf("万"));
                    float value = Float.parseFloat(likes);
                    count = (int) (10000 * value);
                } else {
                    count = Integer.parseInt(likes);
                }
                } catch (Exception e) {}
            }
            MLog.e("count===================" + count);
        } else {
            tv_name.setText(name);
        }

    }

    // A VIEW intent with a null uri leaves id, name and url at their previous values, as does any
    // exception, which is only printed.
    private void getIntentData() {
        try {
            String action = this.getIntent().getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = this.getIntent().getData();
                if (uri != null) {
                    id = uri.getQueryParameter("id");
                    name = uri.getQueryParameter("name");
                    url = uri.getQueryParameter("url");
                    // 设置启动来源
                    StatisticUtils.setLaunchDb("ZENMERO.GOV", StatisticsConstants.getPublicParams());

                }
            } else {
                id = this.getIntent().getStringExtra("institution_id");
                name = this.getIntent().getStringExtra("institution_name");
                url  = this.getIntent().getStringExtra("institution_url");

            }
            MLog.e(id);
            MLog.e(name);
            MLog.e(url);
            if(CheckUtils.isNoEmptyStr(url)&&url.contains("http://")&&url.contains("#")){
                url = url.substring(url.indexOf("#"));
                
            }
            MLog.s("-----------------gov_url" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindDataToView() {
        // The id only reaches the cache path when it is null or passes isPlainFileName, so
        // separators and dot names never form the file path.
        if (id == null || isPlainFileName(id)) {
            path = FileUtils.getInstitutionAboutFilePath(id);
            about =(Institution2) FileUtils.unserializeObject(path);
        } else {
            path = null;
            about = null;
        }
        setData();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        web = new LocalDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("institution_url",url);
        web.setArguments(bundle);
        // replace discards any earlier fragment in the container, so repeated onNewIntent calls do
        // not stack fragments.
        transaction.replace(R.id.img_back, web);
        transaction.commit();
    }

    // Rejects ".", "..", and any value containing '/', '\\' or NUL; an empty string passes.
    private static boolean isPlainFileName(String value) {
        return !".".equals(value) && !"..".equals(value)
                && value.indexOf('/') < 0 && value.indexOf('\\') < 0
                && value.indexOf('\0') < 0;
    }

    private void doGetAboutData() {
        // Tag 15 marks the about request, which bindData dispatches on.
        NetTask3 task = new NetTask3(this, 15);
        Object object[] = {id};
        if (!(task instanceof AsyncTask)) {
            task.execute(object);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, object);
        }
    }

    @Override
    protected void back() {
        try {
            // The floating button is hidden before leaving. When isAppRunning is false,
            // HomeActivity is started so the user does not simply exit. Exceptions are swallowed
            // so that super.back always runs.
            if(permisson){
                setFloatingWindowVisible(false);
            }
            if(SystemManager.getInstance().isAppRunning()){
                this.setResult(-1);
            }else{
                Intent intent = new Intent(this, HomeActivity.class);    
                startActivity(intent);  
            }
        } catch (Exception e) {
        }
        super.back();
    }

    @Override
    protected void next() {
        // 设置
        try {
            Intent intent = new Intent(getApplicationContext(),InstitutionSet.class);
            // InstitutionSet always receives a non-null institution, which is an empty
            // Institution2 when nothing has loaded.
            if(about==null){
                about = new Institution2();
            }
            intent.putExtra("institution", about);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
    }

    @Override
    protected View getCenterView() {
        // 中间布局
        return isNightMode ? inflater.inflate(R.layout.institutionset_night, null) : inflater.inflate(
                R.layout.institutionset, null);
    }

    @Override
    protected View getBottomView() {
        // 底部布局
        return null;
    }

    @Override
    public void bindData(int tag, Object object) {
        // 绑定网络请求的数据
        hideProgress();
        // hideProgress runs for every callback. The tag 9 toast does not look at object, so it
        // shows for any subscription callback.
        if (tag == 9) {
            toast("订阅成功");
            if(permisson){
                checkSubscribed();
            }
        }
        // Fresh data is written to the cache only when bindDataToView produced a path, so a
        // rejected id is never written.
        if (object != null && tag == 15) {
            InstitutionAbout institutionAbout = (InstitutionAbout) object;
            about = institutionAbout.getData();
            if (about != null) {
                setData();
                if (path != null) {
                    FileUtils.serializeObject(path, about);
                }
                MLog.s("-------------------about" + about.toString());
            }

        }
    }

    /**
     * 设置悬浮窗是否可见
     * 
     * @param isVisible
     *            true为可见，false为不可见
     */
    private void setFloatingWindowVisible(boolean isVisible) {
        // The window is built once and reused. Its click listener reads about, id, name and url at
        // click time, so it always uses the latest loaded data.
        if (audioFloatWindow == null) {
            audioFloatWindow = new FloatingWindow(this);
            floatView = new ImageView(this);
            floatView.setImageResource(R.drawable.listen_subject_next1_dark);
            audioFloatWindow.setView(floatView).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    Subscription temp=null;
                    if(about!=null){
                        // Without about, logo and likes are sent as empty strings.
                        temp = new Subscription(id,name,about.getLogo(),url,about.getLikes());
                    }else{
                        temp = new Subscription(id,name,"",url,"");
                    }
                    boolean isSubscribed = SubscribeManager.getInstance().query(id);
                    // is_del "1" asks for unsubscribing an already subscribed id, and "0" asks for
                    // subscribing.
                    if(isSubscribed){
                        temp.setIs_del("1");
                    }else{
                        temp.setIs_del("0");
                    }
                    // The progress stays visible until bindData receives tag 9 and hides it.
                    showProgress();
                    new NetTask3(InstitutionDetailActivity.this, 9).execute(temp);
                }
            }).build();
            audioFloatWindow.initGovViewPosition();
        }
        audioFloatWindow.setVisible(isVisible);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hidden while paused; onResume shows it again through checkSubscribed.
        if(permisson){
            setFloatingWindowVisible(false);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only the back and settings icons are handled; a click on img_logo falls to default and
        // does nothing.
        switch (v.getId()) {
        case R.id.progress_layout:
            back();
            break;
        case R.id.title_lay:
            next();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 matches the overlay request made in onCreate. The permission is re-read
        // rather than trusting resultCode, and granting it refreshes the floating button at once.
        if (requestCode == 10 && Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                permisson = false;
                Toast.makeText(this,
                        "您没有授权，部分功能无法开启",Toast.LENGTH_SHORT).show();
            } else {
                permisson = true;
                checkSubscribed();
            }
        }
    }

}
