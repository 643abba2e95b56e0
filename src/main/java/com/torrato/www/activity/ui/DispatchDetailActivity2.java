/*
 * Another link entry point that reads a different set of query parameter names and forwards them
 * to DetailsDispatcher.doJump with an empty title.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.DetailsDispatcher;

import java.util.HashMap;

public class DispatchDetailActivity2 extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_OPTIONS_PANEL);
		setContentView(R.layout.dispatchdetailactivity);
		String action = getIntent().getAction();
		if(Intent.ACTION_VIEW.equals(action)) {
			Uri uri = getIntent().getData();
			if(uri != null) {
				String  pgc_content = uri.getQueryParameter("type");
				String  id_1_id2 = uri.getQueryParameter("news_link");
				String  id_3 = uri.getQueryParameter("redirect_id");
				String  categoryId = uri.getQueryParameter("category_id");
				String isGovDetail = uri.getQueryParameter("isGovDetail");
				HashMap<String, String> extras = new HashMap<String, String>();

				if("1".equals(isGovDetail)) {
					extras.put("gov_detail", "gov_detail");
				}
				// redirect_id is sent both inside the combined link and as the id extra.
				extras.put("id", id_3);
				// The link is news_link and redirect_id joined by a bar, e.g. news_link=a and
				// redirect_id=b give "a|b"; an absent parameter is concatenated as the text null.
				DetailsDispatcher.doJump(DispatchDetailActivity2.this, categoryId, id_1_id2+"|"+id_3, pgc_content, "", extras);
			}
		}
	}

}
