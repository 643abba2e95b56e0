/*
 * Each view adds itself to a static list of weak references when built, so start and stopAll can
 * reach every live button without holding on to dropped views. start(id) is the only path into
 * STATE_START: it starts the view whose tag matches and stops the others, while pause and stop act
 * on one view. While attached, a view takes DDAudioTimer ticks and, if playing, copies the
 * player's position and duration into its ring and to onLooping. A click changes no state itself;
 * the listener must call back.
 */
package com.torrato.www.activity.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.audio.DDAudioTimer;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.base.App;
import com.torrato.www.manager.MediaDownLoadManager;
import com.torrato.www.manager.StyleManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The round play button of an audio item, with a ring showing how far it has played. Its tag is
 * the item's id: start(id) marks the view with that tag as playing and stops every other one. A
 * click hands the current state to the listener, which decides what to play or pause.
 */
public class DonutProgress extends View {

    public enum State {
        STATE_START, STATE_PAUSE, STATE_STOP
    }

    /** Message DDAudioTimer sends on each tick. */
    private static final int MSG_TIMER = 256;

    /**
     * Shared by all instances and guarded by synchronizing on the list itself; entries whose view
     * is gone are removed when live() walks the list.
     */
    private static final List<WeakReference<DonutProgress>> VIEWS = new ArrayList<WeakReference<DonutProgress>>();

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Path icon = new Path();

    private State state = State.STATE_STOP;
    private int max = 100;
    private int progress = 0;
    /**
     * Read from the donut_style attribute, and 0 when the attribute is absent or there are no
     * attributes.
     */
    private int style;
    private String url;
    private OnStateChangeListener onStateChangeListener;
    private OnPreClickListener onPreClickListener;

