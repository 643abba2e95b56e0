/*
 * A dialog that shows a single text message, set and displayed together by showMsg.
 */
package com.torrato.www.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.torrato.www.activity.R;

public class OnlyOneTipDialog extends Dialog {

	private TextView tvMsg;
	private Context context;

	public OnlyOneTipDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.pay_layout);
		init();
	}

	private void init() {
		tvMsg = (TextView) findViewById(R.id.img_right);
	}

	public void showMsg(String msg) {
		// While the dialog is already showing, a new message is dropped rather than replacing the
		// current text.
		if (!isShowing()) {
			tvMsg.setText(msg);
			show();
		}
	}

}
