/*
 * Holds the state of the live room being shown in static fields (article id, live type, paging
 * ids, status, video id) and offers static helpers that bind images, times and end labels to
 * views. Playback starts at playVideoByLiveState, which may first ask for confirmation on a mobile
 * network. It then calls play, which fetches counts through a NetTask with what 31; playWitch
 * picks the live entry's number, and playVideo builds the PDVideo and wires the cover,
 * floating-view and screen-change listeners. Status polling is tied to a LiveRoomActivity:
 * register creates the receiver and starts the polling service, stopStatusService undoes both, and
 * each broadcast stores the counts and asks for a UI refresh.
 */
package com.torrato.www.manager.live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.activity.pdframework.util.PollingUtils;
import com.activity.pdframework.util.TimeUtils;
import com.activity.pdframework.util.ToastUtils;
import com.activity.video.FloatingViewHelper;
import com.activity.video.OnChangeScreenListener;
import com.activity.video.PDVideo;
import com.activity.video.PDVideoManager;
import com.activity.video.PDVideoStateChangeListener;
import com.activity.video.PDVideoView;
import com.torrato.www.R;
import com.torrato.www.activity.ui.LiveRoomActivity;
import com.torrato.www.activity.widget.LocalDialog;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.base.App;
import com.torrato.www.entry.DataCount;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTask;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.UIManager;
import com.torrato.www.manager.datacounts.DataCountsDBManager;
import com.torrato.www.manager.datacounts.DataCountsUtils;
import com.torrato.www.service.LiveStatusPollingService;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;

public class LiveDataUtils {

    public final static String GUEST = "GUEST";// 访客
    public final static String ADMIN = "ADMIN";// 管理员
    public final static String HOST = "HOST";// 主持人
    /**
     * Key under which the status broadcast carries the serializable DataCount list that
     * StatusReceiver.onReceive reads.
     */
    public static final String STATUSDATA = "statusData";

    /**
     * The paging ids are static, so every caller shares one pair; clear() resets both to "" rather
     * than null.
     */
    private static String maxId;
    private static String sinceId;
    private static String curArticleId;
    private static String curLiveType;
    /**
     * Stays 0 until setCurLiveStatus is called.
     */
    private static int curLiveStatus = 0;
    private static String curVideoId;
    private static LiveDataUtils utils;
    /**
     * Null until register() runs; startStatusService and stopStatusService do nothing while it is
     * null.
     */
    private StatusReceiver statusReceiver;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static LiveDataUtils getInstance() {
        if (utils == null) {
            utils = new LiveDataUtils();
        }
        return utils;
    }

    public static int getCurLiveStatus() {
        return curLiveStatus;
    }

    public static void setCurLiveStatus(int liveStatus) {
        LiveDataUtils.curLiveStatus = liveStatus;
    }

    public static String getMaxId() {
        return maxId;
    }

    public static void setMaxId(String maxId) {
        LiveDataUtils.maxId = maxId;
    }

    /**
     * Returns "" in place of null, so callers always get a non-null string, unlike getMaxId which
     * can return null before anything is set.
     */
    public static String getSinceId() {
        if (sinceId == null) {
            return "";

        } else {
            return sinceId;
        }
    }

    public static void setSinceId(String sinceId) {
        LiveDataUtils.sinceId = sinceId;
    }

    public static String getCurVideoId() {
        return curVideoId;
    }

    public static void setCurVideoId(String curVideoId) {
        LiveDataUtils.curVideoId = curVideoId;
    }

    /**
     * Passes straight through to getLiveWeb; the NetTask receives the ids in the order articleId,
     * liveType, sinceId, maxId, with the result delivered to action.
     */
    public void getLiveData(int what, String articleId, String liveType, String sinceId, String maxId, NetCallBack action, Context context) {
        getLiveWeb(what, articleId, liveType, sinceId, maxId, action, context);
    }

    private void getLiveWeb(int what, String articleId, String liveType, String sinceId, String maxId, NetCallBack action, Context context) {
        NetTask task = new NetTask(what, context, action);


        task.execute(articleId, liveType, sinceId, maxId);
    }


