/*
 * Settings screen that wires rows from a SettingAct helper to click handlers: it toggles push and
 * Wi-Fi image download, picks a font size from an action sheet, clears the cache, checks for
 * updates, and opens the feedback and about screens. Stored values live in SettingManager. Each
 * toggle reads the current value, writes its inverse and asks SettingAct to redraw. The cache size
 * is read on a worker thread and handed to the UI through mHandler, while clearing runs in an
 * AsyncTask. back() sets act to null, and later callbacks check it before touching views.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.act.SettingAct;
import com.torrato.www.activity.controller.CheckUpdateController;
import com.torrato.www.activity.widget.ActionSheetDialog;
import com.torrato.www.activity.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.torrato.www.activity.widget.ActionSheetDialog.SheetItemColor;
import com.torrato.www.activity.widget.ClearDialog;
import com.torrato.www.base.App;
import com.torrato.www.base.MThread;
import com.torrato.www.manager.PushSettingManager;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.utils.FileUtils;

import java.util.ArrayList;

public class SettingActivity extends MActivity implements View.OnClickListener {
    /**
     * Message code that the size-reading thread sends to mHandler once cacheSize has been filled
     * in.
     */
    public static final int GET_FILE_SIZE_SUCCEED = 1;
    private SettingAct act;
    private RelativeLayout mContentSize;
    private RelativeLayout mClearCache;
    private RelativeLayout mFeedback;
    private RelativeLayout mUpdate;
    private ImageView mPushImg;
    private ImageView mSwitchWifiImg;
    /**
     * Holds the Wi-Fi image setting as read just before the last toggle, not the new value.
     */
    private boolean wifiImg;
    private RelativeLayout mAbout;
    private LinearLayout ll_tuijian;
    private TextView version_code;
    /**
     * Holds the push setting as read before the last toggle; push() decides whether to start or
     * stop push from it.
     */
    private boolean isOpenPush;
    private TextView mFontSizeTv;
    TextView mCache_size;
    /**
     * Written by the worker thread in getFileSize and read on the main thread in mHandler; it
     * starts empty, so an unset result shows as 0B.
     */
    private String cacheSize = "";
    /**
     * Rebuilt by initDialog on every font-size tap.
     */
    ActionSheetDialog textSizeDialog;
    /**
     * Kept as a field so the delayed dismiss in clearCache and the one in onDestroy can both reach
     * it.
     */
    ClearDialog clearDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act must exist before initViews, which pulls every view from it; resetFontSize and
        // setVersion then rely on the views that initViews assigned, so this order has to stay.
        act = new SettingAct(this);
        initViews();
        // Starts the background size read early; the label is filled in later, when mHandler
        // receives the message.
        getFileSize();
        setListener();
        resetFontSize();
        setVersion();
    }

    /**
     * Created lazily on the first update check and reused for later ones.
     */
    private CheckUpdateController updateController;

    private void initViews() {
        hideNextBtn();
        setTitle(R.string.user_email);
        mContentSize = act.getmContentSize();
        mClearCache = act.getmClearCache();
        mFeedback = act.getmFeedback();
        mUpdate = act.getmUpdate();
        mPushImg = act.getmPushImg();
        mSwitchWifiImg = act.getmSwitchWifiImg();
        mAbout = act.getmAbout();
        mFontSizeTv = act.getmFontSizeTv();
        mCache_size = act.getmCache_size();
        version_code = act.getVersion_code();
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it binds to the
     * main thread's looper and handleMessage can set text on mCache_size.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == GET_FILE_SIZE_SUCCEED) {
                // An empty or null size string, for example when nothing was computed, is shown as
                // 0B.
                if (TextUtils.isEmpty(cacheSize)) {
                    mCache_size.setText("0B");
                } else {
                    mCache_size.setText(cacheSize);
                }

            }
        }

    };


    private void setListener() {
        mContentSize.setOnClickListener(this);
        mClearCache.setOnClickListener(this);
        mFeedback.setOnClickListener(this);
        mUpdate.setOnClickListener(this);
        mAbout.setOnClickListener(this);
        mSwitchWifiImg.setOnClickListener(this);
        mPushImg.setOnClickListener(this);
    }

    @Override
    protected View getCenterView() {
        // Inflated with no parent, so this call does not apply layout params from the XML root.
        View centerView = inflater.inflate(R.layout.simple_player_view, null);
        return centerView;
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void back() {
        // Clearing act first lets push, switchWifiImg and the clear-cache callback see that the
        // screen is leaving and skip their view updates.
        act = null;
        super.back();
    }


    @Override
    protected void next() {

    }


    @Override
    public void onClick(View view) {
        // Reports the click to the NetworkBench agent, then routes by view id to exactly one
        // handler.
        NBSEventTrace.onClickEvent(view);
        int id = view.getId();
        if (id == R.id.img_go4) {
            fontSize();
        } else if (id == R.id.about) {
            clearCache();
        } else if (id == R.id.night_mode) {
            feedback();
        } else if (id == R.id.img_go6) {
            appUpdate();
        } else if (id == R.id.app_video_endTime_left) {
            about();
        } else if (id == R.id.dpl9) {
            switchWifiImg();
        } else if (id == R.id.version_code) {
            push();
        }
    }

    private void jumpToRecommendActivity() {
        startActivity(new Intent(this, RecommendActivity.class));
    }

    private void push() {
        // Reads the stored value before flipping it; for example true here stores false, redraws
        // the switch and then calls stopPush.
        isOpenPush = SettingManager.getPushEnabled(this);
        if (act != null) {
            SettingManager.setPushEnabled(!isOpenPush, this);
            act.setOpenPushState();
        }

        // Branches on the value read before the toggle, and this step runs whether or not act is
        // set.
        if (isOpenPush) {
            PushSettingManager.stopPush(this);
        } else {
            PushSettingManager.startPush(this);
        }
    }

    private void switchWifiImg() {

        // Flipped and saved only while act is still set, after which SettingAct redraws the image
        // switch from the new value.
        wifiImg = SettingManager.getWifiDownloadImage(this);

        if (act != null) {
            SettingManager.setWifiDownloadImage(!wifiImg, this);
            act.setWifiDownloadImgState();
        }
    }

    private void fontSize() {

        // A fresh dialog is built each time, so its item color follows the current night-mode
        // state.
        initDialog();

        if (textSizeDialog != null) {
            textSizeDialog.show();
        }
    }

    private void clearCache() {
        try {
            // Does nothing while isSliding is true.
            if (!isSliding) {
                clearDialog = new ClearDialog(mContext, R.style.dm_alert_dialog);
                clearDialog.show();
                // The in-memory history list is dropped on the main thread before the file cleanup
                // starts.
                SystemManager.getInstance().setHistoryList(null);
                AsyncTask<Boolean, ArrayList<String>, Boolean> clearCacheTask = new AsyncTask<Boolean, ArrayList<String>, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Boolean... params) {
                        // Runs off the main thread; it always returns true, so onPostExecute never
                        // looks at the result.
                        FileUtils.clearCache();
                        return true;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        //1.4秒后关闭提示框
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Runs 1400 ms after the cleanup finishes, so the notice stays up
                                // for that long even when clearing is quick.
                                clearDialog.dismiss();
                            }
                        }, 1400);
                        //自动缓存占用空间为0
                        if (act != null) {
                            // The label is reset only while act is non-null, that is, before
                            // back() has run.
                            if (mCache_size != null) {
                                mCache_size.setText("0B");
                            }
                        }
                    }
                };
                // Runs through the NetworkBench instrumentation wrapper with an empty parameter
                // array; any exception thrown while setting this up is swallowed by the catch
                // below.
                NBSAsyncTaskInstrumentation.execute(clearCacheTask, new Boolean[0]);
            }
        } catch (Exception e) {

        }
    }

    private void setVersion() {
        // Shows the version name that CommonUtils reads for the application instance.
        version_code.setText(CommonUtils.getCurrentVersionName(App.getInstance()));
    }

    private void feedback() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
        // Slides the new screen in from the right while this one leaves to the left; about() uses
        // the same pair.
        overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
    }

    private void appUpdate() {
        if (updateController == null) {
            updateController = new CheckUpdateController(this, progress_layout);
        }
        // Passes the mode string unauto to the shared controller on every tap.
        updateController.getData("unauto");
    }

    private void about() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes the font label only when the returning screen reports RESULT_OK; other result
        // codes leave it as it is.
        if (resultCode == RESULT_OK) {
            resetFontSize();
        }
    }

    public void resetFontSize() {
        if (mFontSizeTv != null) {
            // Maps stored levels 1 to 5 onto a label; for example 3 shows font_text_abbr_3, and
            // any value outside 1 to 5 leaves the current text untouched.
            int size = SettingManager.getFontSize(this);
            switch (size) {
                case 1:
                    mFontSizeTv.setText(getString(R.string.font_text_abbr_1));
                    break;
                case 2:
                    mFontSizeTv.setText(getString(R.string.font_text_abbr_2));
                    break;
                case 3:
                    mFontSizeTv.setText(getString(R.string.font_text_abbr_3));
                    break;
                case 4:
                    mFontSizeTv.setText(getString(R.string.font_text_abbr_4));
                    break;
                case 5:
                    mFontSizeTv.setText(getString(R.string.from_share));
                    break;
                default:
                    break;
            }
        }
    }

    private void getFileSize() {
        new MThread() {

            @Override
            public void doTask() {
                // Runs in doTask of the MThread started below, then notifies the main thread
                // through mHandler instead of touching the view here.
                cacheSize = FileUtils.getAutoCacheSize();
                mHandler.sendEmptyMessage(GET_FILE_SIZE_SUCCEED);
            }

        }.start();
    }

    private void initDialog() {
        String text_0 = getResources().getString(R.string.font_text_1);
        String text_1 = getResources().getString(R.string.font_text_2);
        String text_2 = getResources().getString(R.string.font_text_3);
        String text_3 = getResources().getString(R.string.font_text_4);
        String text_4 = getResources().getString(R.string.font_text_abbr_0);

        // Display sizes of the five sheet items, one per item in order; item i writes level i+1,
        // so the item at size 18 stores 3.
        int[] textSize = new int[]{14, 16, 18, 20, 22};
        SheetItemColor sheetItemColor;
        if (StyleManager.getInstance().isNightMode()) {
            sheetItemColor = SheetItemColor.Night;
        } else {
            sheetItemColor = SheetItemColor.Blue;
        }
        // Built with cancelable set to false and canceled-on-touch-outside set to true; each item
        // saves its level, then redraws the label through resetFontSize.
        textSizeDialog = new ActionSheetDialog(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(text_0, sheetItemColor, textSize[0],
                        new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                SettingManager.setFontSize(1);
                                resetFontSize();
                            }
                        })
                .addSheetItem(text_1, sheetItemColor,
                        textSize[1], new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                SettingManager.setFontSize(2);
                                resetFontSize();
                            }
                        })
                .addSheetItem(text_2, sheetItemColor,
                        textSize[2], new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                SettingManager.setFontSize(3);
                                resetFontSize();
                            }
                        })
                .addSheetItem(text_3, sheetItemColor,
                        textSize[3], new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                SettingManager.setFontSize(4);
                                resetFontSize();
                            }
                        })
                .addSheetItem(text_4, sheetItemColor,
                        textSize[4], new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                SettingManager.setFontSize(5);
                                resetFontSize();
                            }
                        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses a clear-cache dialog that may still be showing, so it does not outlive the
        // activity window.
        if (clearDialog != null) {
            clearDialog.dismiss();
        }
        super.onDestroy();
    }
}
