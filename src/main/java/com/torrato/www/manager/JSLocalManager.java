/*
 * Pushes app data into a WebView's page scripts by loading javascript: URLs that call functions
 * such as pageRend.router.init and indexRender.*. Payloads go through two helpers. toJsValue
 * re-serializes a JSON string into a script literal. getAddData turns the extra JSON into a JSData
 * object carrying the fromInstitutionDetail flag. Each method does nothing for a null view, and
 * several swallow exceptions from loadUrl, so a failed call leaves the page unchanged without
 * notice.
 */
package com.torrato.www.manager;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.torrato.www.entry.JSData;
import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.utils.MLog;

/**
 * js调用 
 * 
 */
public class JSLocalManager {

	public static void init(WebView webView, String json, String addData, boolean isFromInstitutionDetail) {
		if (webView == null) {
			return;
		}
		String data = HttpParseUtils.getData(json);
		addData = getAddData(addData, isFromInstitutionDetail);		
		
		MLog.i("javascript init json=" + json);
		MLog.i("javascript init data=" + data);
		MLog.i("javascript init addData=" + addData);
		webView.loadUrl("javascript:pageRend.router.init()");
	}
	
	public static void init(WebView webView, boolean isFromInstitutionDetail, String url) {
		if (webView == null) {
			return;
		}		
		
		
		MLog.e("javascript init " + isFromInstitutionDetail);	
		MLog.e("javascript init url " + url);
		// escape the url so it stays inside the single-quoted js string
		String safeUrl = url == null ? null : url.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\u0025");
		// Non-detail pages get an empty first argument with the url second, while detail pages get
		// the url as the only argument.
		if (!isFromInstitutionDetail) {
			webView.loadUrl("javascript:pageRend.router.init('', '" + safeUrl + "')");
			
		} else {
			webView.loadUrl("javascript:pageRend.router.init('" + safeUrl + "')");
		}
	}
	
	public static void updateNum(WebView webView, String addData, boolean isFromInstitutionDetail) {
		if (webView == null) {
			return;
		}
		
		addData = getAddData(addData, isFromInstitutionDetail);		
		
		// addData is the JSON object text from getAddData, inserted directly as an object literal.
		webView.loadUrl("javascript:indexRender.updateNum(" + addData + ")");
	}
	
	public static void renderComment(WebView webView, String jsonNotLeader, String jsonLeader, boolean isFromInstitutionDetail) {
		if (webView == null) {
			return;
		}
		
		// The script is called only when HttpParseUtils.getData yields non-null. The other render
		// methods pass a null result on as the literal null.
		String data = HttpParseUtils.getData(jsonNotLeader);
		String addData = getAddData(jsonLeader, isFromInstitutionDetail);			
		MLog.i("javascript renderComment json=" + jsonNotLeader);
		MLog.i("javascript renderComment addData=" + addData);
		
		if(data != null){
			if(webView != null){
				try{				
					webView.loadUrl("javascript:indexRender.renderComment(" + toJsValue(data) + "," + addData + ")");
				}catch(Exception e){
					
				}
			}
		}
	}
	
	public static void renderNewComment(WebView webView, String jsonNotLeader, String jsonLeader) {
		if (webView == null) {
			return;
		}
		
		String data = HttpParseUtils.getData(jsonNotLeader);
		String addData = getAddData(jsonLeader, false);
		
		MLog.i("javascript renderNewComment json=" + jsonNotLeader);
		MLog.i("javascript renderNewComment addData=" + addData);
		
		webView.loadUrl("javascript:indexRender.renderNewComment(" + toJsValue(data) + "," + addData + ")");
	}	
	
	/** 通知热评数据过来了
	 * @param webView
	 * @param jsonNotLeader
	 * @param jsonLeader
	 */
	public static void renderHotComment(WebView webView, String jsonNotLeader, String jsonLeader) {
		if (webView == null) {
			return;
		}
		
		String data = HttpParseUtils.getData(jsonNotLeader);
		String addData = getAddData(jsonLeader, false);
				
		MLog.i("javascript renderHotComment json=" + jsonNotLeader);
		MLog.i("javascript renderHotComment addData=" + addData);
		
		webView.loadUrl("javascript:indexRender.renderHotComment(" + toJsValue(data) + "," + addData + ")");
	}
	
	/**
	 * 后续评论追加到页面渲染数据中
	 * @param webView
	 * @param json
	 * @param jsonLeader
	 */
	public static void renderNewCommentAppend(WebView webView, String json, String jsonLeader) {
		if (webView == null) {
			return;
		}
		
		String data = HttpParseUtils.getData(json);
		String addData = getAddData(jsonLeader, false);
		MLog.i("javascript renderNewCommentAppend json=" + json);
		MLog.i("javascript renderNewCommentAppend addData=" + addData);
		
		webView.loadUrl("javascript:indexRender.renderNewCommentAppend(" + toJsValue(data) + "," + addData + ")");
	}
	
	/** 
	 * @param webView
	 * @param jsonNotLeader
	 * @param jsonLeader
	 */
	public static void renderNewCommentPrepend(WebView webView, String jsonNotLeader, String jsonLeader) {
		if (webView == null) {
			return;
		}
		
		String addData = getAddData(jsonLeader, false);
		MLog.i("javascript renderNewCommentPrepend json=" + jsonNotLeader);
		MLog.i("javascript renderNewCommentPrepend addData=" + addData);
		
		// Unlike renderNewComment, this sends the raw jsonNotLeader rather than the result of
		// HttpParseUtils.getData.
		webView.loadUrl("javascript:indexRender.renderNewCommentPrepend(" + toJsValue(jsonNotLeader) + "," + addData + ")");
	}
	
