/*
 * A floating voice-news button with an unread-count badge that drives the shared
 * TextToSpeakerUtils reader and moves along with scrolling content. Each constructor inflates the
 * layout, adds it, then looks up the badge and icon and computes topInit, the 20dp resting top.
 * init prepares the reader when reading is allowed, and startSpeak begins reading titles.
 * setOutBoundUp moves the view with a finger, while fallDownAni and upToTop animate it per mode,
 * and every visibility change is reported to the optional listener.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.DeviceParameter;
import com.activity.pdframework.util.ToastUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.OnVoiceViewIsVisiableChangeListener;
import com.torrato.www.base.App;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.TextToSpeakerUtils;

public class VoiceNewsView extends RelativeLayout {
    /**
     * Last mode passed to fallDownAni or upToTop. A repeat call with the same mode is ignored, so
     * each animation runs once per mode change; it starts empty.
     */
    private String viewMoveMode = "";
    /**
     * Resting top position in pixels, 20dp, computed in initView.
     */
    private float topInit = 0;
    private TextToSpeakerUtils tts;
    private ImageView voiceIv;
    private Context mcontext;
    private View contentView;
    private TextView unReadNumTv;
    private boolean moveWithView = false;
    private OnVoiceViewIsVisiableChangeListener viewIsVisiableChangeListener;
    private boolean isNightMode;

    public VoiceNewsView(Context context) {
        super(context);
        mcontext = context;
        initLayout(mcontext);
        addView(contentView);
        initView();
    }

    public VoiceNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        initLayout(mcontext);
        addView(contentView);
        initView();
    }

    public VoiceNewsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mcontext = context;
        initLayout(mcontext);
        addView(contentView);
        initView();
    }

    public void init(boolean canread, SearchViewContactView contactView) {
        if (canread) {
            // The reader is fetched lazily, and create runs on every call that allows reading.
            if (tts == null) {
                tts = TextToSpeakerUtils.getInstance();
            }
            tts.create(mcontext,contactView);

        }
    }

    private void initView() {
        unReadNumTv = (TextView) findViewById(R.id.recommend_institution);
        voiceIv = (ImageView) findViewById(R.id.register_commit);
        topInit = DeviceParameter.dip2px(App.getInstance(), 20f);
        setStyle();
    }
    public void setStyle() {
        isNightMode = StyleManager.getInstance().isNightMode();
        voiceIv.setImageResource(com.torrato.www.R.drawable.voice_news_icon_day);
    }

    public void setUnReadNumTv(String num) {
        // Shows the given count; setReadLayout hides the badge again and resets its text to 0.
        unReadNumTv.setText(num);
        unReadNumTv.setVisibility(View.VISIBLE);
    }

    public void setReadLayout() {
        unReadNumTv.setVisibility(View.GONE);
        unReadNumTv.setText("0");
    }

    private void initLayout(Context context) {
        contentView = LayoutInflater.from(context).inflate(com.torrato.www.R.layout.voice_news_view_layout, null);
    }

    public void setViewIsVisiableChangeListener(OnVoiceViewIsVisiableChangeListener viewIsVisiableChangeListener) {
        this.viewIsVisiableChangeListener = viewIsVisiableChangeListener;
    }

    public void closeView() {
        setVisibility(INVISIBLE);
    }

    public void showView() {
        setVisibility(VISIBLE);
    }

    public void startSpeak() {
        if (tts == null) {
            tts = TextToSpeakerUtils.getInstance();
        }
        // Reading needs queued items; with none, a toast says there is no news to read. If the
        // status is already "voice_read" the call does nothing, so a running read is not
        // restarted. Otherwise the counters and unread status are reset, the badge is hidden, and
        // reading starts with titles.
        if (tts.list.size() > 0) {
            //如果正在播报，不响应
            if (!tts.getVoiceStatus().equals("voice_read")) {
                tts.currentNum = 0;
                tts.setNewMessageNum("0");
                tts.setNewMessageStatus("have_no_unread");
                tts.voiceStatus = "voice_read";
                tts.setCurrentFlag("speak_title");
                this.setReadLayout();
                tts.sayTitle();
            }
        } else {
            ToastUtils.show(mcontext, "没有可以播报的新闻哟");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 层级之间移动时候，通知view跟着手指移动
     */
    public void setOutBoundUp(float t, boolean flag) {
        // t is the finger travel. With flag set, the view shifts from its current top by -t, and a
        // positive t that would put the top above topInit is ignored. Without flag, the top is
        // topInit - t, kept no lower than topInit. In both cases the view stops once it is fully
        // above the edge.
        int left = getLeft();
        int right = getRight();
        int top;
        if (flag) {
            top = (int) (getTop() - t);
            if (t > 0 && top < topInit) {
                return;
            }
                if (top < -getHeight()) {
                    layout(left, -getHeight(), right, 0);
                } else {
                    layout(left, top, right, top + getHeight());
                }
        } else {
            // Example with topInit 60 (20dp at density 3) and height 150: t = 100 gives top -40,
            // so the view spans -40 to 110 and stays visible; t = 250 gives -190, which is clamped
            // to the layout -150 to 0.
            top = (int) (-t + topInit);
                if (top > topInit) {
                    top = (int) topInit;
                    layout(left, top, right, top + getHeight());
                } else if (top < -getHeight()) {
                    layout(left, -getHeight(), right, 0);
                } else {
                    layout(left, top, right, top + getHeight());
                }
        }

            // Visibility follows the computed top before clamping: at -190 or -150 the view is
            // hidden, above -150 it is shown.
            if (top <= -getHeight()) {
                setVisibility(INVISIBLE);
            } else if (top > -getHeight()) {
                setVisibility(VISIBLE);
            }
            invalidate();
    }


    public boolean isVisiable() {
        return getVisibility() == VISIBLE ? true : false;
    }

    /**
     * 向下移动效果
     */
    public void fallDownAni(String mode) {
        if (!TextUtils.equals(mode, viewMoveMode)) {
            viewMoveMode = mode;
            TranslateAnimation animation = new TranslateAnimation(
                    0,
                    0,
                    0, topInit - getHeight() / 3);
            // The translation is visual only, so when it ends the animation is cleared and layout
            // places the view with its top at topInit, whatever its starting position.
            animation.setDuration(180);
            animation
                    .setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            clearAnimation();
                            int left = getLeft();
                            int top = (int) topInit;
                            int right = getRight();
                            int bottom = top + getHeight();
                            layout(left, top, right, bottom);
                        }
                    });
            startAnimation(animation);
        }
    }

    /**
     * 向上移动效果
     */
    public void upToTop(String mode) {
        if (!TextUtils.equals(mode, viewMoveMode)) {
            viewMoveMode = mode;
            TranslateAnimation animation = new TranslateAnimation(
                    0,
                    0,
                    0, -getHeight() / 3);
            // Slides up by a third of its height over 180ms; at the end the view is laid out with
            // its top at minus a third of its height and then hidden.
            animation.setDuration(180);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    clearAnimation();
                    int left = getLeft();
                    int top = -getHeight() / 3;
                    int right = getRight();
                    int bottom = top + getHeight();
                    layout(left, top, right, bottom);
                    setVisibility(INVISIBLE);
                }
            });
            startAnimation(animation);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (viewIsVisiableChangeListener != null) {
            // Android calls this for changes to this view or its ancestors; changedView is the one
            // that changed, and the listener hears whether it is now VISIBLE.
            boolean isVisibility = visibility == VISIBLE;
            viewIsVisiableChangeListener.isChange(changedView, isVisibility);
        }
    }

    public boolean isMoveWithView() {
        return moveWithView;
    }

    public void setMoveWithView(boolean moveWithView) {
        this.moveWithView = moveWithView;
    }
}
