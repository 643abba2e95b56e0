/*
 * A dialog whose layout variant is chosen by night mode at construction, and which closes when
 * touched outside. It exposes setters for its single image and single text, both found by id in
 * the constructor.
 */
package com.torrato.www.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.manager.StyleManager;

public class ClearDialog extends Dialog {
	
	private TextView clean_text;
	private ImageView clean_img;
	
	public ClearDialog(Context context,int theme) {
		super(context, theme);
		if(StyleManager.getInstance().isNightMode()){
			setContentView(R.layout.cleardialog_layout_night);
		}else{
			setContentView(R.layout.cleardialog_layout);
		}
		clean_text = (TextView) findViewById(R.id.clean_img);
		clean_img = (ImageView) findViewById(R.id.select_del);
		setCanceledOnTouchOutside(true);  
	}
	
	/**
	 * Both setters use views looked up in the constructor, so the chosen layout must contain those
	 * ids.
	 */
	public void setClean_img(int res){
		clean_img.setImageResource(res);
	}
	
	public void setClean_text(String text){
		clean_text.setText(text);
	}

}