    public static String getCurLiveType() {
        return curLiveType;
    }

    public static void setCurLiveType(String curLiveType) {
        LiveDataUtils.curLiveType = curLiveType;
    }

    public static String getCurArticleId() {
        return curArticleId;
    }

    public static void setCurArticleId(String curArticleId) {
        LiveDataUtils.curArticleId = curArticleId;
    }


    /**
     * After this, getMaxId returns "" instead of null, and getSinceId returns "" as it would for
     * null.
     */
    public static void clear() {
        LiveDataUtils.setMaxId("");
        LiveDataUtils.setSinceId("");
    }

    /**
     * An empty url hides the image with GONE; otherwise it is shown with margins of 8 dp top and 4
     * dp bottom for a reference, or 12 dp and 6 dp otherwise. The layout params are cast to
     * RelativeLayout.LayoutParams, so the image must sit in a RelativeLayout or the cast throws
     * ClassCastException. The Wi-Fi-only setting is read and passed to the loader together with
     * ratio.
     */
    public static void setImage(Context context, ImageView img, String url, float ratio, boolean isReference) {
        if (CheckUtils.isNoEmptyStr(url)) {
            boolean isOnlyWifi = SettingManager.getWifiDownloadImage(context);
            img.setVisibility(View.VISIBLE);
            if (isReference) {
                MLog.i("setImage url=" + url);
                MLog.i("setImage ratio=" + ratio);
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
                relativeLayoutParams.setMargins(0, DeviceParameter.dip2px(context, 8), 0, DeviceParameter.dip2px(context, 4));
                img.setLayoutParams(relativeLayoutParams);
            } else {
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
                relativeLayoutParams.setMargins(0, DeviceParameter.dip2px(context, 12), 0, DeviceParameter.dip2px(context, 6));
                img.setLayoutParams(relativeLayoutParams);
            }
            ImageUtils.loadBitmapOnlyWifi(url, img, isOnlyWifi, R.drawable.pic_default_new, ratio);
        } else {
            img.setVisibility(View.GONE);
        }


    }

    /**
     * Same as setImage, except that the layout params are cast to LinearLayout.LayoutParams and
     * the placeholder drawable follows night mode.
     */
    public static void setImageLinear(Context context, ImageView img, String url, float ratio, boolean isReference) {
        if (CheckUtils.isNoEmptyStr(url)) {
            boolean isOnlyWifi = SettingManager.getWifiDownloadImage(context);
            img.setVisibility(View.VISIBLE);
            if (isReference) {
                MLog.i("setImage url=" + url);
                MLog.i("setImage ratio=" + ratio);
                LinearLayout.LayoutParams relativeLayoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();
                relativeLayoutParams.setMargins(0, DeviceParameter.dip2px(context, 8), 0, DeviceParameter.dip2px(context, 4));
                img.setLayoutParams(relativeLayoutParams);
            } else {
                LinearLayout.LayoutParams relativeLayoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();
                relativeLayoutParams.setMargins(0, DeviceParameter.dip2px(context, 12), 0, DeviceParameter.dip2px(context, 6));
                img.setLayoutParams(relativeLayoutParams);
            }
            if (StyleManager.getInstance().isNightMode()) {
                ImageUtils.loadBitmapOnlyWifi(url, img, isOnlyWifi, R.drawable.pic_default_new_night, ratio);

            } else {
                ImageUtils.loadBitmapOnlyWifi(url, img, isOnlyWifi, R.drawable.pic_default_new, ratio);

            }
        } else {
            img.setVisibility(View.GONE);
        }
    }

    /**
     * If formatting throws, the text is cleared but visibility is left as it was, so a hidden view
     * stays hidden.
     */
    public static void setFormatTime(TextView tvTime, long extractTime) {
        try {
            String timeString = TimeUtils.getTimeDisplayForLive(extractTime);
            tvTime.setText(timeString);
            tvTime.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            tvTime.setText("");
        }

    }

