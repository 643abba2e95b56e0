/*
 * Contract for showing, hiding, animating and pausing a voice-news detail view, implemented by
 * ShowVNLayoutPresenterImpl.
 */
package com.torrato.www.activity.ttslayout;

import com.torrato.www.entry.VoiceNewsBean;

public interface ShowVNLayoutPresenter {
    void showNewsDetailLayout(VoiceNewsBean voiceNewsBean);

    void hideNewsDetailLayout();

    void setNewsDetailLayoutVisiable(VoiceNewsBean voiceNewsBean);

    void setPauseNewsLayout(boolean resume);

}
