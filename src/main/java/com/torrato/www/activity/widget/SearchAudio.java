/*
 * Plays the same role as DonutProgress but uses a registry of its own. registry() and the static
 * start and stopAll both pass this class's list, so those calls reach only SearchAudio instances
 * and never other DonutProgress views.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The play button of an audio search result. It works as DonutProgress, but start and stopAll
 * reach only the search results, tagged with their audio link.
 */
public class SearchAudio extends DonutProgress {

    /**
     * Static and shared by every SearchAudio. Weak references keep the list from holding views
     * that are otherwise gone.
     */
    private static final List<WeakReference<DonutProgress>> VIEWS = new ArrayList<WeakReference<DonutProgress>>();

    public SearchAudio(Context context) {
        super(context);
    }

    public SearchAudio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected List<WeakReference<DonutProgress>> registry() {
        return VIEWS;
    }

    public static void start(String id) {
        start(VIEWS, id);
    }

    public static void stopAll() {
        stopAll(VIEWS, false);
    }
}
