/*
 * Turns comment-related JSON responses into BaseResult objects with the shared Gson instance from
 * HttpParseUtils. The list and detail parsers take one of two paths chosen by the caller's
 * hasResult flag: map only the status block and keep the raw JSON as data, or map the whole body
 * onto a typed result subclass.
 */
package com.torrato.www.manager.parser.json;

import com.google.gson.Gson;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.Result;
import com.torrato.www.entry.result.CommentDetailsResult;
import com.torrato.www.entry.result.CommentResult;
import com.torrato.www.entry.result.MyCommentResult;
import com.torrato.www.http.HttpParseUtils;

/**
 * 评论
 */
public class CommentJsonParser {
    
	public static BaseResult parserComments(String json, boolean hasResult) {
		// Returned empty as-is if anything in the try block throws.
		BaseResult mResult = new BaseResult();
		try {
			// Only the section returned by HttpParseUtils.getResult becomes a Result; the full
			// original json is stored unchanged for later parsing.
			if (hasResult) {
				String comments = HttpParseUtils.getResult(json);
				Gson gson = HttpParseUtils.getGsonInstance();
				Result result = gson.fromJson(comments, Result.class);
				mResult.setResult(result);
				mResult.setData(json);
			} else {
				Gson gson = HttpParseUtils.getGsonInstance();
				mResult = gson.fromJson(json, CommentResult.class);
			}
		} catch (Exception e) {
		}
		return mResult;
	}

	public static BaseResult parserCommentDetail(String json, boolean hasResult) {
		BaseResult mResult = new BaseResult();
		try {
			if (hasResult) {
				String detail = HttpParseUtils.getResult(json);
				Gson gson = HttpParseUtils.getGsonInstance();
				Result result = gson.fromJson(detail, Result.class);
				mResult.setResult(result);
				mResult.setData(json);
			} else {
				Gson gson = HttpParseUtils.getGsonInstance();
				mResult = gson.fromJson(json, CommentDetailsResult.class);
			}
		} catch (Exception e) {
		}
		return mResult;
	}

	/**
	 * There is no hasResult path here; the body is always mapped onto MyCommentResult.
	 */
	public static BaseResult parserMyComments(String json) {
		BaseResult mResult = new BaseResult();
		try {
			Gson gson = HttpParseUtils.getGsonInstance();
			mResult = gson.fromJson(json, MyCommentResult.class);
		} catch (Exception e) {
		}
		return mResult;
	}
}
