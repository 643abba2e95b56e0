/*
 * Single-method callback interface with no state and no required call order.
 */
package com.torrato.www.activity.ttslayout;

public interface TextToSpeaker {
    // 更新未听数目
    void showUnReadVoiceNewsNum();
}
