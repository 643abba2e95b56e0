/*
 * Runs on the looper it is given. Message 0 sets up the audio manager and voice input through App;
 * other codes are ignored.
 */
package com.torrato.www.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 涉及繁琐操作
 */
public class MyHandler extends Handler {

	public MyHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			App.getInstance().initAudioManager();// 初始化音频面板
			App.getInstance().initVoice();// 初始化系统语音输入
			break;
		default:
			break;
		}
	}
}