	/**用户刚刚发的数据需要append到后续评论列表中显示
	 * @param webView
	 * @param jsonNotLeader
	 * @param jsonLeader
	 */
	public static void renderNewCommentPrependReply(WebView webView, String jsonNotLeader, String jsonLeader) {
		if (webView == null) {
			return;
		}
		
		String addData = getAddData(jsonLeader, false);
		MLog.i("javascript renderNewCommentPrependReply json=" + jsonNotLeader);
		
		webView.loadUrl("javascript:indexRender.renderNewCommentPrependReply(" + toJsValue(jsonNotLeader) + "," + addData + ")");
	}
	
	public static void setTextSize(WebView webView, int fontSize) {
		if (webView == null) {
			return;
		}				
		// The int is written as a number literal; for example, 18 gives setFontSize(18).
		webView.loadUrl("javascript:indexRender.appActions.setFontSize(" + fontSize + ")");
	}
	
	public static void orgStatus(WebView webView, boolean haveSubscribed) {
		if (webView == null) {
			return;
		}				
		// Concatenating a boolean yields the script literal true or false.
		webView.loadUrl("javascript:indexRender.appActions.orgStatus(" + haveSubscribed + ")");
	}
	
	public static void getNewCommentId(WebView webView) {
		if (webView == null) {
			return;
		}				
		webView.loadUrl("javascript:indexRender.appActions.getNewConmentId()");
	}
	
	
	
	public static void rendImg(WebView webView) {
	}
	
	public static void wakeupVideo(WebView webView) {
		if(webView != null){
			webView.loadUrl("javascript:wakeupVideo()");
		}
	}
	
	public static void exitFullSrceen(WebView webView){
		if(webView != null){
			webView.loadUrl("javascript:exitFullSrceen()");
		}
	}
	
	/**
	 * Parsing and re-serializing means only well-formed JSON reaches the script. A parse failure
	 * becomes the text null. Null input returns Java null, which string concatenation also prints
	 * as null.
	 */
	private static String toJsValue(String json) {
		if (json == null) {
			return null;
		}
		try {
			JsonElement element = new JsonParser().parse(json);
			return new Gson().toJson(element).replace("%", "\\u0025");
		} catch (JsonParseException e) {
			return "null";
		}
	}
	
	/**
	 * Gson returns null for null or empty input, so those cases get a fresh JSData. Otherwise the
	 * parsed object keeps its fields and only fromInstitutionDetail is overwritten before it is
	 * serialized back.
	 */
	private static String getAddData(String addData, boolean isFromInstitutionDetail) {
		String ans = null;
		MLog.i("GGG addData=" + addData);
		Gson gson1 = HttpParseUtils.getGsonInstance();
		JSData jsData = gson1.fromJson(addData, JSData.class);
		
		if (jsData != null) {
			jsData.setFromInstitutionDetail(isFromInstitutionDetail);
			Gson gson= HttpParseUtils.getGsonInstance();
			String addDataInner = gson.toJson(jsData);
			ans = addDataInner;	
			
		} else {
			JSData temp = new JSData();
			temp.setFromInstitutionDetail(isFromInstitutionDetail);
			Gson gson= HttpParseUtils.getGsonInstance();
			addData = gson.toJson(temp);	
			ans = addData;
		}
		return ans;
	}
	
	public static void refreshGovCenter(WebView webView) {
		if (webView == null) {
			return;
		}
		
		MLog.s("gov::refreshGovCenter");
		try{
		webView.loadUrl("javascript:zhwRender.pullDownAction()");
		}catch(Exception e){}
	}
	
	public static void renderDetail(WebView webView, String imgTag) {
		if (webView == null) {
			return;
		} 
		
		MLog.i("renderDetail imgTag=" + imgTag);
		
		try{
		webView.loadUrl("javascript:indexRender.renderDetail("+toJsValue(imgTag)+")");
		}catch(Exception e){
			
		};
	}
	
	public static void commentTip(WebView webView, int showMoreTip) {
		if (webView == null) {
			return;
		}
		MLog.i("commentTip showMoreTip=" + showMoreTip);
		try{
		webView.loadUrl("javascript:indexRender.appActions.commentTip("+showMoreTip+")");
		}catch(Exception e){
			
		};
	}
	
	public static void renderAskRelatedData(WebView webView, String jsonNotLeader, String jsonLeader, boolean isFromInstitutionDetail) {
		if (webView == null) {
			return;
		}
		// jsonNotLeader is used as it is, without HttpParseUtils.getData, and the script call is
		// skipped when it is null.
		String data = jsonNotLeader;
		String addData = getAddData(jsonLeader, isFromInstitutionDetail);			
		MLog.i("javascript renderAskRelated json=" + jsonNotLeader);
		MLog.i("javascript renderAskRelated addData=" + addData);
		
		if(data != null){
			if(webView != null){
				try{				
					webView.loadUrl("javascript:indexRender.renderAskDetailRelated(" + toJsValue(data) + "," + addData + ")");
				}catch(Exception e){
					
				}
			}
		}
	}
	
	/**
	 * 通知js当前app，模式更换了
	 * @param webView 要处理的webview对象
	 * @param isNightMode 0,1
	 */
	public static void nightMode(Object webView, int isNightMode) {
		if (webView == null) {
			return;
		}
		try{
			MLog.i("nightMode isNightMode=" + isNightMode);
			// Both branches cast to the same WebView type, so any other object throws
			// ClassCastException in the else branch. The catch absorbs it, and nothing is sent.
			if(webView instanceof WebView){
				((WebView)webView).loadUrl("javascript:appActions.nightMode(" + isNightMode + ")");
			}else{
				((android.webkit.WebView)webView).loadUrl("javascript:appActions.nightMode(" + isNightMode + ")");
			}
		}catch(Exception e){
		}
	}
	
}
