// Stand-in for the bundled afinal library class AjaxCallBack, which can't be had here.
package com.qdxwModel.afinal.http.core;

/**
 * Receives the stages of one FinalHttp request, all on the main thread: onStart before the
 * request goes out, onLoading with the bytes read so far, then either onSuccess with the reply
 * or onFailure with the cause, the HTTP status (0 when none came back) and a message.
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
