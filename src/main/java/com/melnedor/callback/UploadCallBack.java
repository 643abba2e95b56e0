/*
 * Receives a ValueCallback through which a selected Uri can be delivered back.
 */
package com.melnedor.callback;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * webview上传接口
 * */
public interface UploadCallBack {
	public void getValueCallback(ValueCallback<Uri> callback);
}
