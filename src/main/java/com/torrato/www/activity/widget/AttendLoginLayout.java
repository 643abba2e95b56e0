/*
 * Shows a login prompt bar: a tap anywhere on it opens LoginActivity for a result, records a
 * statistic and notifies a callback, while its close icon dismisses it. The constructor inflates a
 * night or day layout, adds it, then binds the views and attaches the listeners. The host learns
 * of taps and closing through two optional callbacks. Once close() has run, a latched closed flag
 * makes show() do nothing, whereas hide() leaves that flag unset.
 */
package com.torrato.www.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.ui.LoginActivity;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;

public class AttendLoginLayout extends RelativeLayout {
    private String eventName = "";
    private OnCloseListener OnCloseListener;
    private AttendLoginLayout.OnClickLoginListener OnClickLoginListener;
    /**
     * Held as an Activity because login() needs startActivityForResult and
     * overridePendingTransition; the constructor's cast throws ClassCastException if the view is
     * inflated with any non-Activity Context.
     */
    private Activity context;
    private TextView tv_login;
    private ImageView iv_close;
    /**
     * Set only by close() and never cleared here, so after a close the bar stays gone for this
     * view's lifetime even if show() is called.
     */
    private boolean isClose;

    public AttendLoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // Night mode is read once here; a later mode change does not re-inflate this view.
        if (StyleManager.getInstance().isNightMode()) {
            // Inflating with a null root means the inflated root's own layout_ attributes are not
            // turned into layout params; addView then gives it default ones.
            view = inflater.inflate(R.layout.layout_audio_detail_night, null);
        } else {
            view = inflater.inflate(R.layout.layout_audio_detail, null);
        }
        addView(view);
        // Must follow addView because findViewById searches this view's children; binding earlier
        // would yield null and setListener would then throw.
        bindViews();
        setListener();
    }

    public void setOnClickLoginListener(OnClickLoginListener onClickLoginListener) {
        OnClickLoginListener = onClickLoginListener;
    }

    public void setOnCloseListener(OnCloseListener OnCloseListener) {
        this.OnCloseListener = OnCloseListener;
    }

    private void bindViews() {
        tv_login = (TextView) findViewById(R.id.id_item_list_title);
        iv_close = (ImageView) findViewById(R.id.fl_frame);
    }

    private void setListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                close();
            }
        });
        // This listener sits on the whole layout, so a tap anywhere except on the close icon,
        // which handles its own clicks, starts login.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                login();
                // The statistic is written only after setEventName has given a non-empty name; the
                // default empty string and null both skip it.
                if (!TextUtils.isEmpty(eventName)) {
                    StatisticUtils.setClickDb(eventName, StatisticsConstants.getPublicParams());
                }
                if (OnClickLoginListener != null) {
                    OnClickLoginListener.onClickLogin();
                }
            }
        });
    }

    private void login() {
        Intent i = new Intent(context, LoginActivity.class);
        // Request code 0: the result goes to the host Activity's onActivityResult, not to this
        // view.
        context.startActivityForResult(i, 0);
        context.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
    }

    /**
     * Unlike hide(), this latches isClose so show() will not bring the bar back, and it calls the
     * close callback after hiding.
     */
    public void close() {
        isClose = true;
        setVisibility(GONE);
        if (OnCloseListener != null) {
            OnCloseListener.onClose();
        }
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        if (!isClose) {
            setVisibility(VISIBLE);
        }
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnClickLoginListener {
        void onClickLogin();
    }
}
