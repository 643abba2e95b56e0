/*
 * Presenter contract with a single trigger to start loading data.
 */
package com.torrato.www.activity.speaker;

public interface VoiceNewsPresenter {
    void loadData();
}
