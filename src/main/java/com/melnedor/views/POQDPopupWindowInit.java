/*
 * Holds a content view in a static field set by the constructor, and each Init call builds a new
 * focusable, full-width popup from it. The constructor must therefore run before Init.
 */
package com.melnedor.views;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melnedor.constant.POQDConstant;

/**
 * 爆料页选图片的弹出窗口：先用构造方法交入窗口内容，再由Init()建窗口。
 */
public class POQDPopupWindowInit {

	private static View contentView;

	public POQDPopupWindowInit(View contentView) {
		POQDPopupWindowInit.contentView = contentView;
	}

	/**
	 * 建好的窗口同时记为POQDConstant.popuwindows，相册、拍照和取消按钮都从那里关闭它。
	 */
	public static PopupWindow Init() {
		PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background is needed for outside touches to dismiss the window; colour 0 keeps it
		// transparent.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		POQDConstant.popuwindows = popupWindow;
		return popupWindow;
	}
}
