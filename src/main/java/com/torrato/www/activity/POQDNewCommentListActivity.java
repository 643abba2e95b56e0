/*
 * Loads one page of comments for the current item and shows each as a two-line row, author and
 * time over the content. onCreate builds the request address from the comment list URL, the
 * inherited pager value, USER_COMMENTTWOPART and LoginNewsID. It hands the response's "data" array
 * to showComments. Any network or parse failure hides the progress view and shows the same "no
 * comments" toast. mRefreshListView is assigned before the request starts, so the callback always
 * has a list to fill.
 */
package com.torrato.www.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.utils.ActivityManager;
import com.qdxwModel.afinal.annotation.view.ViewInject;
import com.qdxwModel.afinal.http.FinalHttp;
import com.qdxwModel.afinal.http.core.AjaxCallBack;
import com.qdxwView.listView.WalkCloudsRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表：当前资讯(LoginNewsID)的评论；"pinglunurl"为"zhibo"时是直播的评论。
 * 每行是评论人、时间和内容。
 */
public class POQDNewCommentListActivity extends POQDBaseActivity {
	@ViewInject(id = R.id.activity_title_layout_backimg)
	ImageView activity_title_layout_backimg;
	@ViewInject(id = R.id.activity_title_layout_titlename)
	TextView activity_title_layout_titlename;
	@ViewInject(id = R.id.activity_title_layout_default_process)
	RelativeLayout activity_title_layout_default_process;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poqd_list_layout);
		ActivityManager.getInstance().addActivity(this);
		activity_title_layout_titlename.setText("评论");
		activity_title_layout_backimg.setVisibility(View.VISIBLE);
		mRefreshListView = (WalkCloudsRefreshListView) findViewById(R.id.activity_poqd_list_layout_RefreshListView);
		String listUrl = POQDConstant.NEWSCOMMENTLISTURLString;
		// 直播评论与资讯评论同一接口形式，地址取直播评论的发表地址(livecomments)
		if ("zhibo".equals(getIntent().getStringExtra("pinglunurl"))) {
			// String.replace rewrites every occurrence of "comments.ashx". If the base address
			// does not contain that text, the URL is left unchanged and the news comment list is
			// fetched instead.
			listUrl = listUrl.replace("comments.ashx", "livecomments.ashx");
		}
		// The URL is plain concatenation: base + pager + USER_COMMENTTWOPART + LoginNewsID. For
		// example, pager 1 and news id 42 give base + "1" + part + "42". LoginNewsID is read at
		// this moment, so it must be set before this screen opens.
		new FinalHttp().get(listUrl + pager + POQDConstant.USER_COMMENTTWOPART + POQDConstant.LoginNewsID,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						// The progress view is hidden before parsing, so it disappears whether or
						// not the body parses.
						activity_title_layout_default_process.setVisibility(View.GONE);
						try {
							// A body that is not JSON, or that has no "data" array, throws
							// JSONException. That exception is routed to onFailure, so the user
							// sees the same toast as for a network error.
							showComments(new JSONObject(t).getJSONArray("data"));
						} catch (JSONException e) {
							onFailure(e, 0, e.getMessage());
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						activity_title_layout_default_process.setVisibility(View.GONE);
						Toast.makeText(POQDNewCommentListActivity.this, "暂无评论", Toast.LENGTH_SHORT).show();
					}
				});
		new POQDViewSetOnClickListener(this, activity_title_layout_backimg, "activity_title_layout_titlename");
	}

	private void showComments(JSONArray comments) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = 0; i < comments.length(); i++) {
			JSONObject comment = comments.optJSONObject(i);
			Map<String, String> row = new HashMap<String, String>();
			// optString returns "" for absent fields, so a comment with no time shows the name
			// followed by two trailing spaces.
			row.put("author", comment.optString("user_name") + "  " + comment.optString("comment_time"));
			row.put("content", comment.optString("comment_content"));
			rows.add(row);
		}
		// An empty array still installs an adapter below, which replaces any earlier rows with
		// nothing, and it also shows the toast.
		if (rows.isEmpty()) {
			Toast.makeText(this, "暂无评论", Toast.LENGTH_SHORT).show();
		}
		// The row keys "author" and "content" must match the from array here, feeding text1 and
		// text2 of the platform's two-line item layout.
		mRefreshListView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "author", "content" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
