/*
 * Drives a mini audio player bar over the shared DDAudioManager singleton. Playback callbacks
 * registered with AudioView, and taps on the play/pause and continuous-play boxes, go through
 * initMp3View, which resets every control, or refreshMp3View, which rebuilds them from the
 * manager's current music; ignoreMessage picks between the two. The onFind hooks return views to
 * AudioView and cache them in fields that the constructor then uses in initListener, initMp3View
 * and refreshMp3View, in that order. isSubjectList blanks the title, stops the continuous setting
 * from being saved and stops refreshMp3View from resyncing that box. The view also offers a
 * download popup and keeps all touches from its parents.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.activity.pdframework.util.ToastUtils;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.base.App;
import com.torrato.www.manager.AudioGroupResultManager;
import com.torrato.www.manager.MediaDownLoadManager;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.MLog;
import com.torrato.www.utils.ViewUtils;

public class AudioPlayerView extends AudioView {

    /**
     * Because this has an initializer, it is assigned after super() returns; only setIsHideTitle
     * changes it afterwards.
     */
    private boolean isSubjectList = false;
    /**
     * The view fields have no initializer, so the values the onFind hooks assign while super()
     * runs are kept; adding "= null" would wipe them after the base constructor returns and make
     * initListener throw.
     */
    private ImageView btn_previous;
    private ImageView btn_next;
    private CheckBox cb_go_ahead;
    private TextView tv_time;
    private CompoundButton.OnCheckedChangeListener continueChangeListener;
    private CheckBox playOrstop;
    private TextView music_title;
    private ImageView btn_download;
    private TextView tv_download;
    private TextView listen_player_singletext;
    private TextWatcher textWatcher;
    private PopupWindow popupWindow;
    private SeekBar seekBar;
    private AudioView.OnPlayListener onPlayListener;
    private AudioView.OnResumeListener onResumeListener;
    private AudioView.OnStopListener onStopListener;
    private AudioView.OnCompleteListener onCompleteListener;
    private AudioView.OnContinueListener onContinueChangeListener;

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // True when nothing is playing or the current tag is not "audio8_list"; because of the
        // short-circuit, the tag is read only while something plays. This class assigns it only
        // here, so every later callback chooses reset or refresh from the state at construction.
        ignoreMessage = !DDAudioManager.getInstance(App.getInstance()).isPlaying() || !DDAudioManager.getInstance(App.getInstance()).getCurrentTag().equals("audio8_list");
        initListener();
        initMp3View();
        // Order matters: initMp3View forces each control to its idle state and attaches listeners
        // without firing them, then refreshMp3View lays the live state from the manager on top.
        refreshMp3View();
    }

    public View onFindBackground(LayoutInflater inflater) {
        View convertView;
        convertView = inflater.inflate(R.layout.listen_subject_player_view_dark, null);
        music_title = (TextView) convertView.findViewById(R.id.toolbar);
        btn_download = (ImageView) convertView.findViewById(R.id.listen_player_title);
        tv_download = (TextView) convertView.findViewById(R.id.player_btn_next);
        listen_player_singletext = (TextView) convertView.findViewById(R.id.player_btn_previous);
        // Widens the download icon's touch area by 20 dp, converted to pixels for this device.
        ViewUtils.expandViewRange(btn_download, DeviceParameter.dip2px(App.getInstance(), 20));
        return convertView;
    }

    public CheckBox onFindCb_playOrStop(View convertView) {
        playOrstop = (CheckBox) convertView.findViewById(R.id.seek_bar);
        return playOrstop;
    }

    public CheckBox onFindCb_goAhead(View convertView) {
        cb_go_ahead = (CheckBox) convertView.findViewById(R.id.btn_previous);
        // The initial state mirrors the app-wide App.isContinousPlay flag and is set before
        // initListener attaches continueChangeListener.
        cb_go_ahead.setChecked(App.isContinousPlay);
        ViewUtils.expandViewRange(cb_go_ahead, DeviceParameter.dip2px(App.getInstance(), 20));
        return cb_go_ahead;
    }

    public ImageView onFindBtn_previous(View convertView) {
        btn_previous = (ImageView) convertView.findViewById(R.id.layout_mp3_bar);
        // Starts at half opacity (128 of 255); refreshMp3View raises it to 255 when a previous
        // track exists.
        btn_previous.getBackground().setAlpha(128);
        return btn_previous;
    }

    public ImageView onFindBtn_next(View convertView) {
        btn_next = (ImageView) convertView.findViewById(R.id.commentViewRl);
        btn_next.getBackground().setAlpha(128);
        return btn_next;
    }

    public ImageView onFindBtn_more(View convertView) {
        return null;
    }

    public ImageView onFindBtn_back(View convertView) {
        return null;
    }

    public TextView onFindTv_time(View convertView) {
        tv_time = (TextView) convertView.findViewById(R.id.tv_login2);
        return tv_time;
    }

    public TextView onFindTv_playtime(View convertView) {
        return null;
    }

    public TextView onFindTv_totaltime(View convertView) {
        return null;
    }

    public SeekBar onFindSeekBar(View convertView) {
        seekBar = (SeekBar) convertView.findViewById(R.id.font_size);
        return seekBar;
    }

    public ShareButton onFindBtn_share(View convertView) {
        return null;
    }

    @Override
    public void showNotify(boolean isNotify) {

    }

    /**
     * Rebuilds the bar from DDAudioManager's current state. btn_next and btn_previous are
     * null-checked, but music_title, tv_time and cb_go_ahead are used directly, so the onFind
     * hooks must have filled them first.
     */
    public void refreshMp3View() {
        Music info = DDAudioManager.getInstance(App.getInstance()).getCurrentMusic();
        if (btn_next != null) {
            // Next is disabled and dimmed when the current music is the last one in
            // AudioGroupResultManager's whole list; otherwise it is enabled and fully opaque.
            if (AudioGroupResultManager.getInstance().isLastOfTotalMusicList(info)) {
                btn_next.setEnabled(false);
                btn_next.setClickable(false);
                btn_next.getBackground().setAlpha(128);
            } else {
                btn_next.setEnabled(true);
                btn_next.setClickable(true);
                btn_next.getBackground().setAlpha(255);
            }
        }

        if (btn_previous != null) {
            Music preInfo = DDAudioManager.getInstance(App.getInstance()).getPreviousMusic();
            // Previous is enabled only when the manager reports a previous track; a null from
            // getPreviousMusic disables and dims it.
            if (preInfo == null) {
                btn_previous.setEnabled(false);
                btn_previous.setClickable(false);
                btn_previous.getBackground().setAlpha(128);
            } else {
                btn_previous.setEnabled(true);
                btn_previous.setClickable(true);
                btn_previous.getBackground().setAlpha(255);
            }
        }
        if (!isSubjectList) {
            // The title shows the music name only outside subject lists and only when a name
            // exists; null music or an empty name leaves it empty.
            if (info != null && CheckUtils.isNoEmptyStr(info.getMusicName())) {
                music_title.setText("" + info.getMusicName());
            } else {
                music_title.setText("");
            }
        } else {
            music_title.setText("");
        }


        // While playing, the time text turns opaque white and the title becomes visible again,
        // undoing the hide posted by onComplete. Otherwise the time is white at alpha 128, and the
        // title's visibility is left as it is.
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
            tv_time.setTextColor(Color.argb(255, 255, 255, 255));
            music_title.setVisibility(VISIBLE);
        } else {
            tv_time.setTextColor(Color.argb(128, 255, 255, 255));
        }

        if (!isSubjectList) {
            // The listener is removed before setChecked and restored after it, so syncing the box
            // to App.isContinousPlay does not run continueChangeListener with its toast, statistic
            // and SetGoAhead call.
            cb_go_ahead.setOnCheckedChangeListener(null);
            cb_go_ahead.setChecked(App.isContinousPlay);
            cb_go_ahead.setOnCheckedChangeListener(continueChangeListener);
            refreshContinueText(App.isContinousPlay);
        }
    }

    /**
     * Resets the bar to idle: both navigation buttons are disabled and dimmed, the title and time
     * are cleared, and the seek bar goes to 0.
     */
    public void initMp3View() {
        if (btn_next != null) {
            btn_next.setEnabled(false);
            btn_next.setClickable(false);
            btn_next.getBackground().setAlpha(128);
        }

        if (btn_previous != null) {
            btn_previous.setEnabled(false);
            btn_previous.setClickable(false);
            btn_previous.getBackground().setAlpha(128);
        }

        music_title.setText("");
        tv_time.setText("");
        seekBar.setProgress(0);

        // Uses the same remove, set and restore pattern, so setting the box here does not pause or
        // start playback through checkPlayorNot.
        playOrstop.setOnCheckedChangeListener(null);
        // Checked stands for paused, since checkPlayorNot pauses on true. The box is unchecked
        // only while the "audio8_list" tag is the one playing; for example, another tag playing
        // gives checked.
        if (!DDAudioManager.getInstance(App.getInstance()).isPlaying() || !DDAudioManager.getInstance(App.getInstance()).getCurrentTag().equals("audio8_list")) {
            playOrstop.setChecked(true);
        } else {
            playOrstop.setChecked(false);
        }
        playOrstop.setOnCheckedChangeListener(checkedChangeListener);

        // Unlike in refreshMp3View, this resync also runs for subject lists.
        cb_go_ahead.setOnCheckedChangeListener(null);
        cb_go_ahead.setChecked(App.isContinousPlay);
        cb_go_ahead.setOnCheckedChangeListener(continueChangeListener);
        refreshContinueText(App.isContinousPlay);
    }

    private void initListener() {
        // checkedChangeListener is not declared in this class, so this assigns the inherited
        // field; a toggle refreshes the bar first and then acts on the new state.
        checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MLog.i("GGGG initListener() isChecked=" + isChecked);
                refreshMp3View();
                checkPlayorNot(isChecked);
            }
        };

        onPlayListener = new AudioView.OnPlayListener() {
            @Override
            public void onPlay(int position, Music info) {
                onBeforePlay(info);
            }
        };

        onStopListener = new AudioView.OnStopListener() {
            @Override
            public void onStop(int position, Music info) {
                // Stop, resume and completion each choose reset or refresh by the ignoreMessage
                // value fixed in the constructor.
                if (ignoreMessage) {
                    initMp3View();
                } else {
                    refreshMp3View();
                }
            }
        };

        onResumeListener = new AudioView.OnResumeListener() {
            @Override
            public void onResume(int position, Music info) {
                if (ignoreMessage) {
                    initMp3View();
                } else {
                    refreshMp3View();
                }
            }
        };

        onCompleteListener = new AudioView.OnCompleteListener() {
            @Override
            public void onComplete(int currentPos, Music info) {
                if (ignoreMessage) {
                    initMp3View();
                } else {
                    refreshMp3View();
                }

                // The Handler uses the calling thread's Looper. The 400 ms delay lets the hide run
                // after the refresh above; unless playback is running again by then, it blanks the
                // time and hides both time and title.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
                            return;
                        }
                        tv_time.setText("00:00 / 00:00");
                        tv_time.setVisibility(INVISIBLE);
                        music_title.setVisibility(INVISIBLE);
                    }
                }, 400);

                // This check runs right after the delayed hide is posted, so the last-item toast
                // appears before the 400 ms runnable runs.
                if (AudioGroupResultManager.getInstance().isLastOfTotalMusicList(info)) {
                    ToastUtils.show(App.getInstance(), "已经是最后一条新闻了");
                }
            }
        };

        onContinueChangeListener = new AudioView.OnContinueListener() {
            @Override
            public void onContinue(boolean isChecked) {
                checkContinue(isChecked);
            }
        };
        // On a user toggle of the continuous box, it saves and relabels through checkContinue,
        // then logs a statistic named by the new state, shows a toast and passes the state to
        // DDAudioManager through SetGoAhead.
        continueChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkContinue(isChecked);
                if (isChecked) {
                    StatisticUtils.setClickDb("AUDIO_SUBJECT_CONTINUE_BTN", StatisticsConstants.getPublicParams());
                    Toast.makeText(App.getInstance(), "连续播放", Toast.LENGTH_SHORT).show();
                    DDAudioManager.getInstance(App.getInstance()).SetGoAhead(true);
                } else {
                    StatisticUtils.setClickDb("AUDIO_SUBJECT_NOT_CONTINUE_BTN", StatisticsConstants.getPublicParams());
                    DDAudioManager.getInstance(App.getInstance()).SetGoAhead(false);
                    Toast.makeText(App.getInstance(), "取消连续播放", Toast.LENGTH_SHORT).show();
                }
            }
        };

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cast requires tv_download to sit directly inside a RelativeLayout.
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tv_download.getLayoutParams();
                // count is the number of characters just inserted, not the total length; for
                // setText it equals the new text's length. For example, setText with a 4-character
                // string gives count 4 and a 5 dp right margin, while counts other than 3, 4 or 5
                // leave the margin unchanged.
                switch (count) {
                    case 3:
                        param.rightMargin = DeviceParameter.dip2px(App.getInstance(), 10);
                        break;
                    case 4:
                        param.rightMargin = DeviceParameter.dip2px(App.getInstance(), 5);
                        break;
                    case 5:
                        param.rightMargin = DeviceParameter.dip2px(App.getInstance(), 3);
                        break;
                    default:
                        break;
                }
                tv_download.setLayoutParams(param);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Listeners are attached only here, after the onFind hooks have filled the fields;
        // setMyOnCheckedChangeListener and the setOn*Listener calls hand them to AudioView.
        setMyOnCheckedChangeListener(checkedChangeListener);
        playOrstop.setOnCheckedChangeListener(checkedChangeListener);
        cb_go_ahead.setOnCheckedChangeListener(continueChangeListener);
        tv_download.addTextChangedListener(textWatcher);

        setOnPlayListener(onPlayListener);
        setOnResumeListener(onResumeListener);
        setOnStopListener(onStopListener);
        setOnCompleteListener(onCompleteListener);
        setOnContinueListener(onContinueChangeListener);
    }


    /**
     * Checked means pause. Unchecked has three cases: current music that is not playing resumes
     * with rePlay; no current music starts the first id of the current group list outside subject
     * lists; music that is already playing leads to nothing.
     */
    public void checkPlayorNot(boolean isChecked) {
        MLog.i("GGGG isChecked=" + isChecked);
        if (isChecked) {
            DDAudioManager.getInstance(App.getInstance()).pause();
        } else {
            if (DDAudioManager.getInstance(App.getInstance()).getCurrentMusic() != null && !DDAudioManager.getInstance(App.getInstance()).isPlaying()) {//暂停后继续播放
                MLog.i("GGGG 1111");
                DDAudioManager.getInstance(App.getInstance()).rePlay();
            } else {//暂停后，播放的列表中去
                if (DDAudioManager.getInstance(App.getInstance()).getCurrentMusic() == null) {
                    MLog.list("GGGG 2222 list=", DDAudioManager.getInstance(App.getInstance()).getMusicList());
                    MLog.i("GGGG 2222 id=" + AudioGroupResultManager.getInstance().getFirstMusicIdOfCurrentGroupMusicList());
                    if (isSubjectList) {
                        if (DDAudioManager.getInstance(App.getInstance()).getCurrentMusic() != null && CheckUtils.isNoEmptyStr(DDAudioManager.getInstance(App.getInstance()).getCurrentMusic().getMusicId())) {
                            DDAudioManager.getInstance(App.getInstance()).playById(DDAudioManager.getInstance(App.getInstance()).getCurrentMusic().getMusicId());
                        }
                    } else {
                        DDAudioManager.getInstance(App.getInstance()).playById(AudioGroupResultManager.getInstance().getFirstMusicIdOfCurrentGroupMusicList());
                    }
                }
            }
        }
    }


    /**
     * Saves the continuous-play choice through SettingManager only outside subject lists; the
     * label is updated either way.
     */
    private void checkContinue(boolean isChecked) {
        if (!isSubjectList) {
            SettingManager.setAudioPlayStatus(isChecked, getContext());
        }
        refreshContinueText(isChecked);
    }


    /**
     * Chooses between two fixed labels by the checked state.
     */
    public void refreshContinueText(boolean isChecked) {
        if (isChecked) {
            listen_player_singletext.setText("连续播放");
        } else {
            listen_player_singletext.setText("单条播放");
        }
    }

    /**
     * Runs on each play callback: it resets or refreshes as ignoreMessage dictates, then stores
     * the music id in the static AudioGroupResultManager.currentMusicId. A null music or an empty
     * id leaves the previous value.
     */
    public void onBeforePlay(Music info) {
        if (ignoreMessage) {
            initMp3View();
        } else {
            refreshMp3View();
        }
        if (info != null && CheckUtils.isNoEmptyStr(info.getMusicId())) {
            AudioGroupResultManager.currentMusicId = info.getMusicId();
        }
    }

    public PopupWindow showPopupWindow(View view) {

        // A new popup is built only when none exists or the last one is no longer showing; while
        // one is showing, that same instance is returned and not shown again.
        if (popupWindow == null || !popupWindow.isShowing()) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.audio_download_dialog, null);

            // Created focusable, but the setFocusable(false) call below overrides this before the
            // popup is shown.
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            Button btnStop = (Button) contentView.findViewById(R.id.audio_download_count);
            // Dismisses the popup before asking MediaDownLoadManager to stop the download, using
            // the fixed arguments shown.
            btnStop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    popupWindow.dismiss();
                    MediaDownLoadManager.getInStance(10).stopDownload(1);
                }
            });

            popupWindow.setTouchable(true);

            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
            // The background is a ColorDrawable of color 0, which is fully transparent.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // Anchored to the bottom-left of the window's root view and lifted 40 dp from the
            // bottom edge.
            popupWindow.showAtLocation(view.getRootView(), Gravity.BOTTOM | Gravity.LEFT, 0, DeviceParameter.dip2px(getContext(), 40));


        }
        return popupWindow;
    }

    public ImageView getBtn_download() {
        return btn_download;
    }

    public TextView getTv_download() {
        return tv_download;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches this view; getParent() must be
        // non-null, so this only works while the view is attached.
        this.getParent().requestDisallowInterceptTouchEvent(true); //屏蔽父可scroll容器,所有的事件都自己处理;
        return true;
    }

    public boolean isSubjectList() {
        return isSubjectList;
    }

    /**
     * Sets isSubjectList; the next refreshMp3View then clears the title, and later toggles of the
     * continuous box no longer save the setting.
     */
    public void setIsHideTitle(boolean isSubjectList) {
        this.isSubjectList = isSubjectList;
    }

}
