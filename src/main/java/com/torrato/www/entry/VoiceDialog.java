/*
 * Builds a speech dialog whose layout, title and background follow the current night-mode setting
 * and a caller-given flag. The constructor inflates the view at once and exposes the two buttons
 * for callers to wire up, while the speech animation is driven only through startAnim and
 * stopAnim.
 */
package com.torrato.www.entry;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrato.www.R;
import com.torrato.www.manager.StyleManager;

public class VoiceDialog extends Dialog{
	private TextView title;
	private android.widget.Button left_btn;
	private android.widget.Button right_btn;
	private ImageView speech;
	private AnimationDrawable speechanim;
	private View speech_dilog_bg;
	private String mFlag;
	/**
	 * voiceComment:语音评论
	 * 其他为语音搜索
	 * @param context
	 * @param theme
	 * @param flag 
	 */
	public VoiceDialog(Context context, int theme, String flag) {
		super(context, theme);
		// The flag must be stored before initView runs, because initView reads it to choose the
		// title.
		mFlag = flag;
		initView();
	}

	private void initView(){
		if(StyleManager.getInstance().isNightMode()){
			setContentView(R.layout.voice_dialog_night);
		}else{
			setContentView(R.layout.voice_dialog);
		}
		
		title = (TextView) findViewById(R.id.title);
		// TextUtils.equals tolerates null, so a null or any other flag falls through to the search
		// title.
		if(TextUtils.equals(mFlag, "voiceComment")){
			title.setText("语音评论");
		}else{
			title.setText("语音搜索");
		}
		speech_dilog_bg = findViewById(R.id.speech_dilog_bg);
		setCanceledOnTouchOutside(false);
		
		left_btn = (android.widget.Button) findViewById(R.id.left);
		right_btn = (android.widget.Button) findViewById(R.id.right);
		speech = (ImageView)findViewById(R.id.speech);
		// The speech image in both layouts must hold an AnimationDrawable, or this cast throws
		// during construction.
		speechanim = (AnimationDrawable)speech.getDrawable();
	}
		
	public android.widget.Button getLeft_btn() {
		return left_btn;
	}

	public android.widget.Button getRight_btn() {
		return right_btn;
	}
	
	public void startAnim() {
		speechanim.start();
	}

	public void stopAnim() {
		speechanim.stop();
	}
	
	@Override
	public void show() {
		// The background is picked again on every show, so a night-mode change after construction
		// still updates it even though the layout was fixed in initView.
		if(speech_dilog_bg != null){
			if(StyleManager.getInstance().isNightMode()){
				speech_dilog_bg.setBackgroundResource(R.drawable.speech_bg_night);
			}else{
				speech_dilog_bg.setBackgroundResource(R.drawable.speech_bg);
			}
		}
		super.show();
	}
}
