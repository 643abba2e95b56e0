/*
 * Shows the app's about screen. The layout is picked by night mode, the title bar's next button
 * gets an image that depends on the mode, and the current version name is printed. Three tap areas
 * each share a fixed entry through ShareManager after turning their own button number into a share
 * index. The next button opens a ShareDialog filled with the same id, title, description and link.
 * initViews runs after super.onCreate, which it relies on for the views it finds by id.
 */
package com.torrato.www.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.ShareDialog;
import com.torrato.www.base.App;
import com.torrato.www.entry.ShareEntry;
import com.torrato.www.manager.ShareManager;
import com.torrato.www.manager.StyleManager;

/**
 * 关于
 */
public class AboutActivity extends MActivity {

    private ImageView about_us_people;
    /**
     * Created once in initViews and reused by next(), which shows it only when it is not already
     * showing.
     */
    private ShareDialog shareDialog;

    private LinearLayout shareSina;
    private LinearLayout shareWeChat;
    private LinearLayout shareCircle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        showNextBtn();
        setTitle(R.string.update_right_text);
        if (StyleManager.getInstance().isNightMode()) {
            changeNextImage(R.drawable.btn_download_default);
        } else {
            changeNextImage(R.drawable.about_logo);
        }
        shareDialog = new ShareDialog(this, R.style.share_dialog);

        String versionName = CommonUtils.getCurrentVersionName(App.getInstance());
        TextView version = (TextView) findViewById(R.id.content);
        // Example: a version name of 2.3.1 is shown as "版本 : v2.3.1".
        version.setText("版本 : v" + versionName);
        about_us_people = (ImageView) findViewById(R.id.about_us_people);

        // Each of these areas is tied to a share number by its listener below: shareSina sends 3,
        // shareWeChat 1 and shareCircle 2.
        shareSina = (LinearLayout) findViewById(R.id.about_cut);
        shareWeChat = (LinearLayout) findViewById(R.id.about_logo);
        shareCircle = (LinearLayout) findViewById(R.id.about_version);

        shareSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                share(3);
            }
        });
        shareWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                share(1);
            }
        });
        shareCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                share(2);
            }
        });
    }

    /**
     * Builds the same fixed entry each time and maps the button number to the index doShare takes:
     * 3 becomes 2, 1 becomes 0 and 2 becomes 1, while any other value passes through unchanged.
     * These are the same indexes that AdWebActivity's script bridge puts in msg.arg1.
     */
    private void share(int pos) {
        ShareEntry shareEntry = new ShareEntry();
        shareEntry.setId("1");
        shareEntry.setTitle(App.getInstance().getString(R.string.app_version));
        shareEntry.setDesc(App.getInstance().getString(R.string.add_more_tips_text));
        shareEntry.setShare_url("http://share.example/share/down.php?pjcode=1_2017_02_70");
        if (pos == 3) {//微博
            pos = 2;
        } else if (pos == 1) {
            pos = 0;
        } else if (pos == 2) {
            pos = 1;
        }
        ShareManager shareManager = new ShareManager(mContext);
        shareManager.doShare(pos, shareEntry, false);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected View getCenterView() {
        // Night mode swaps the whole center layout instead of restyling it, so both layout files
        // must keep every id that initViews looks up.
        return isNightMode ? inflater.inflate(R.layout.about_layout_night, null)
                : inflater.inflate(R.layout.about_layout, null);
    }

    @Override
    protected void next() {
        if (!shareDialog.isShowing()) {
            shareDialog.setShareAboutData("1",
                    App.getInstance().getString(R.string.app_version),
                    App.getInstance().getString(R.string.add_more_tips_text),
                    "http://share.example/share/down.php?pjcode=1_2017_02_70");
            shareDialog.show();
        }
    }

}
