/*
 * Callbacks that report which kind of link a click opened.
 */
package com.torrato.www.activity.listener;

public interface IClickItemListener {
    void onClickVideo();
    void onClickAudio();
    void onJumpWebOutter(String newsLink);
    void onNone();
}
