/*
 * Starts background syncs of the user's collection, comment, subscription, love and ask data, and
 * clears their local files on demand. Each selected flag gets its own thread, so the requests run
 * concurrently with no ordering between them.
 */
package com.torrato.www.manager;

import com.activity.pdframework.util.CommonUtils;
import com.torrato.www.base.App;
import com.torrato.www.http.HttpRequestUtils;
import com.torrato.www.manager.comment.MyCommentManager;

public class UserDataManager {
	public static void SynCollectAndCommentAndSubscribe(boolean synCollect, boolean synMyComment,
			boolean synSubScription, boolean synLove, boolean synAsk) {
		// Network state is checked once, at call time; the first four syncs are skipped when
		// offline, while the ask sync at the end starts regardless.
		if (synCollect&&CommonUtils.isNetworkConnected(App.getInstance())) {
			new Thread() {
				public void run() {
					new HttpRequestUtils().synCollections(null);
				}
			}.start();
		}
		if (synMyComment&&CommonUtils.isNetworkConnected(App.getInstance())) {
			new Thread() {
				public void run() {
					new HttpRequestUtils().getMyCommentData(1);
				}
			}.start();
		}
		if (synSubScription&&CommonUtils.isNetworkConnected(App.getInstance())) {
			new Thread() {
				public void run() {
					new HttpRequestUtils().synSubscription(null, "");
				}
			}.start();
		}
		if (synLove&&CommonUtils.isNetworkConnected(App.getInstance())) {
			new Thread() {
				public void run() {
					// These two requests run one after the other on the same thread.
					new HttpRequestUtils().getMyLoveQuantity(1);
					new HttpRequestUtils().getMyLoveRecommend();
				}
			}.start();
		}
		if (synAsk) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					new HttpRequestUtils().synMyAskAttention();
				}
			}).start();
		}

	}

	public static void cleanUserSynData() {
		// The five deletions run in order on one background thread, so the method returns before
		// the files are gone.
		new Thread(new Runnable() {
			@Override
			public void run() {
				SubscribeManager.getInstance().deleteFile();
				CollectManager.getInstance().deleteFile();
				MyCommentManager.getInstance().deleteFile();
				MyLoveManager.getInstance().deleteFile();
				MyAskManager.getInstance().deleteFile();
			}
		}).start();
	}
}
