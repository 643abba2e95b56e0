/*
 * Reacts to network-change broadcasts, using flags kept across broadcasts. On a connection it
 * resets the disconnect flag. If a download is running on mobile data, it pauses the download and
 * asks whether to continue. Otherwise, when on mobile data and the current top channel matches, it
 * shows a one-time toast. On a disconnect it stops any playing video, then either shows the
 * video's cover or detaches the player. Wifi re-arms the mobile toast. Closing a dialog re-arms
 * the dialog guard.
 */
package com.torrato.www.activity.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.ToastUtils;
import com.activity.video.PDVideoManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.LocalDialog;
import com.torrato.www.base.App;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.manager.MediaDownLoadManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.channel.ChannelDataUtils;
import com.torrato.www.utils.MLog;

/**
 * 广播接收者,接收网络状态
 */
public class NetStateReceiver extends BroadcastReceiver {
    /**
     * Used to build toasts and dialogs. The context passed to onReceive is not used for this.
     */
    private Context context;
    private boolean notShowDisconnectNet;//断网处理只做一次,重新联网后复位
    private boolean notShowDialog;//避免重复创建
    private boolean notShowMobileConnect;//移动网络提示,只弹第一次

    public NetStateReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (CommonUtils.isNetworkConnected(App.getInstance())) {
            if (CommonUtils.isMobileNetworkConnected(App.getInstance())) {
                MLog.i("net onReceive 111");
            }
            if (CommonUtils.isWifiConnected(App.getInstance())) {
                MLog.i("net onReceive 222");
            }
        } else {
            MLog.i("net onReceive 333");
        }
        // Worked out again on every broadcast, so it follows the channel the user is currently on.
        isTingSubject = isTingChannel();

        if (CommonUtils.isNetworkConnected(App.getInstance())) {
            // Re-arms the disconnect handling so that the next loss of network is handled again.
            notShowDisconnectNet = false;
            if (CommonUtils.isWifiConnected(App.getInstance())) {
                // Reaching wifi re-arms the mobile-data toast for the next switch back to mobile.
                notShowMobileConnect = false;
            }
            //有下载任务时,移动网络下弹出提示
            if (MediaDownLoadManager.getInStance(10).isTaskDownloading()) {
                // 初始化Dialog
                if (CommonUtils.isMobileNetworkConnected(App.getInstance()))
                    initDialog();
            } else if (CommonUtils.isMobileNetworkConnected(App.getInstance()) && isTingSubject && !notShowMobileConnect) {
                ToastUtils.show(App.getInstance(), "当前非wifi网络");
                // Setting this flag means the toast is not shown again on later mobile broadcasts
                // until wifi resets it.
                notShowMobileConnect = true;
            }
        } else {
            // The flag is set only on the not-playing branch. After playback is stopped here, a
            // later disconnect broadcast finds nothing playing and sets the flag.
            if (!notShowDisconnectNet) {
                if (PDVideoManager.getInstance().isPlaying()) {
                    // A view with a cover stays attached and shows its cover. A view without one
                    // is stopped and detached from the player.
                    if (PDVideoManager.getInstance().getCurrentVideoView().hasCover()) {
                        PDVideoManager.getInstance().stop();
                        PDVideoManager.getInstance().getCurrentVideoView()
                                .showCover();
                        ToastUtils.show(App.getInstance(), "当前非wifi网络11");
                    } else {
                        PDVideoManager.getInstance().stop();
                        PDVideoManager.getInstance().detach();
                        ToastUtils.show(App.getInstance(), "当前非wifi网络22");
                    }

                } else {
                    notShowDisconnectNet = true;
                }
            }

        }

    }

    /**
     * Inflates one of two layouts depending on night mode. The text goes into the view with id
     * img_right, and the toast is shown centred for a short time.
     */
    public void showMyToast(String txt) {
        View view;
        if (StyleManager.getInstance().isNightMode()) {
            view = LayoutInflater.from(context).inflate(R.layout.pd_live_media_layout, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.pay_layout, null);
        }
        TextView text = (TextView) view.findViewById(R.id.img_right);
        text.setText(txt);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * Result of isTingChannel from the latest broadcast. It is read only inside onReceive.
     */
    private boolean isTingSubject;

    /**
     * True only when a current top channel exists and its category id equals the string "61". A
     * null channel gives false.
     */
    public boolean isTingChannel() {
        TopChannel topChannel = ChannelDataUtils.getInstance().getCurrentTopChannel();
        if (topChannel != null && "61".equals(topChannel.getCategory_id())) {
            return true;
        }
        return false;
    }



    /**
     * Builds a new dialog asking whether to continue playback on mobile data. Video is stopped
     * only when the dialog is actually shown. "Continue" resumes playback, and "Cancel" only
     * closes the dialog.
     */
    private void initLiveDialog() {
        final LocalDialog dialog = new LocalDialog(context, R.style.dm_alert_dialog);
        Button left_btn = dialog.getLeft_btn();
        Button right_btn = dialog.getRight_btn();
        TextView title = dialog.getTitle();
        title.setText("当前非WIFI网络,是否继续播放");
        left_btn.setText("继续");
        right_btn.setText("取消");

        // A freshly built dialog is never showing yet, so notShowDialog is the real guard against
        // stacking dialogs across broadcasts.
        if (!dialog.isShowing()) {
            if (!notShowDialog) {
                dialog.show();
                notShowDialog = true;
                PDVideoManager.getInstance().stop();
            }
        }

        left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dialog.dismiss();
                PDVideoManager.getInstance().resume();

            }
        });
        right_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dialog.dismiss();
            }
        });
        // Any dismissal, whether by button or by back, clears the guard so a later dialog can
        // appear.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notShowDialog = false;
            }
        });
    }

    /**
     * 移动网络下有下载任务时,弹出是否继续下载的提示
     */
    private void initDialog() {
        // Same guard and dismiss handling as the playback dialog, but this one controls the
        // download manager instead.
        final LocalDialog dialog = new LocalDialog(context, R.style.dm_alert_dialog);
        Button left_btn = dialog.getLeft_btn();
        Button right_btn = dialog.getRight_btn();
        TextView title = dialog.getTitle();
        title.setText("当前非WIFI网络,下载可能消耗较多流量，是否继续");
        left_btn.setText("继续");
        right_btn.setText("取消");
        if (!dialog.isShowing()) {
            if (!notShowDialog) {
                dialog.show();
                notShowDialog = true;
                //用户选择前先暂停下载
                MediaDownLoadManager.getInStance(10).pauseDownload();
            }
        }
        left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dialog.dismiss();
                // "Continue" resumes the download that was paused when the dialog opened.
                MediaDownLoadManager.getInStance(10).continueDownload();

            }
        });
        right_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dialog.dismiss();
                // "Cancel" stops the download rather than leaving it paused.
                MediaDownLoadManager.getInStance(10).stopDownload();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notShowDialog = false;

            }
        });
    }
}
