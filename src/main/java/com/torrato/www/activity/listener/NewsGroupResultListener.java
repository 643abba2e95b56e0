/*
 * Callbacks that deliver a loaded result string or a failure message.
 */
package com.torrato.www.activity.listener;

public interface NewsGroupResultListener {
    void onFinishLoadData(String result);
    void onLoadFailed(String message);
}