    @SuppressLint("HandlerLeak")
    private final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ticks are ignored unless this view is playing, so only the started button follows
            // the player.
            if (msg.what == MSG_TIMER && state == State.STATE_START) {
                DDAudioManager manager = DDAudioManager.getInstance(App.getInstance());
                int position = manager.getSeekingPosition();
                int duration = manager.getSeekingDuration();
                // max is set before progress, so the new position is clamped against the new
                // duration rather than the old one.
                setMax(duration);
                setProgress(position);
                if (onStateChangeListener != null) {
                    onStateChangeListener.onLooping(position, duration);
                }
            }
        }
    };

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DonutProgress);
            style = a.getInt(R.styleable.DonutProgress_donut_style, 0);
            a.recycle();
        }
        // Both rings are 2 dp wide, and onDraw also uses this width as the inset.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        iconPaint.setStyle(Paint.Style.FILL);
        changeBackground(state);
        // registry() is called from the constructor, so an override runs before the subclass's own
        // fields are set.
        List<WeakReference<DonutProgress>> views = registry();
        synchronized (views) {
            views.add(new WeakReference<DonutProgress>(this));
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DonutProgress.this.onClick();
            }
        });
    }

    /**
     * The views start and stopAll reach.
     */
    protected List<WeakReference<DonutProgress>> registry() {
        // A subclass that returns another list keeps its views out of start(String) and
        // stopAll(boolean), which always use VIEWS; the protected forms that take a list can reach
        // it.
        return VIEWS;
    }

    /**
     * Marks the view tagged with id as playing and stops the others.
     */
    public static void start(String id) {
        start(VIEWS, id);
    }

    /**
     * Stops every view; complete tells the listeners the item played to its end.
     */
    public static void stopAll(boolean complete) {
        stopAll(VIEWS, complete);
    }

    protected static void start(List<WeakReference<DonutProgress>> views, String id) {
        for (DonutProgress view : live(views)) {
            // The tag is compared as text through String.valueOf; a null id matches no view, so it
            // stops every playing or paused one.
            if (id != null && id.equals(String.valueOf(view.getTag()))) {
                // progress is kept, and onStart is called even for a view that is already playing.
                view.state = State.STATE_START;
                view.changeBackground(view.state);
                if (view.onStateChangeListener != null) {
                    view.onStateChangeListener.onStart();
                }
            } else if (view.state != State.STATE_STOP) {
                view.stop();
            }
        }
    }

    protected static void stopAll(List<WeakReference<DonutProgress>> views, boolean complete) {
        for (DonutProgress view : live(views)) {
            if (view.state != State.STATE_STOP) {
                // Sets the fields directly instead of calling stop(), so a complete run can report
                // onComplete in place of onStop.
                view.state = State.STATE_STOP;
                view.progress = 0;
                view.changeBackground(view.state);
                if (view.onStateChangeListener != null) {
                    if (complete) {
                        view.onStateChangeListener.onComplete();
                    } else {
                        view.onStateChangeListener.onStop();
                    }
                }
            }
        }
    }

    /**
     * Copies the living views under the lock and drops cleared references, so callers run
     * listeners outside the lock, and a listener that builds new views does not disturb the walk.
     */
    private static List<DonutProgress> live(List<WeakReference<DonutProgress>> views) {
        List<DonutProgress> result = new ArrayList<DonutProgress>();
        synchronized (views) {
            Iterator<WeakReference<DonutProgress>> it = views.iterator();
            while (it.hasNext()) {
                DonutProgress view = it.next().get();
                if (view == null) {
                    it.remove();
                } else {
                    result.add(view);
                }
            }
        }
        return result;
    }

    /**
     * What a click does: the pre-click listener first, then the state listener with the state
     * before the click.
     */
    public void onClick() {
        if (onPreClickListener != null) {
            onPreClickListener.onPreClick(this);
        }
        if (onStateChangeListener != null) {
            // The state passed is the one before the click, and nothing here changes it; the
            // listener must call start, pause or stop to move on.
            onStateChangeListener.onStateChange(state);
        }
    }

    /**
     * Keeps the ring where it is and shows the play sign.
     */
    public void pause() {
        // Unlike stop(), progress is kept and no listener is told.
        state = State.STATE_PAUSE;
        changeBackground(state);
    }

    public void stop() {
        state = State.STATE_STOP;
        // Reset so the next start draws the ring from empty.
        progress = 0;
        changeBackground(state);
        if (onStateChangeListener != null) {
            onStateChangeListener.onStop();
        }
    }

    public State getState() {
        return state;
    }

    public void setMax(int max) {
        // A zero or negative max becomes 100, which keeps the division in onDraw off zero.
        this.max = max > 0 ? max : 100;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to the range 0 to max: with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getStyle() {
        return style;
    }

    /**
     * The audio link of the item, by which a download is found.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Whether the item's audio has been downloaded.
     */
    public boolean isDownloaded() {
        return url != null && MediaDownLoadManager.getInStance(10).isDownLoad(url, "audio");
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public void setOnPreClickListener(OnPreClickListener onPreClickListener) {
        this.onPreClickListener = onPreClickListener;
    }

    /**
     * Redraws for the given state in the current day or night colours.
     */
    public void changeBackground(State state) {
        boolean night = StyleManager.getInstance().isNightMode();
        ringPaint.setColor(night ? Color.parseColor("#3E4D60") : Color.parseColor("#DDDDDD"));
        // The progress colour is the same in both modes; only the ring and the icon of a view that
        // is not playing change with the mode.
        progressPaint.setColor(Color.parseColor("#D32F2F"));
        iconPaint.setColor(state == State.STATE_START ? Color.parseColor("#D32F2F")
                : (night ? Color.parseColor("#86A6B6") : Color.parseColor("#666666")));
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DDAudioTimer.getInstance().putHandler(timerHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The handler is removed on detach, so ticks reach only views that are attached.
        DDAudioTimer.getInstance().removeHandler(timerHandler);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by the stroke width so the ring's outer half stays inside the view.
        float inset = ringPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        if (state != State.STATE_STOP && max > 0) {
            // Drawn clockwise from the top (-90°): position 50000 of 200000 gives 360 * 50000 /
            // 200000 = 90°, a quarter ring. A stopped view shows only the grey ring.
            canvas.drawArc(bounds, -90, 360f * progress / max, false, progressPaint);
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = bounds.width() / 4f;
        icon.reset();
        // Two bars, the pause sign, while playing; otherwise a right-pointing triangle, the play
        // sign, with r a quarter of the ring's width.
        if (state == State.STATE_START) {
            canvas.drawRect(cx - r * 0.8f, cy - r, cx - r * 0.25f, cy + r, iconPaint);
            canvas.drawRect(cx + r * 0.25f, cy - r, cx + r * 0.8f, cy + r, iconPaint);
        } else {
            icon.moveTo(cx - r * 0.6f, cy - r);
            icon.lineTo(cx + r, cy);
            icon.lineTo(cx - r * 0.6f, cy + r);
            icon.close();
            canvas.drawPath(icon, iconPaint);
        }
    }

    public interface OnStateChangeListener {
        /** A click, with the state before it. */
        void onStateChange(State state);

        void onStart();

        void onStop();

        void onComplete();

        /** Each timer tick while playing, in the player's units. */
        void onLooping(int currentTime, int totalTime);
    }
}
