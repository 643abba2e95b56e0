/*
 * Click listener that records the click with the event-trace hook, then finishes the full-screen
 * video activity it was built with, closing that screen.
 */
package com.torrato.www.activity.ui;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class FullScreenCloseClickListener implements View.OnClickListener {
    final MyPDVideoFullScreenActivity activity;

    FullScreenCloseClickListener(MyPDVideoFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.finish();
    }


}
