/*
 * Contract for a UI part that can be told to resume.
 */
package com.torrato.www.audio;

public interface UIHelper {
    void onResume();
}