    /**
     * Returns the num of the first DataCount whose type equals DataCount.TYPE_LIVE, or -1 when
     * data is null or has no such entry; for example, a list of an entry of another type followed
     * by a live entry with num 2 gives 2.
     */
    public static int playWitch(ArrayList<DataCount> data) {
        int result = -1;
        if (data != null) {
            for (DataCount dataCount : data) {
                if (DataCount.TYPE_LIVE.equals(dataCount.getType())) {
                    result = dataCount.getNum();
                    break;
                }
            }
        }
        return result;

    }

    /**
     * Requests counts with what 31 and the current article id, the video id and the current live
     * type. In onSuccess, a playWitch result of 1 plays liveUrl with delay -1 and, 1000 ms later,
     * shows the cover and a please-try-later toast; 2 plays liveUrl with delayTime; 3 plays
     * replayUrl with delayTime. Any other value, including -1, starts nothing, and
     * network-unavailable or failure callbacks do nothing.
     */
    public static void play(final Activity context, final View videoCoverView, final MyImageView imageView, final FloatingViewHelper floatingViewHelper, final String videoId, final String title, final String coverImageUrl, final String liveUrl, final String replayUrl, final long delayTime) {
        NetTask netTask = new NetTask(31, context, new NetCallBack() {
            @Override
            public void onNetworkUnavailable(int what) {
            }

            @Override
            public void onSuccess(int what, Object object, Result result) {

                // The string status is only written to the log; the choice below uses the fetched
                // list instead.
                String liveStatus = DataCountsUtils.getInstance().getLiveStringStatus(LiveDataUtils.getCurArticleId());

                // The callback object is cast unchecked to a DataCount list; a null object gives
                // playWitch null and so -1.
                ArrayList<DataCount> data = (ArrayList<DataCount>) object;
                MLog.i("live playVideoByLiveState=" + liveStatus + ",liveUrl=" + liveUrl + ",,,data=" + data);
                switch (playWitch(data)) {
                    case 1:
                        final PDVideoView pdVideoView = playVideo(context, floatingViewHelper.getStickView(), videoCoverView, imageView, floatingViewHelper, videoId, title, coverImageUrl, liveUrl, replayUrl, liveUrl, -1);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                pdVideoView.setCover(videoCoverView);
                                pdVideoView.showCover();
                                imageView.setVisibility(View.VISIBLE);
                                if (StyleManager.getInstance().isNightMode()) {
                                    ImageUtils.loadBitmapOnlyWifi(coverImageUrl, imageView, App.isOnlyWifiForDetail, R.drawable.pic_default_new_night);
                                } else {
                                    ImageUtils.loadBitmapOnlyWifi(coverImageUrl, imageView, App.isOnlyWifiForDetail, R.drawable.pic_default_new);
                                }
                                ToastUtils.show(context, "让我再飞一会儿，请稍后再试");
                            }
                        }, 1000);
                        break;
                    case 2:
                        playVideo(context, floatingViewHelper.getStickView(), videoCoverView, imageView, floatingViewHelper, videoId, title, coverImageUrl, liveUrl, replayUrl, liveUrl, delayTime);
                        break;
                    case 3:
                        playVideo(context, floatingViewHelper.getStickView(), videoCoverView, imageView, floatingViewHelper, videoId, title, coverImageUrl, liveUrl, replayUrl, replayUrl, delayTime);
                        break;
                }
            }

