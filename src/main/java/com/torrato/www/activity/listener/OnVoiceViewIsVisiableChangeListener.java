/*
 * One callback receiving a view and an isAuto flag.
 */
package com.torrato.www.activity.listener;

import android.view.View;

public interface OnVoiceViewIsVisiableChangeListener {

    public void isChange(View v, boolean isAuto);

}
