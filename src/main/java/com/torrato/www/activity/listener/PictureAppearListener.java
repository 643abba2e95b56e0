/*
 * One callback, onAppear, taking no arguments and returning nothing.
 */
package com.torrato.www.activity.listener;

public interface PictureAppearListener {
    void onAppear();
}
