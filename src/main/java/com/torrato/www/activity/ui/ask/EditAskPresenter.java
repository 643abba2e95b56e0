/*
 * Runs a question-asking flow in steps: step one opens a second editing screen carrying the form,
 * step two posts the form with the signed-in user's id and nickname and reports the outcome to the
 * listener, and the last method opens the success screen with the form. Navigation casts the
 * passed context to an Activity, so callers must pass an Activity. Results of submitStep2 go only
 * to the listener given to the one-argument constructor.
 */
package com.torrato.www.activity.ui.ask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.DDWebCache.DDRequestConfig;
import com.torrato.www.DDWebCache.DDWebCache;
import com.torrato.www.DDWebCache.DDWebCacheCallback;
import com.torrato.www.base.App;
import com.torrato.www.entry.AskEditForm;
import com.torrato.www.entry.AskSubmit;
import com.torrato.www.entry.Result;
import com.torrato.www.entry.result.AskSubmitResult;
import com.torrato.www.manager.usercenter.UserCenterManager;

import java.io.File;
import java.util.HashMap;

public class EditAskPresenter {

	/**
	 * Receives submit results; only the one-argument constructor assigns it.
	 */
	private EditAskImpl editAskImpl;

	public EditAskPresenter(EditAskImpl editAskImpl) {
		this.editAskImpl = editAskImpl;
	}

	public EditAskPresenter() {
	}

	public void submitStep1(Context context, AskEditForm askEditForm) {
		Intent localIntent = new Intent();
		localIntent.setClass(context, AskEditStep2Activity.class);
		// The form travels as an intent extra, so its class must be Serializable or Parcelable.
		localIntent.putExtra("form",askEditForm);
		((Activity)context).startActivityForResult(localIntent, 0);
	}

	public void submitStep2(final Context context, AskEditForm askEditForm) {

		DDWebCache<AskSubmit> webCache = new DDWebCache<>();
		DDRequestConfig requestConfig = new DDRequestConfig();
		requestConfig.setUrl("http://api.app.example/ask/submitask");

		HashMap<String, String> map = new HashMap<>();
		map.put("gid",askEditForm.getGid());
		map.put("title",askEditForm.getTitle());
		map.put("content",askEditForm.getContent());
		map.put("domain",askEditForm.getDomain());
		map.put("type",askEditForm.getType());
		// The user id and nickname come from the app-wide user center rather than from the form.
		map.put("rmw_uid",UserCenterManager.getRmwId(App.getInstance()));
		map.put("nickname",UserCenterManager.getUserName(App.getInstance()));
		map.put("mobile",askEditForm.getMobile());
		map.put("userrealname",askEditForm.getUserrealname());
		// A null or empty anonymity flag is sent as "0"; any other value, such as "1", is passed
		// through unchanged.
		map.put("unknowuser",CheckUtils.isEmptyStr(askEditForm.getIs_unknown_user())?"0":askEditForm.getIs_unknown_user());
		requestConfig.setParams(map);
		requestConfig.setHttpType("POST");

		// The file is attached only when a path is set and the file exists; otherwise only the
		// text fields are posted.
		if (!CheckUtils.isEmptyStr(askEditForm.getUploadfile())) {
			File file = new File(askEditForm.getUploadfile());
			if (file != null && file.exists()) {
				HashMap<String, File> map1 = new HashMap<>();
				map1.put("uploadfile", file);
				requestConfig.setFiles(map1);
			}
		}

		// A submission is a one-off write, so its response is not cached.
		requestConfig.setNeedCache(false);
		webCache.getData("", requestConfig, AskSubmitResult.class, new DDWebCacheCallback<AskSubmit>() {

			@Override
			public void onStart(AskSubmit data, Source source) {

			}

			@Override
			public void onLoading(AskSubmit data, Source source) {

			}

			@Override
			public void onFinish(String url, AskSubmit data, Result dataResult, Source source) {
				// A null payload counts as failure; otherwise the server's question code goes to
				// the listener.
				if (data != null) {
					editAskImpl.onSubmitFinish(data.getQuestion_code());
				} else {
					editAskImpl.onSubmitFail();
				}

			}
		});
	}


	/**
	 * 问题编辑完成页
	 */
	public void toAskSuccess(Context context, AskEditForm askEditForm) {
		// Works like submitStep1 but targets the success screen, also with request code 0.
		Intent localIntent = new Intent();
		localIntent.putExtra("form",askEditForm);
		localIntent.setClass(context, AskSuccessActivity.class);
		((Activity)context).startActivityForResult(localIntent, 0);
	}



}
