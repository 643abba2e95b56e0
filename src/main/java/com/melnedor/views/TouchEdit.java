/*
 * An EditText subclass whose three constructors pass straight to EditText, adding no behaviour of
 * its own.
 */
package com.melnedor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 注册页的输入框。
 */
public class TouchEdit extends EditText {

	public TouchEdit(Context context) {
		super(context);
	}

	public TouchEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
