/*
 * Two-constant enum, NORMAl and SUBJECT, tracking a playback state.
 */
package com.torrato.www.entry;

public enum PlayState {
    NORMAl,SUBJECT   //播放，播放完毕
}
