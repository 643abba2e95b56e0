/*
 * Loads one Recommend item from the web and shows its page in the RecommendActivity's WebView.
 * getData posts a request with flag 0. Mlistener stores the result in recommend and either
 * switches to the activity's null view or calls showView. showView sets the title, normalises the
 * URL and loads it only while a network is available.
 */
package com.torrato.www.activity.controller;

import android.view.View;
import android.widget.Toast;

import com.activity.pdframework.util.CommonUtils;
import com.torrato.www.action.web.GetRecommendByWeb;
import com.torrato.www.activity.R;
import com.torrato.www.activity.ui.RecommendActivity;
import com.torrato.www.base.App;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Recommend;
import com.torrato.www.manager.StyleManager;

import java.util.HashMap;
import java.util.Map;

public class RecommendController {

	private RecommendActivity context;
	private Recommend recommend;
	private String url;

	public RecommendController(RecommendActivity context) {
		this.context = context;
	}

	public void getData() {
		Mlistener resultListener = new Mlistener();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flag", 0);
		ActionController.postWeb(context, GetRecommendByWeb.class, params,
				resultListener);
	}

	private void showView() {
		context.setTitle(recommend.getName());
		url = recommend.getRecommend_url();
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		// The night-mode parameter is added after the scheme is fixed, so it goes onto the final
		// URL.
		url = StyleManager.getInstance().setUrlParameterNightMode(url);
		if (CommonUtils.isNetworkConnected(App.getInstance())) {
			// The load is skipped if the activity or its WebView is absent, so no exception is
			// thrown in that case.
			if(context != null && context.getWebView() != null){
				context.getWebView().loadUrl(url);
			}
		} else {
			Toast.makeText(context, R.string.evaluate_dissatify,
					Toast.LENGTH_SHORT).show();
		}
	}

	class Mlistener implements IResultListener {

		@Override
		public void onStart() {
		}

		@Override
		public void onFinish(Map<String, Object> result) {
			recommend = (Recommend) result.get("news_list_by_web");
			// A missing result hides the WebView and shows the null view instead of loading a
			// page.
			if (recommend == null) {
				context.getWebView().setVisibility(View.GONE);
				context.getNullView().setVisibility(View.VISIBLE);
			} else {
				showView();
			}

		}

		@Override
		public void onFail(int statusCode) {
			// Status 2000 shows one message; every other failure code shows the other string
			// resource.
			if (2000 == statusCode) {
				Toast.makeText(context, R.string.evaluate_dissatify,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.people_login_username_hint,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void isHasMoreData(boolean hasMoreData) {
		}

	}

}