            @Override
            public void onFailure(int what, Throwable t, Result result) {

            }
        });
        netTask.execute(LiveDataUtils.getCurArticleId(), videoId, LiveDataUtils.getCurLiveType());
    }

    /**
     * showDialog only matters on a mobile network: there, "继续" waits 1000 ms before calling play
     * and dismisses the dialog at once, while "取消" only dismisses it. Without a mobile connection,
     * or with showDialog false, play is called directly.
     */
    public static void playVideoByLiveState(final Activity context, final ViewGroup videoContainer, final View videoCoverView, final MyImageView imageView, final FloatingViewHelper floatingViewHelper, final String videoId, final String title, final String coverImageUrl, final String liveUrl, final String replayUrl, final long delayTime, boolean showDialog) {

        if (showDialog) {
            if (CommonUtils.isMobileNetworkConnected(App.getInstance())) {
                final LocalDialog dialog = new LocalDialog(context, R.style.dm_alert_dialog, "当前非WIFI网络,是否继续播放","继续","取消");
                dialog.getLeft_btn().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                play(context, videoCoverView, imageView, floatingViewHelper, videoId, title, coverImageUrl, liveUrl, replayUrl, delayTime);
                            }
                        }, 1000);
                        dialog.dismiss();
                    }
                });
                dialog.getRight_btn().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The dialog is shown only for a non-null context.
                if (context != null) {
                    dialog.show();
                }

            } else {
                play(context, videoCoverView, imageView, floatingViewHelper, videoId, title, coverImageUrl, liveUrl, replayUrl, delayTime);
            }
        } else {
            play(context, videoCoverView, imageView, floatingViewHelper, videoId, title, coverImageUrl, liveUrl, replayUrl, delayTime);
        }
    }

    /**
     * Sizes videoContainer with a 1 and 9/16 pair, then mounts the player on floatingViewHelper's
     * stick view rather than on videoContainer. Returns null when the manager yields no view, in
     * which case no cover or listener is set.
     */
    public static PDVideoView playVideo(final Activity context, final View videoContainer, View videoCoverView, final MyImageView imageView, final FloatingViewHelper floatingViewHelper, String id, String title, String coverImageUrl, String liveUrl, String replayUrl, String url, long delayTime) {
        ImageUtils.setViewSize(videoContainer, 1, 9f / 16);
        final PDVideo pdVideo = new PDVideo();
        pdVideo.setId(id);
        pdVideo.setUrl(url);
        pdVideo.setTitle(title);
        PDVideoStateChangeListener listener = new PDVideoStateChangeListener() {

            @Override
            public void onComplete() {
                // After completion, the play icon's click handler is replaced so that a tap
                // restarts the current video through the manager.
                PDVideoManager.getInstance().getCurrentVideoView().setPlayIvClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PDVideoManager.getInstance().reStart();
                    }
                });
                MLog.i(" live video onComplete url = " + pdVideo.getUrl());
            }

            @Override
            public void onError(int what, int extra) {
                MLog.i("onError what=" + what + "extra=" + extra);
            }

            // Resume, play and restart each hide the play icon so it does not overlay running
            // video.
            @Override
            public void onResume() {
                PDVideoManager.getInstance().hidePlayIcon();
            }

            @Override
            public void onPlay() {
                MLog.i(" live video onPlay url = " + pdVideo.getUrl());
                PDVideoManager.getInstance().hidePlayIcon();
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRestart() {
                PDVideoManager.getInstance().hidePlayIcon();
            }

            @Override
            public void onStop() {
            }
        };
        PDVideoView pdVideoView;
        // Both branches make the same call, so url and delayTime do not change which call is made
        // here; delayTime is passed to the manager in either case.
        if (delayTime >=0 && !TextUtils.isEmpty(url)) {
            pdVideoView = PDVideoManager.getInstance().play(context, (ViewGroup) floatingViewHelper.getStickView(), pdVideo, 0, delayTime, listener);


        } else {
            pdVideoView = PDVideoManager.getInstance().play(context, (ViewGroup) floatingViewHelper.getStickView(), pdVideo, 0, delayTime, listener);

        }

        if (pdVideoView == null) {
            return null;
        }
        pdVideoView.setCover(videoCoverView);
        final PDVideoView view = pdVideoView;

        // The cover image uses the detail-page Wi-Fi-only flag from App, with a night or day
        // placeholder.
        if (StyleManager.getInstance().isNightMode()) {
            ImageUtils.loadBitmapOnlyWifi(coverImageUrl, imageView, App.isOnlyWifiForDetail, R.drawable.pic_default_new_night);
        } else {
            ImageUtils.loadBitmapOnlyWifi(coverImageUrl, imageView, App.isOnlyWifiForDetail, R.drawable.pic_default_new);
        }
        // A cover tap runs the whole flow again with delay 0 and showDialog true, so the
        // mobile-network prompt can appear again and the counts are fetched anew before choosing
        // live or replay.
        pdVideoView.setCoverClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MLog.i("live cover click listener");
                playVideoByLiveState(context, (ViewGroup) floatingViewHelper.getStickView(), videoCoverView, imageView, floatingViewHelper, id, title, coverImageUrl, liveUrl, replayUrl, 0, true);


            }
        });

        // Only a LiveRoomActivity reacts; in state 1 the close, play and full-screen controls are
        // hidden and mini-view taps go to the activity's miniVideoClick.
        floatingViewHelper.setOnChangeScreenListener(new OnChangeScreenListener() {
            @Override
            public void onChangeScreen(int screenState) {
                if (context instanceof LiveRoomActivity) {
                    // 1: switched to the mini floating view
                    if (screenState == 1) {
                        view.hideCloseBtn();
                        view.hidePlayIcon();
                        view.hideFullScreenBtn();
                        view.setMiniViewOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((LiveRoomActivity) context).miniVideoClick();
                            }
                        });
                    }
                }
            }
        });
        // The view and the floating helper are linked both ways, so resize events from the helper
        // reach this view.
        pdVideoView.setFloatingViewHelper(floatingViewHelper);
        floatingViewHelper.setOnReSizeListener(pdVideoView);
        return pdVideoView;
    }

    /**
     * isVod equal to "1" shows the replay label; any other value, including null, shows
     * speechState as given.
     */
    public static void setEndText(String isVod, TextView tvSpeechState, String speechState) {
        if ("1".equals(isVod)) {
            tvSpeechState.setText("回放");
        } else {
            tvSpeechState.setText(speechState);
        }
    }

    /**
     * An inner, non-static class, so it can only be created through a LiveDataUtils instance; it
     * keeps the activity passed to its constructor for the UI refresh.
     */
    public class StatusReceiver extends BroadcastReceiver {
        /**
         * The filter built in startStatusService registers for this action alone, so only
         * broadcasts with it reach onReceive.
         */
        public static final String ACTION = "com.yinchuandaily.STATUSRECEIVER";

        private LiveRoomActivity activity;

        public StatusReceiver(LiveRoomActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the count list stored under STATUSDATA, saves it to the database, and then
            // passes the intent to UIManager for LiveRoomActivity.
            Bundle bundle = intent.getExtras();
            ArrayList<DataCount> lists = (ArrayList<DataCount>) bundle.getSerializable(STATUSDATA);

            DataCountsDBManager.getInstance().saveDataCountsToDB(lists);
            UIManager.getInstance().changeUI(activity, LiveRoomActivity.class, intent);

        }
    }

    /**
     * Acts only after register has set statusReceiver. On API 33 and above the receiver is
     * registered as not exported, so only broadcasts from inside the app reach it. A registration
     * exception is swallowed and the polling service is still started.
     */
    public void startStatusService(LiveRoomActivity activity) {
        if (statusReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StatusReceiver.ACTION);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    activity.registerReceiver(statusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    activity.registerReceiver(statusReceiver, intentFilter);
                }
            } catch (Exception exception) {
            }
            PollingUtils.startPollingService(activity, 0, LiveStatusPollingService.class, "com.yinchuandaily.service.LiveStatusPollingService");
        }
    }

    /**
     * Must follow a successful registration, since unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered. The field keeps its
     * receiver, so startStatusService can register it again later.
     */
    public void stopStatusService(LiveRoomActivity activity) {

        if (statusReceiver != null) {
            activity.unregisterReceiver(statusReceiver);
            PollingUtils.stopPollingService(activity, LiveStatusPollingService.class, "com.yinchuandaily.service.LiveStatusPollingService");
        }
    }

    /**
     * Binds a new receiver to the activity, starts registration and polling, and returns the
     * receiver to the caller.
     */
    public BroadcastReceiver register(LiveRoomActivity liveRoomActivity) {
        this.statusReceiver = new StatusReceiver(liveRoomActivity);
        startStatusService(liveRoomActivity);
        return statusReceiver;
    }
}
