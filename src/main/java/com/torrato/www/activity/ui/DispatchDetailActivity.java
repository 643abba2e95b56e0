/*
 * Serves as a link entry point: the URI query of an ACTION_VIEW intent supplies the article
 * identifiers, which are logged, packed and passed to DetailsDispatcher.doJump as this screen
 * closes. Any other action, or a missing URI, leaves the activity showing its layout.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.utils.MLog;

import java.util.HashMap;

public class DispatchDetailActivity extends BaseActivity {

	public static final String THREE_NEWS_ID = "id_3", CATEGORY_ID = "category_id", NEWS_LINK = "news_link", 
			ARTICLETYPE = "articleType", TITLE = "title", ISGOVDETAIL = "isGovDetail";

	public String three_news_id = "", category_id = "", news_link = "", articleType = "", title = "", isGovDetail = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
		setContentView(R.layout.dispatchdetailactivity);

		String action = getIntent().getAction();
		if(Intent.ACTION_VIEW.equals(action)) {
			Uri uri = getIntent().getData();
			if(uri != null) {
				// Uri.getQueryParameter returns null for an absent parameter, so a missing key
				// replaces the empty-string default with null.
				three_news_id = uri.getQueryParameter(THREE_NEWS_ID);
				category_id = uri.getQueryParameter(CATEGORY_ID);
				news_link = uri.getQueryParameter(NEWS_LINK);
				articleType = uri.getQueryParameter(ARTICLETYPE);
				title = uri.getQueryParameter(TITLE);
				isGovDetail = uri.getQueryParameter(ISGOVDETAIL);

				MLog.s("DispatchDetailActivity::three_news_id:" + three_news_id);
				MLog.s("DispatchDetailActivity::category_id:" + category_id);
				MLog.s("DispatchDetailActivity::news_link:" + news_link);
				MLog.s("DispatchDetailActivity::articleType:" + articleType);
				MLog.s("DispatchDetailActivity::title:" + title);
				MLog.s("DispatchDetailActivity::isGovDetial:" + isGovDetail);

				HashMap<String, String> extras = new HashMap<String, String>();
				extras.put("id", three_news_id);

				// Only the exact value "1" adds the gov_detail flag; comparing from the literal
				// also tolerates a null parameter.
				if("1".equals(isGovDetail)) {
					extras.put("gov_detail", "gov_detail");
				}

				// finish() only schedules the close, so this activity is still a valid context for
				// the jump that follows.
				finish();

				DetailsDispatcher.doJump(DispatchDetailActivity.this, category_id, news_link, articleType, title, extras);
			}
		}
	}

}
