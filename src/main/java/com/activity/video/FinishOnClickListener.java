/*
 * Click handler that records the click with the NBS event tracer and then closes the full-screen
 * video activity it was given.
 */
package com.activity.video;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

 class FinishOnClickListener implements View.OnClickListener {

    final PDVideoFullScreenActivity activity;

    FinishOnClickListener(PDVideoFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        activity.finish();
    }
}
