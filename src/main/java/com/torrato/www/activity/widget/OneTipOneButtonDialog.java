/*
 * A dialog showing one message with one button that dismisses it; callers reach the message and
 * button views through getters to set text or replace the click behavior.
 */
package com.torrato.www.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;

public class OneTipOneButtonDialog extends Dialog{
	private Context context;
	private TextView message;
	private TextView ok;
	/**
	 * This constructor does not call init, so no content view is set here and getMessage and getOk
	 * return null.
	 */
	public OneTipOneButtonDialog(Context context) {
		super(context);
		this.context=context;
	}

	public OneTipOneButtonDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
		init();
	}

	protected OneTipOneButtonDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context=context;
		init();
	}
	private void init(){
		// The content view must be set before findViewById, which searches only inside it.
		setContentView(R.layout.paper_news_content);
		message=(TextView)findViewById(R.id.tv_content);
		ok=(TextView)findViewById(R.id.img_middle);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dismiss();
			}
		});
		
	}
	public TextView getMessage() {
		return message;
	}
	/**
	 * Only replaces the stored reference; the given view is not placed in the dialog's layout and
	 * gets no dismiss listener.
	 */
	public void setMessage(TextView message) {
		this.message = message;
	}
	public TextView getOk() {
		return ok;
	}
	public void setOk(TextView ok) {
		this.ok = ok;
	}

}
