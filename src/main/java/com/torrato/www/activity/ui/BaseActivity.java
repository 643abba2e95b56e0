/*
 * Shared base for the app's screens: it records the day or night mode and whether the screen is
 * still alive, sends the back key through an overridable back(), wraps voice input and runs the
 * comment round trip. Writing a comment starts CommentEditActivity for a result. When it returns
 * with RESULT_OK, the returned extras are posted to the server on a background task, and
 * onSubmitCommentSuccess is called only if the screen still exists. Subclasses extend setStyle,
 * back and onSubmitCommentSuccess, calling super as noted on each.
 */
package com.torrato.www.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.torrato.www.activity.BuildConfig;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpBot;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTaskBase;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.comment.OnSubmitCommentListener;
import com.torrato.www.manager.parser.json.ResultJsonParser;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.utils.VoiceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有界面的基类：日夜间模式、返回、语音输入，以及写评论（打开CommentEditActivity，返回后提交评论）。
 */
public class BaseActivity extends FragmentActivity implements OnSubmitCommentListener {

	/**
	 * startActivityToEditComment打开CommentEditActivity时的请求码
	 */
	public static final int REQUEST_EDIT_COMMENT = 0x1001;

	/**
	 * 创建时和setStyle()时从StyleManager读取
	 */
	protected boolean isNightMode;
	/**
	 * onCreate到onDestroy之间为true，异步回调用它判断界面是否还在
	 */
	protected boolean isActAlive;
	/**
	 * Created lazily by createVoice or startVoiceListen and reused afterwards.
	 */
	private VoiceUtils voiceUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isNightMode = StyleManager.getInstance().isNightMode();
		isActAlive = true;
	}

	@Override
	protected void onDestroy() {
		isActAlive = false;
		super.onDestroy();
	}

	/**
	 * 日夜间模式改变后调用，子类先调super再按isNightMode换样式
	 */
	public void setStyle() {
		isNightMode = StyleManager.getInstance().isNightMode();
	}

	/**
	 * 返回：子类覆盖时最后调用super.back()
	 */
	protected void back() {
		finish();
	}

	@Override
	public void onBackPressed() {
		// Sending the back key through back() lets a subclass that overrides back() treat the key
		// and its own back buttons the same way.
		back();
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void toast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 准备语音输入，activity须实现VoiceUtils.VoiceCallBack；type为"voiceSearch"或"voiceComment"
	 */
	public void createVoice(Activity activity, String type) {
		voiceUtils = new VoiceUtils();
		// The activity must implement VoiceUtils.VoiceCallBack, otherwise this cast throws
		// ClassCastException.
		voiceUtils.create(activity, type, (VoiceUtils.VoiceCallBack) activity);
	}

	/**
	 * 开始语音输入，识别结果交给callBack
	 */
	public void startVoiceListen(VoiceUtils.VoiceCallBack callBack, String type) {
		if (voiceUtils == null) {
			voiceUtils = new VoiceUtils();
		}
		// create is called again on every start, so the type and callBack of the latest call
		// replace earlier ones.
		voiceUtils.create(this, type, callBack);
		voiceUtils.start();
	}

	public void startActivityToEditComment(String articleid, String commentid, String repcommentid,
			String repuserid, String repusername, String categoryid, String articleType, String floor) {
		// Passes an empty string as the prefilled content, so the editor opens with an empty input
		// box.
		startActivityToEditComment(articleid, commentid, repcommentid, repuserid, repusername,
				categoryid, articleType, floor, "");
	}

	/**
	 * 打开写评论界面。commentid为空时是新评论，否则是回复：commentid为主评论，repcommentid、repuserid、
	 * repusername、floor为被回复的评论；content为预先填好的文字（如语音识别结果）
	 */
	public void startActivityToEditComment(String articleid, String commentid, String repcommentid,
			String repuserid, String repusername, String categoryid, String articleType, String floor,
			String content) {
		Intent intent = new Intent(this, CommentEditActivity.class);
		intent.putExtra(CommentEditActivity.ARTICLE_ID, articleid);
		intent.putExtra(CommentEditActivity.COMMENT_ID, commentid);
		intent.putExtra(CommentEditActivity.REP_COMMENT_ID, repcommentid);
		intent.putExtra(CommentEditActivity.REP_USER_ID, repuserid);
		intent.putExtra(CommentEditActivity.REP_USER_NAME, repusername);
		intent.putExtra(CommentEditActivity.CATEGORY_ID, categoryid);
		intent.putExtra(CommentEditActivity.ARTICLE_TYPE, articleType);
		intent.putExtra(CommentEditActivity.FLOOR, floor);
		intent.putExtra(CommentEditActivity.CONTENT, content);
		// The result comes back to onActivityResult under REQUEST_EDIT_COMMENT.
		startActivityForResult(intent, REQUEST_EDIT_COMMENT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling, another request code or a missing result Intent ends here without posting
		// anything.
		if (requestCode == REQUEST_EDIT_COMMENT && resultCode == RESULT_OK && data != null) {
			// getStringExtra gives null for any extra that was not set, and such nulls are passed
			// on unchanged.
			onActivityResultForEditComment(data.getStringExtra(CommentEditActivity.ARTICLE_ID),
					data.getStringExtra(CommentEditActivity.COMMENT_ID),
					data.getStringExtra(CommentEditActivity.REP_COMMENT_ID),
					data.getStringExtra(CommentEditActivity.CONTENT),
					data.getStringExtra(CommentEditActivity.REP_USER_ID),
					data.getStringExtra(CommentEditActivity.REP_USER_NAME),
					data.getStringExtra(CommentEditActivity.CATEGORY_ID),
					data.getStringExtra(CommentEditActivity.PIC_PATH),
					data.getStringExtra(CommentEditActivity.ARTICLE_TYPE),
					data.getStringExtra(CommentEditActivity.FLOOR));
		}
	}

	/**
	 * 写评论界面确认后提交评论，成功时回调onSubmitCommentSuccess
	 */
	public void onActivityResultForEditComment(final String articleid, final String commentid,
			final String repcommentid, final String content, final String repuserid,
			final String repusername, final String categoryid, String pic_path,
			final String articleType, final String floor) {
		Map<String, String> map = new HashMap<String, String>();
		// These keys become the POST parameters; values may be null when the matching extra was
		// absent.
		map.put("articleid", articleid);
		map.put("commentid", commentid);
		map.put("repcommentid", repcommentid);
		map.put("repuserid", repuserid);
		map.put("categoryid", categoryid);
		map.put("articletype", articleType);
		map.put("content", content);
		// The user id is read from UserCenterManager at submit time, not taken from the editor's
		// result.
		map.put("userid", UserCenterManager.getUserId(this));
		new SubmitCommentTask(this, new NetCallBack() {
			@Override
			public void onSuccess(int statusCode, Object response, Result mResult) {
				// The request may finish after the screen is closed; checking isActAlive keeps
				// every callback from touching a destroyed activity.
				if (isActAlive) {
					onSubmitCommentSuccess(mResult, articleid, commentid, repcommentid, content,
							repuserid, repusername, categoryid, articleType, floor);
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Result responses) {
				if (isActAlive) {
					// Uses the server's error message when the result carries one, otherwise a
					// generic failure text.
					toast(responses != null && responses.getErrorMsg() != null
							? responses.getErrorMsg() : "评论发表失败");
				}
			}

			@Override
			public void onNetworkUnavailable(int statusCode) {
				if (isActAlive) {
					toast("无网络连接");
				}
			}
		}).execute(map);
	}

	/**
	 * 评论提交成功，子类先调super再把新评论显示出来
	 */
	@Override
	public void onSubmitCommentSuccess(Result result, String articleid, String commentid,
			String repcommentid, String content, String replyuserid, String replyuserName,
			String categoryid, String articleType, String floor) {
		toast("评论发表成功");
	}

	/**
	 * 提交评论：POST /comment/add，返回result块
	 */
	private static class SubmitCommentTask extends NetTaskBase {

		SubmitCommentTask(Context context, NetCallBack callBack) {
			super(0, context, callBack);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			try {
				// Posts the map to the comment-add path under V2_SERVER_URL and parses the reply
				// with ResultJsonParser; params[0] must be the Map given to execute.
				return new ResultJsonParser().getParse(HttpBot.getInstance()
						.post(BuildConfig.V2_SERVER_URL + "/comment/add", (Map<String, String>) params[0]));
			} catch (Exception e) {
				// The exception is kept in the inherited error field and null is returned instead
				// of throwing from the background thread.
				error = e;
			}
			return null;
		}
	}
}
