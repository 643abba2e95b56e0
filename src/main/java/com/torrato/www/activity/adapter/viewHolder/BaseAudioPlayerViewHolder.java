/*
 * Binds the shared audio player panel of a group-style list to the singleton audio manager and
 * group data, and drives its play/pause, previous/next, group download and sleep timer. initView
 * must run first: it stores every view and the context in static fields, attaches the listeners,
 * and syncs the panel to the player's current state. Listeners and the countdown then act through
 * those fields, so each call to initView rebinds all of them to the latest holder's views. The
 * chosen timer option and the remaining milliseconds are kept in CountDownTimerManager, which lets
 * a rebound panel resume a running countdown.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.TimeUtils;
import com.activity.pdframework.util.ToastUtils;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.activity.widget.ActionSheetDialog;
import com.torrato.www.activity.widget.AudioView;
import com.torrato.www.activity.widget.LocalDialog;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.activity.widget.ProgressWheel;
import com.torrato.www.base.App;
import com.torrato.www.manager.AudioGroupResultManager;
import com.torrato.www.manager.CountDownTimerManager;
import com.torrato.www.manager.MediaDownLoadManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.overall.OverAllDataUtils;
import com.torrato.www.test.NewsAudioPlayerView;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;

public class BaseAudioPlayerViewHolder {
    /**
     * Index of the chosen sleep timer option: 0 means off, and 1 to 4 mean 10, 15, 20 and 30
     * minutes. It mirrors CountDownTimerManager's value and picks which dialog item is drawn red.
     */
    private static int timerSelectPos = 0;
    /**
     * Only one countdown exists at a time; resetTimer cancels it and sets this to null before
     * startTimer makes a new one.
     */
    private static CountDownTimer timer;
    private static TextView tv_timer;
    private static TextView tv_time;
    private static ImageView btn_timer;
    private static MyImageView mIv_image;
    private static TextView mListen_player_title;
    private static NewsAudioPlayerView mPlayerView;
    private static CheckBox playOrstop;
    private static ProgressWheel mAudioProgress;
    private static ImageView btn_download;
    private static TextView tv_download;
    private static CheckBox cb_play_mode;
    private static TextView tv_play_mode;
    /**
     * Context from the last initView call, used later by download for the download manager.
     */
    private static Context mContext;
    private static LinearLayout ll_timer;
    private static LinearLayout ll_download;



    /**
     * Resolves the player sub-views, wires the play/pause, download, timer and navigation
     * handlers, then syncs the shown state with the audio manager and restores any saved
     * countdown. Every later static helper depends on the fields it sets.
     */
    public static void initView(final Context mContext, BaseRecyclerFragment fragment, final BaseTypeGroup3ViewHolder viewHolder, final  View contentView) {
        BaseAudioPlayerViewHolder.mContext = mContext;
        BaseAudioPlayerViewHolder.mPlayerView = viewHolder.mAudioPlayer;
        mIv_image = (MyImageView) mPlayerView.findViewById(R.id.collapsing_toolbar);
        mListen_player_title = (TextView) mPlayerView.findViewById(R.id.end_padder);
        playOrstop = (CheckBox) mPlayerView.findViewById(R.id.seek_bar);
        tv_time = (TextView) mPlayerView.findViewById(R.id.only_one_tip_layout);
        ll_timer = (LinearLayout) mPlayerView.findViewById(R.id.tv_play_mode);
        ll_download = (LinearLayout) mPlayerView.findViewById(R.id.listen_function);
        tv_timer = (TextView) mPlayerView.findViewById(R.id.iv_audio_download);
        btn_timer = (ImageView) mPlayerView.findViewById(R.id.ll_download);
        mAudioProgress = (ProgressWheel) mPlayerView.findViewById(R.id.btn_copy);
        btn_download = (ImageView) mPlayerView.findViewById(R.id.ll_play_mode);
        tv_download = (TextView) mPlayerView.findViewById(R.id.cb_play_mode);

        cb_play_mode = (CheckBox) mPlayerView.findViewById(R.id.tv_play_time);
        tv_play_mode = (TextView) mPlayerView.findViewById(R.id.tv_total_time);
        // The default cover image only loads when global parameters are present; otherwise the
        // image view keeps whatever it had.
        if(OverAllDataUtils.getInstance(App.getInstance()).getAllParam()!=null) {
            ImageUtils.loadBitmapOnlyWifi(OverAllDataUtils.getInstance(App.getInstance()).getAllParam().getAudio_default_image(), mIv_image, false, R.drawable.bg7);
        }

        // Shared play/pause logic, registered on both the checkbox and the player view so either
        // control acts the same way.
        CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ArrayList<Music> tempAList = AudioGroupResultManager.getInstance().getTotalGroupStyle3MusicList();
                // Read before the playlist is replaced below, so it tells whether this group's tag
                // was already the active one.
                boolean isMusicGroup = "audio8_list".equals(DDAudioManager.getInstance(App.getInstance()).getCurrentTag());
                // On un-checking with a non-empty group list, the player's list under the
                // "audio8_list" tag is refreshed and that tag entered before play is resolved.
                if (!CheckUtils.isEmptyList(tempAList) && !isChecked) {
                    DDAudioManager.getInstance(App.getInstance()).refreshMusicListByTag(tempAList, "audio8_list");
                    DDAudioManager.getInstance(App.getInstance()).setEnterTag("audio8_list");
                    DDAudioManager.getInstance(App.getInstance()).SetGoAhead(App.isContinousPlay);
                }
                if (isChecked) {
                    DDAudioManager.getInstance(App.getInstance()).pause();
                } else {
                    // Worked cases: music is loaded, paused and the tag was already active, so it
                    // resumes. No music is loaded, or another tag was active, so play starts from
                    // the first id of the current group. Music already playing under this tag
                    // matches neither branch, so nothing is done.
                    if (DDAudioManager.getInstance(App.getInstance()).getCurrentMusic() != null && !DDAudioManager.getInstance(App.getInstance()).isPlaying() && isMusicGroup) {
                        DDAudioManager.getInstance(App.getInstance()).rePlay();
                    } else if (DDAudioManager.getInstance(App.getInstance()).getCurrentMusic() == null || !isMusicGroup) {
                        DDAudioManager.getInstance(App.getInstance()).playById(AudioGroupResultManager.getInstance().getFirstMusicIdOfCurrentGroupMusicList());
                    }
                }
            }
        };
        playOrstop.setOnCheckedChangeListener(checkedListener);
        mPlayerView.setMyOnCheckedChangeListener(checkedListener);

        ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // A fully downloaded group only shows a toast; any other group goes through the
                // network check in startDownload.
                if(MediaDownLoadManager.getInStance(10).isListDownloaded(AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicList() )){
                    ToastUtils.show(App.getInstance(),"本组已下载完成");
                }else {
                    startDownload(mContext, contentView);
                }
            }
        });

        ll_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                // The timer dialog opens only while continuous play is on; the icon alpha set at
                // the end of initView reflects the same flag.
                if(DDAudioManager.getInstance(App.getInstance()).isGoAhead())
                    showTimerDialog(mContext);
            }
        });

        mPlayerView.setOnPreviousClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                doPrevious(viewHolder,mContext);

            }
        });

        mPlayerView.setOnNextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                doClickNext(viewHolder,mContext);

            }
        });
        // Before each track plays, player messages are handled only when the active tag is this
        // group's "audio8_list"; for other tags the view ignores them.
        mPlayerView.setOnPlayListener(new AudioView.OnPlayListener() {
            @Override
            public void onPlay(int position, Music music) {
                MLog.e("********", "------------setOnPlayListener");
                if ("audio8_list".equals(DDAudioManager.getInstance(App.getInstance()).getCurrentTag())) {
                    mPlayerView.setIgnoreMessage(false);
                } else {
                    mPlayerView.setIgnoreMessage(true);
                }
                mPlayerView.onBeforePlay(music);
            }
        });
        mPlayerView.setOnResumeListener(new AudioView.OnResumeListener() {
            @Override
            public void onResume(int position, Music currentMusic) {
                if ("audio8_list".equals(DDAudioManager.getInstance(App.getInstance()).getCurrentTag())) {
                    mPlayerView.setIgnoreMessage(false);
                } else {
                    mPlayerView.setIgnoreMessage(true);
                }
                // Keeps the displayed group in step when playback moves on by itself. If the
                // previous track was the last of the current group and the new one is outside that
                // group, the view moves to the next group; the mirror case, the next track being
                // the first of the group, moves it back one group.
                mPlayerView.onBeforePlay(currentMusic);
                // 由previous状态变成next状态，进入下一组
                if (!mPlayerView.ignoreMessage &&
                        AudioGroupResultManager.getInstance().isLastOfCurrentMusicList(DDAudioManager.getInstance(App.getInstance()).getPreviousMusic())
                        && !AudioGroupResultManager.getInstance().isInCurrentGroupMusiclist(currentMusic)) {
                    viewHolder.changeNextGroup(mContext);
                }
                // 由next状态变成previous状态
                else if (!mPlayerView.ignoreMessage &&
                        AudioGroupResultManager.getInstance().isFirstOfCurrentMusicList(DDAudioManager.getInstance(App.getInstance()).getNextMusic())
                        && !AudioGroupResultManager.getInstance().isInCurrentGroupMusiclist(currentMusic)) {
                    viewHolder.changePreviousGroup(mContext);
                }
            }
        });
        mPlayerView.setOnNextListener(new AudioView.OnNextListener() {
            @Override
            public void onNext(int position, Music music, boolean next) {
                MLog.e("********", "------------setOnPlayListener");
                if ("audio8_list".equals(DDAudioManager.getInstance(App.getInstance()).getCurrentTag())) {
                    // After a step, when the group data reports a change and the new group has a
                    // non-empty first id, playback jumps to that first track instead of wherever
                    // the list step landed.
                    if (AudioGroupResultManager.getInstance().checkIsGroupChanged()
                            && CheckUtils.isNoEmptyStr(AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicFirstId())) {
                        DDAudioManager.getInstance(App.getInstance()).playById(AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicFirstId());
                    }
                }

            }
        });
        // Applies the app-wide continuous play flag to the player before its state is read below.
        DDAudioManager.getInstance(App.getContext()).SetGoAhead(App.isContinousPlay);
        // Selected means not playing, which is the opposite of the player's isPlaying value.
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
            playOrstop.setSelected(false);
        } else {
            playOrstop.setSelected(true);
        }
        // The title and full-opacity time text show only when this tag is playing; otherwise the
        // time text drops to half alpha (128 of 255) and both texts are cleared.
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying() && "audio8_list".equals(DDAudioManager.getInstance(App.getInstance()).getCurrentTag())) {
            tv_time.setTextColor(Color.argb(255, 255, 255, 255));
            mListen_player_title.setText(DDAudioManager.getInstance(App.getInstance()).
                    getCurrentMusic() == null ? "" : DDAudioManager.getInstance(App.getInstance()).
                    getCurrentMusic().getMusicName());

        }else {
            tv_time.setTextColor(Color.argb(128, 255, 255, 255));
            tv_time.setText("");
            mListen_player_title.setText("");
        }

        // A saved option of 0 clears the timer display. Any other option restarts the countdown
        // from the saved remaining milliseconds, which become the new total. For example, a
        // 10-minute timer with 240000 ms left restarts as a 240000 ms countdown, so the progress
        // arc starts again from zero.
        timerSelectPos = CountDownTimerManager.getInstance().getTimerSelectPos();
        if (CountDownTimerManager.getInstance().getTimerSelectPos() == 0) {
            resetTimer(true);
        }else {
            startTimer(CountDownTimerManager.getInstance().getCountdownInterval());
        }
        //设定定时器状态
        if(btn_timer != null) {
            if (DDAudioManager.getInstance(App.getInstance()).isGoAhead()) {
                btn_timer.getBackground().setAlpha(255);
            } else {
                btn_timer.getBackground().setAlpha(128);
            }
        }

    }
    /**
     * Builds the five-item timer sheet. Item 0 turns the timer off and items 1 to 4 start 10-,
     * 15-, 20- or 30-minute countdowns. The item matching timerSelectPos is drawn red.
     */
    private static void showTimerDialog(Context context) {
        String collectText = context.getResources().getString(R.string.local_collect_succeed_notify_text);
        String settingText = context.getResources().getString(R.string.local_setting);
        String uncollectText = context.getResources().getString(R.string.local_uncollect_notify_text);
        String loginNowText = context.getResources().getString(R.string.login_now);
        String loginPeopleText = context.getResources().getString(R.string.login_people);
        ActionSheetDialog.SheetItemColor colorCollect, colorSetting, colorUncollect, colorLoginNow, colorLoginPeople;
        // Every item first gets the default color for the current night mode; the switch below
        // then recolors only the selected one. An out-of-range index leaves all of them default.
        if (StyleManager.getInstance().isNightMode()) {
            colorCollect = ActionSheetDialog.SheetItemColor.Night;
            colorSetting = ActionSheetDialog.SheetItemColor.Night;
            colorUncollect = ActionSheetDialog.SheetItemColor.Night;
            colorLoginNow = ActionSheetDialog.SheetItemColor.Night;
            colorLoginPeople = ActionSheetDialog.SheetItemColor.Night;
        } else {
            colorCollect = ActionSheetDialog.SheetItemColor.BLACK;
            colorSetting = ActionSheetDialog.SheetItemColor.BLACK;
            colorUncollect = ActionSheetDialog.SheetItemColor.BLACK;
            colorLoginNow = ActionSheetDialog.SheetItemColor.BLACK;
            colorLoginPeople = ActionSheetDialog.SheetItemColor.BLACK;
        }
        switch (timerSelectPos) {
            case 0:
                break;
            case 1:
                colorSetting = ActionSheetDialog.SheetItemColor.Red;
                break;
            case 2:
                colorUncollect = ActionSheetDialog.SheetItemColor.Red;
                break;
            case 3:
                colorLoginNow = ActionSheetDialog.SheetItemColor.Red;
                break;
            case 4:
                colorLoginPeople = ActionSheetDialog.SheetItemColor.Red;
                break;
            default:
                break;
        }

        ActionSheetDialog mTimerDialog = new ActionSheetDialog(context)
                .builder()
                .setCancelable(false)
                .setCancelClickable(false)
                .setCanceledOnTouchOutside(true)
                .setTip(context.getResources().getString(R.string.login_qq), 14, StyleManager.getInstance().isNightMode() ? context.getResources().getColor(R.color.primary_dark_material_light) : context.getResources().getColor(R.color.home_gray))
                .addSheetItem(collectText, colorCollect, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Cancels any countdown and saves 0, so a later initView will not restart
                        // it.
                        timerSelectPos = 0;
                        CountDownTimerManager.getInstance().setTimerSelectPos(0);
                        resetTimer(true);
                    }
                }).addSheetItem(settingText, colorSetting, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Choosing the option that is already active does nothing, so re-tapping it never
                // restarts the countdown.
                if (timerSelectPos != 1) {
                    timerSelectPos = 1;
                    // 10 * 60 * 1000 = 600000 ms. The option is saved only after startTimer, so
                    // the resetTimer inside startTimer still sees the old saved value when it sets
                    // the label.
                    startTimer(10 * 60 * 1000);
                    CountDownTimerManager.getInstance().setTimerSelectPos(1);
                }

            }
        }).addSheetItem(uncollectText, colorUncollect, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (timerSelectPos != 2) {
                    timerSelectPos = 2;
                    startTimer(15 * 60 * 1000);
                    CountDownTimerManager.getInstance().setTimerSelectPos(2);
                }

            }
        }).addSheetItem(loginNowText, colorLoginNow, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {

                if (timerSelectPos != 3) {
                    timerSelectPos = 3;
                    startTimer(20 * 60 * 1000);
                    CountDownTimerManager.getInstance().setTimerSelectPos(3);
                }
            }
        }).addSheetItem(loginPeopleText, colorLoginPeople, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                if (timerSelectPos != 4) {
                    timerSelectPos = 4;
                    startTimer(30 * 60 * 1000);
                    CountDownTimerManager.getInstance().setTimerSelectPos(4);
                }
            }
        });
        mTimerDialog.show();
    }

    /**
     * 开启计时器，参数为定时时长
     *
     * @param time
     */
    private static void startTimer(final long time) {
        // Clears any running countdown first so two timers never tick at once.
        resetTimer(true);
        // Ticks every second.
        timer = new CountDownTimer(time, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Maps elapsed seconds to degrees of a full circle. With time = 600000: 360 / 600
                // = 0.6 degrees per second. At millisUntilFinished = 540000, (600000 - 540000) /
                // 1000 = 60 s, giving 36 degrees. The division is on longs before the float
                // conversion, so partial seconds are dropped.
                if (time != 0) {
                    mAudioProgress.setVisibility(View.GONE);
                    float every_angle = 360.0F / (time / 1000);
                    float has_passed = (time - millisUntilFinished) / 1000;
                    int finish_angle = (int) (has_passed * every_angle);
                    mAudioProgress.setProgress(finish_angle);
                    tv_timer.setText(TimeUtils.toTime(millisUntilFinished));
                    // Saving the remaining time on each tick is what lets initView resume the
                    // countdown on a rebound panel.
                    CountDownTimerManager.getInstance().setCountdownInterval(millisUntilFinished);
                }

            }

            @Override
            public void onFinish() {
                // When the countdown ends, playback is paused, the time text is hidden, the label
                // returns to its off text, and both saved values go back to 0, so the timer counts
                // as off again.
                mAudioProgress.setVisibility(View.GONE);
                DDAudioManager.getInstance(App.getInstance()).pause();
                if (!DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
                    DDAudioManager.getInstance(App.getInstance()).pause();
                }
                tv_time.setVisibility(View.GONE);
                tv_timer.setText("定时关闭");
                timerSelectPos = 0;
                CountDownTimerManager.getInstance().setCountdownInterval(0L);
                CountDownTimerManager.getInstance().setTimerSelectPos(0);
            }
        }.start();
    }

    /**
     * Cancels the countdown and zeroes the progress wheel; each view is null-checked, so it is
     * harmless before initView. When the flag is true, the timer label shows its off text only if
     * the saved option is 0; otherwise it is emptied until the next tick fills it.
     */
    public static void resetTimer( boolean resttvTImer) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mAudioProgress != null) {
            mAudioProgress.setProgress(0);
            mAudioProgress.setVisibility(View.GONE);
        }
        if ((tv_timer != null) && resttvTImer) {
            if (CountDownTimerManager.getInstance().getTimerSelectPos() == 0) {
                tv_timer.setText("定时关闭");
            } else {
                tv_timer.setText("");
            }
        }
    }


    /**
     * 下载
     */
    private static void startDownload(final Context contexttemp, final View contentView) {
        // With no connection, only a toast is shown.
        if (!CommonUtils.isNetworkConnected(App.getInstance())) {
            ToastUtils.show(App.getInstance(),"无网络连接");
        } else {
            // The confirm dialog is built for every connected case, but it is shown only on a
            // mobile network. Its left button downloads and then closes it, and its right button
            // just closes it.
            final LocalDialog dialog = new LocalDialog(contexttemp, R.style.dm_alert_dialog);
            final Button left_btn = dialog.getLeft_btn();
            Button right_btn = dialog.getRight_btn();
            TextView title = dialog.getTitle();
            title.setText("当前非WIFI网络,下载可能消耗较多流量，是否继续");
            left_btn.setText("继续");
            right_btn.setText("取消");
            left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    download(contentView);
                    dialog.dismiss();
                }
            });
            right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    dialog.dismiss();
                }
            });
            // On a mobile connection the user must confirm first; any other connected type
            // downloads right away. The isShowing check stops the same dialog from being shown
            // twice.
            if (CommonUtils.isMobileNetworkConnected(App.getInstance())) {
                if (!dialog.isShowing())
                    dialog.show();
            } else {
                download(contentView);
            }
        }
    }

    /**
     * Opens the player's popup anchored to contentView. If a list is already downloading, the
     * current group is queued behind it; otherwise a new download starts, reporting through the
     * popup and the stored download icon and text.
     */
    private static void download(View contentView) {
        PopupWindow mPopWd = mPlayerView.showPopupWindow(contentView);
        // 已有列表正在下载
        if (MediaDownLoadManager.getInStance(10).isDownloadingList() ) {
            // 将要下载的列表添加到正在下载的列表中
            MediaDownLoadManager.getInStance(10).addDownloadList();
        }else {
            MediaDownLoadManager.getInStance(10).download(mPopWd, btn_download, tv_download, mContext);
        }
    }

    /**
     * At the first track of the current group, the view switches to the previous group before the
     * player steps back; elsewhere it only steps back.
     */
    private static void doPrevious(BaseTypeGroup3ViewHolder viewHolder, Context context) {
        if (AudioGroupResultManager.getInstance().isFirstOfCurrentMusicList(DDAudioManager.getInstance(App.getInstance()).getCurrentMusic())) {
            viewHolder.changePreviousGroup(context);
            DDAudioManager.getInstance(App.getInstance()).previous();
        } else {
            DDAudioManager.getInstance(App.getInstance()).previous();
        }

    }

    /**
     * At the last track of the current group, the view first advances to the next group. In both
     * branches, if the group data then reports a change, playback jumps to the new group's first
     * id; if that id is empty nothing plays. With no change reported, the player steps to its next
     * track.
     */
    private static void doClickNext(BaseTypeGroup3ViewHolder viewHolder, Context context) {
        if (AudioGroupResultManager.getInstance().isLastOfCurrentMusicList(DDAudioManager.getInstance(App.getInstance()).getCurrentMusic())) {
            viewHolder.changeNextGroup(context);

            if (AudioGroupResultManager.getInstance().checkIsGroupChanged()) {
                if (CheckUtils.isNoEmptyStr(AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicFirstId())) {
                    DDAudioManager.getInstance(App.getInstance()).playById(AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicFirstId());
                }
            } else{
                DDAudioManager.getInstance(App.getInstance()).next(true);
            }
        } else {
            if (AudioGroupResultManager.getInstance().checkIsGroupChanged()) {
                if (CheckUtils.isNoEmptyStr(AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicFirstId())) {
                    DDAudioManager.getInstance(App.getInstance()).playById(AudioGroupResultManager.getInstance().getCurrentGroupStyle3MusicFirstId());
                }
            } else {
                DDAudioManager.getInstance(App.getInstance()).next(true);
            }
        }

    }




}
