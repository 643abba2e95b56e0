/*
 * A compact player bar on AudioView that offers only play/stop, a time text and a seek bar. The
 * other onFind* callbacks return null, and the navigation, continue-label and title hooks are
 * empty. AudioView's playback events all call refreshMp3View, and the play/stop checkbox drives
 * the shared DDAudioManager as the larger panel does. The owner pushes the time string through
 * setMusicTime and switches night or day drawables through setViewStyle.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.torrato.www.activity.R;
import com.torrato.www.base.App;
import com.torrato.www.manager.AudioGroupResultManager;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.manager.StyleManager;

public class AudioPlayerView3 extends AudioView {

    /**
     * super() must have found playOrstop and tv_time before initListener and refreshMp3View use
     * them unguarded.
     */
    public AudioPlayerView3(Context context, AttributeSet attrs) {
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
    /**
     * These fields have no initializers, so values assigned by the onFind* callbacks during
     * super() are not overwritten afterwards.
     */
    private CheckBox playOrstop;
    private TextView tv_time;
    private SeekBar seekBar;
    private TextWatcher textWatcher;



    @Override
    public View onFindBackground(LayoutInflater inflater) {
        // Only play/stop, the time text and the seek bar are looked up in this layout.
        View view = inflater.inflate(R.layout.listen_subject_player_view_little, null);
        return view;
    }

    @Override
    public CheckBox onFindCb_playOrStop(View parent) {
        playOrstop = (CheckBox) parent.findViewById(R.id.seek_bar);
        return playOrstop;
    }

    /**
     * Continue, previous and next are absent from this bar. The null returns tell AudioView there
     * is no such control.
     */
    @Override
    public CheckBox onFindCb_goAhead(View parent) {
        return null;
    }

    @Override
    public ImageView onFindBtn_previous(View parent) {
        return null;
    }

    @Override
    public ImageView onFindBtn_next(View parent) {
        return null;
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
     * The text turns opaque white only while playing. When playback is not running, whatever
     * colour was set earlier stays. initTitle is empty here, so the last call changes nothing.
     */
    public void refreshMp3View() {

        if (DDAudioManager.getInstance(App.getInstance()).isPlaying()) {
            tv_time.setTextColor(Color.argb(255, 255, 255, 255));
        }
        initTitle(DDAudioManager.getInstance(App.getInstance()).getCurrentMusic());
    }

    private void initListener() {
        // A checked box means paused. Unchecking restarts at the manager's current position
        // through playByPosition.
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
                // Playback pauses after the first or the last track of the current list completes.
                // For any track in between, the manager's own next step is left alone.
                if (AudioGroupResultManager.getInstance().isFirstOfCurrentMusicList(thisMusic) || AudioGroupResultManager.getInstance().isLastOfCurrentMusicList(thisMusic)) {
                    DDAudioManager.getInstance(App.getInstance()).pause();

                }
            }
        };
        // Continue changes from AudioView are still stored through checkContinue, though this bar
        // shows no label for them.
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
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Only play/stop gets a listener, because this layout has no continue checkbox or download
        // label.
        playOrstop.setOnCheckedChangeListener(onCheckedChangeListener);
        setOnPlayListener(onPlayListener);
        setOnResumeListener(onResumeListener);
        setOnStopListener(onStopListener);
        setOnCompleteListener(onCompleteListener);
        setOnContinueListener(onContinueChangeListener);

    }


    /**
     * With no previous or next buttons, both overrides ignore the listener.
     */
    @Override
    public void setOnPreviousClickListener(OnClickListener listener) {

    }

    @Override
    public void setOnNextClickListener(OnClickListener btnNextClickListenrer) {
    }


    /**
     * The id is recorded globally only for a non-null track with a non-empty id; otherwise the
     * previous id stays.
     */
    public void onBeforePlay(Music currentMusic) {
        if (currentMusic != null && CheckUtils.isNoEmptyStr(currentMusic.getMusicId())) {
            AudioGroupResultManager.currentMusicId = currentMusic.getMusicId();
        }
    }

    /**
     * The setting is stored. initContiniousText is empty here, so nothing visible changes.
     */
    public void checkContinue(boolean isChecked) {
        SettingManager.setAudioPlayStatus(isChecked, getContext());
        initContiniousText(isChecked);
    }

    public void disableContinue() {
    }

    public void initContiniousText(boolean isChecked) {

    }

    public void initTitle(Music currtnet) {
    }

    /**
     * Disallowing interception and returning true keeps each gesture inside this bar rather than
     * letting a parent scroll with it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;

    }

    /**
     * Only the time text and the seek bar exist to reset, and both are null-checked.
     */
    public void initMp3View() {
        if (tv_time != null) {
            tv_time.setText("");
        }
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
    }

    /**
     * tv_time is used unguarded, so it must already be found or this throws NullPointerException.
     */
    public void setMusicTime(String timeString) {
        tv_time.setText(timeString);
    }

    /**
     * The seek-bar thumb and the play/stop background are swapped for night or day mode. setThumb
     * recomputes the thumb offset from the new drawable, so each branch sets it back to 0
     * afterwards.
     */
    public void setViewStyle() {
        if (StyleManager.getInstance().isNightMode()) {
            seekBar.setThumb(App.getInstance().getResources().getDrawable(R.drawable.my_collect_night));
            playOrstop.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.location));
            seekBar.setThumbOffset(0);
        } else {
            seekBar.setThumb(App.getInstance().getResources().getDrawable(R.drawable.my_collect));
            playOrstop.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.locaposition_night));
            seekBar.setThumbOffset(0);
        }
    }
}
