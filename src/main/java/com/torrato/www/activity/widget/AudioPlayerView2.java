/*
 * A full player panel built on AudioView. It supplies its layout and controls through the onFind*
 * callbacks, then wires listeners that drive the shared DDAudioManager singleton. Each play, stop,
 * resume and complete event goes to refreshMp3View, which redraws the panel from the manager's
 * state: it enables or dims previous and next according to whether a neighbouring track exists,
 * shades the time text by playing state and reloads the title. The continue checkbox and the
 * OnContinueListener both route through checkContinue, which stores the choice and updates the
 * mode label.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.torrato.www.activity.R;
import com.torrato.www.base.App;
import com.torrato.www.manager.AudioGroupResultManager;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.utils.MLog;
import com.torrato.www.utils.ViewUtils;

public class AudioPlayerView2 extends AudioView {

    /**
     * These fields have no initializers. If the callbacks run inside the superclass constructor,
     * as initListener's direct use of these fields requires, then a field initializer would run
     * after super() returns and wipe out what they assigned.
     */
    private CheckBox cb_go_ahead;
    private CheckBox playOrstop;
    private ImageView btn_previous;
    private ImageView btn_next;
    private TextView tv_time;
    private SeekBar seekBar;
    private TextView music_title;
    private TextView listen_player_singletext;
    private ImageView btn_download;
    private TextView downloadText;
    private MyImageView listen_player_img;
    private TextWatcher textWatcher;

    /**
     * The order matters. super() must produce the controls before initListener attaches to them,
     * and refreshMp3View comes last, so the first draw sees the listeners in place and the
     * continue flag copied from App.isContinousPlay.
     */
    public AudioPlayerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
        DDAudioManager.getInstance(context).SetGoAhead(App.isContinousPlay);
        refreshMp3View();
    }

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private OnPlayListener onPlayListener;
    private OnStopListener onStopListener;
    private OnResumeListener onResumeListener;
    private OnCompleteListener onCompleteListener;
    private OnContinueListener onContinueChangeListener;
    private CompoundButton.OnCheckedChangeListener continueChangeListener;

    @Override
    public View onFindBackground(LayoutInflater inflater) {
        // The layout is inflated with a null root, and the view is handed back to AudioView. The
        // label is set here, before initListener adds the TextWatcher, so this first setText does
        // not change the margin.
        View view = inflater.inflate(R.layout.listen_subject_player_view_dark, null);
        music_title = (TextView) view.findViewById(R.id.toolbar);
        btn_download = (ImageView) view.findViewById(R.id.listen_player_title);
        listen_player_img = (MyImageView) view.findViewById(R.id.collapsing_toolbar);
        listen_player_singletext = (TextView) view.findViewById(R.id.player_btn_previous);
        downloadText = (TextView) view.findViewById(R.id.player_btn_next);
        downloadText.setText("下载本条");
        ViewUtils.expandViewRange(btn_download, DeviceParameter.dip2px(App.getInstance(), 20));
        return view;
    }

    @Override
    public CheckBox onFindCb_playOrStop(View parent) {
        playOrstop = (CheckBox) parent.findViewById(R.id.seek_bar);
        return playOrstop;
    }

    @Override
    public CheckBox onFindCb_goAhead(View parent) {
        cb_go_ahead = (CheckBox) parent.findViewById(R.id.btn_previous);
        // The checkbox and its label start from App.isContinousPlay before continueChangeListener
        // is attached, so this setChecked does not store anything through checkContinue.
        cb_go_ahead.setChecked(App.isContinousPlay);
        ViewUtils.expandViewRange(cb_go_ahead, DeviceParameter.dip2px(App.getInstance(), 20));
        initContiniousText(App.isContinousPlay);
        return cb_go_ahead;
    }

    @Override
    public ImageView onFindBtn_previous(View parent) {
        btn_previous = (ImageView) parent.findViewById(R.id.layout_mp3_bar);
        // The button starts dimmed at alpha 128 of 255. refreshMp3View raises it to 255 once the
        // manager reports a previous track.
        btn_previous.getBackground().setAlpha(128);
        return btn_previous;
    }

    @Override
    public ImageView onFindBtn_next(View parent) {
        btn_next = (ImageView) parent.findViewById(R.id.commentViewRl);
        btn_next.getBackground().setAlpha(128);
        return btn_next;
    }


    @Override
    public ImageView onFindBtn_more(View parent) {
        return null;
    }

    @Override
    public ImageView onFindBtn_back(View parent) {
        return null;
    }

    @Override
    public TextView onFindTv_time(View parent) {
        tv_time = (TextView) parent.findViewById(R.id.tv_login2);
        return tv_time;
    }


    @Override
    public TextView onFindTv_playtime(View parent) {
        return null;
    }

    @Override
    public TextView onFindTv_totaltime(View parent) {
        return null;
    }

    @Override
    public SeekBar onFindSeekBar(View parent) {
        seekBar = (SeekBar) parent.findViewById(R.id.font_size);
        return seekBar;
    }

    @Override
    public ShareButton onFindBtn_share(View parent) {
        return null;
    }

    @Override
    public void showNotify(boolean flag) {

    }


    /**
     * The whole panel is derived again from DDAudioManager rather than from local state, so the
     * method is correct after any event in any order. For example, on the first track
     * getPreviousMusic() returns null, so previous is disabled at alpha 128, while next, if
     * present, is enabled at 255. The buttons are null-checked, but tv_time is used unguarded and
     * must already be found.
     */
    public void refreshMp3View() {
        if (btn_next != null) {
            if (DDAudioManager.getInstance(App.getInstance()).getNextMusic() == null) {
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
            if (DDAudioManager.getInstance(App.getInstance()).getPreviousMusic() == null) {
                MLog.i("refreshMp3View 111");
                btn_previous.setEnabled(false);
                btn_previous.setClickable(false);
                btn_previous.getBackground().setAlpha(128);
            } else {
                MLog.i("refreshMp3View 222");
                btn_previous.setEnabled(true);
                btn_previous.setClickable(true);
                btn_previous.getBackground().setAlpha(255);
            }
        }
        // The time text is full white while playing and half-transparent white (alpha 128)
        // otherwise.
        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
            tv_time.setTextColor(Color.argb(255, 255, 255, 255));
        } else {
            tv_time.setTextColor(Color.argb(128, 255, 255, 255));
        }
        initTitle(DDAudioManager.getInstance(App.getInstance()).getCurrentMusic());
    }

    private void initListener() {
        // A checked box means paused. Checking pauses, and unchecking restarts at the manager's
        // current position through playByPosition.
        onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DDAudioManager.getInstance(App.getInstance()).pause();
                } else {
                    DDAudioManager.getInstance(App.getInstance()).playByPosition(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicPosition());
                }
            }
        };
        // The play, stop and resume listeners only redraw, because refreshMp3View reads everything
        // it needs from the manager.
        onPlayListener = new OnPlayListener() {

            @Override
            public void onPlay(int position, Music thisMusic) {
                refreshMp3View();
            }
        };
        onStopListener = new OnStopListener() {

            @Override
            public void onStop(int position, Music thisMusic) {
                refreshMp3View();
            }
        };
        onResumeListener = new OnResumeListener() {

            @Override
            public void onResume(int position, Music thisMusic) {
                refreshMp3View();
            }
        };
        onCompleteListener = new OnCompleteListener() {

            @Override
            public void onComplete(int position, Music thisMusic) {
                refreshMp3View();
                // Playback stops after the last track of the current list rather than
                // advancing.
                if (AudioGroupResultManager.getInstance().isLastOfCurrentMusicList(thisMusic)) {
                    DDAudioManager.getInstance(App.getInstance()).pause();

                }
                // new Handler() binds to the calling thread's Looper, and the Runnable touches
                // views, so this callback needs the main thread. The reset lands 400 ms later and,
                // unless playback is running again by then, overwrites any title or time set in
                // between.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
                            return;
                        }

                        tv_time.setText("00:00 / 00:00");
                        tv_time.setVisibility(View.INVISIBLE);
                        music_title.setText("");
                    }
                }, 400);

            }
        };
        // Continue-mode changes reported through AudioView and taps on cb_go_ahead both end in
        // checkContinue, so storing the setting and updating the label stay in one place.
        onContinueChangeListener = new OnContinueListener() {

            @Override
            public void onContinue(boolean isChecked) {
                checkContinue(isChecked);
            }
        };
        continueChangeListener = new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkContinue(isChecked);
            }
        };

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cast requires downloadText's parent to be a RelativeLayout, or it throws
                // ClassCastException.
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) downloadText.getLayoutParams();
                // count is the number of characters that replaced text at start, so for a whole
                // setText it equals the new length. A 3-character label gets a 10dp right margin,
                // 4 gets 5dp and 5 gets 3dp. Any other length keeps the current margin, but
                // setLayoutParams below still runs.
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
                downloadText.setLayoutParams(param);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // playOrstop, cb_go_ahead and downloadText come only from the onFind* callbacks. If any is
        // still null here, the constructor throws.
        playOrstop.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_go_ahead.setOnCheckedChangeListener(continueChangeListener);
        downloadText.addTextChangedListener(textWatcher);
        setOnPlayListener(onPlayListener);
        setOnResumeListener(onResumeListener);
        setOnStopListener(onStopListener);
        setOnCompleteListener(onCompleteListener);
        setOnContinueListener(onContinueChangeListener);

    }

    /**
     * btn_previous must already be found. The given listener replaces any earlier click listener
     * on the button.
     */
    public void setOnPreviousClickListener(OnClickListener listener) {
        btn_previous.setOnClickListener(listener);
    }

    public void setOnNextClickListener(OnClickListener btnNextClickListenrer) {
        btn_next.setOnClickListener(btnNextClickListenrer);
    }


    /**
     * The id is written to the static AudioGroupResultManager.currentMusicId. A null track or an
     * empty id leaves the previous id in place.
     */
    public void onBeforePlay(Music currentMusic) {
        if (currentMusic != null && CheckUtils.isNoEmptyStr(currentMusic.getMusicId())) {
            AudioGroupResultManager.currentMusicId = currentMusic.getMusicId();
        }
    }

    /**
     * The choice is stored first, then the label is updated. The manager's SetGoAhead is not
     * called here; only the constructor sets it, from App.isContinousPlay.
     */
    public void checkContinue(boolean isChecked) {
        SettingManager.setAudioPlayStatus(isChecked, getContext());
        initContiniousText(isChecked);
    }

    /**
     * The checkbox is disabled and forced to the label that initContiniousText shows for false.
     * Its checked state and the stored setting are left unchanged.
     */
    public void disableContinue() {
        cb_go_ahead.setEnabled(false);
        listen_player_singletext.setText("单条播放");
    }

    public void initContiniousText(boolean isChecked) {
        if (isChecked) {
            listen_player_singletext.setText("连续播放");
        } else {
            listen_player_singletext.setText("单条播放");
        }
    }

    /**
     * A null track or an empty name clears the title rather than keeping the previous one.
     */
    public void initTitle(Music currtnet) {
        if (currtnet != null && CheckUtils.isNoEmptyStr(currtnet.getMusicName())) {
            music_title.setText(currtnet.getMusicName());
        } else {
            music_title.setText("");
        }
    }

    /**
     * The parent is asked not to intercept the rest of the gesture, and returning true consumes
     * every touch. Touches on blank parts of the panel therefore neither reach views behind it nor
     * scroll a containing view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;

    }

    /**
     * The panel is reset to an idle look without asking the manager: both arrows are disabled at
     * alpha 128, the texts are cleared and the seek bar goes to 0. A later refreshMp3View enables
     * any arrow whose neighbour exists. Every view is null-checked, so this is safe to call before
     * the controls are found.
     */
    public void initMp3View() {
        if (btn_next != null) {
            btn_next.setEnabled(false);
            btn_next.setClickable(false);
            btn_next.getBackground().setAlpha(128);
        }
        if (btn_previous != null) {
            MLog.i("refreshMp3View 111");
            btn_previous.setEnabled(false);
            btn_previous.setClickable(false);
            btn_previous.getBackground().setAlpha(128);
        }
        if (tv_time != null) {
            tv_time.setText("");
        }
        if (music_title != null) {
            music_title.setText("");
        }
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
    }
}
