/*
 * Only passes its constructor arguments to AudioSubjectListView; all of its behaviour, including
 * the turning cover, is inherited.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The compact player shown in the collapsed toolbar of an audio subject: the same bar and turning
 * cover as AudioSubjectListView.
 */
public class AudioSubjectActionView extends AudioSubjectListView {

    public AudioSubjectActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
