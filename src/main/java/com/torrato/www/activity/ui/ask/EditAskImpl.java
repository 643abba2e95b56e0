/*
 * Callback contract through which the question submission reports success or failure.
 */
package com.torrato.www.activity.ui.ask;

public interface EditAskImpl {
    void onSubmitFinish(String questionCode);
    void onSubmitFail();
}
