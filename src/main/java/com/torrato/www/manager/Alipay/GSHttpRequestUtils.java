/*
 * Builds signed query URLs for three payment-gateway calls and can fetch one of them over HTTPS.
 * Each builder fills a HashMap of request parameters and passes it to sign(). sign() sorts the
 * key=value pairs, joins them with '&' and RSA-signs the result with the PKCS8 key, and the
 * builder stores that signature under "sign". mapTopUrl() then URL-encodes every value and appends
 * the pairs to a gateway URL. requestAuthInfo2 chains these steps for the token exchange and
 * performs a GET. Failures come back as null or an empty string rather than as exceptions.
 */
package com.torrato.www.manager.Alipay;

import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.torrato.www.http.HttpBot;
import com.torrato.www.utils.MLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GSHttpRequestUtils {
	/**
	 * Created only by the callback constructor; it stays null when the no-argument constructor is
	 * used.
	 */
	private Handler handler;
	private GSCallBack callBack;

	public GSHttpRequestUtils() {

	}

	public GSHttpRequestUtils(GSCallBack callBack) {
		this.callBack = callBack;
		// A no-argument Handler binds to the looper of the constructing thread, so this
		// constructor needs a thread that has one, such as the main thread; a message whose obj is
		// an Exception is turned into onFail().
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.obj instanceof Exception) {
					if (GSHttpRequestUtils.this.callBack != null) {
						GSHttpRequestUtils.this.callBack.onFail();
					}
				}
			}
		};
	}

	/**
	 * Returns the raw response body, or null when building the URL or the request throws anything.
	 */
	public String requestAuthInfo2(String authcode) {
		String responseStr = null;
		try {
			// 1.获得带所有参数的Url
			String url = mapTopUrl(GSConstans.REQUESTALIINFO, getAuthParams(authcode));
			MLog.s("requestAuthInfo2 mapTopUrl::" + url);
			responseStr = HttpBot.getInstance().requestWithHttps(url, null, "GET");
			MLog.s("requestAuthInfo2 result=:" + responseStr);

		} catch (Exception e) {
			e.printStackTrace();
			responseStr = null;
		}
		return responseStr;
	}

	/**
	 * Returns an empty string instead of propagating encoding or JSON errors.
	 */
	public String getPassUrl(String auth_token, String from_uid) {
		try {
			return mapTopUrl(GSConstans.REQUESTALIINFO, getPass(auth_token, from_uid));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	public HashMap<String, String> getPass(String auth_token, String from_uid) throws JSONException {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("app_id", GSConstans.APP_ID);
		map.put("auth_token", auth_token);
		map.put("charset", "utf-8");
		JSONObject object = new JSONObject();
		object.put("biz_type", "PUC");
		object.put("from_uid", from_uid);
		// object is always a JSONObject here, so the value is serialized through the
		// instrumentation's toString.
		map.put("exparam", !(object instanceof JSONObject) ? object.toString()
				: NBSJSONObjectInstrumentation.toString(object));
		map.put("format", "json");
		map.put("login_from", "SAMSUNG_MOBILE");
		map.put("method", "alipay.samsung.puc.charge");
		map.put("platform", "aop");
		map.put("sign_flag", "true");
		map.put("sign_type", "RSA");
		String timestamp = getTime();
		map.put("timestamp", timestamp);
		map.put("version", "1.0");
		// Signing happens before "sign" is added, so the signature covers every other parameter,
		// sign_type included.
		String sign = sign(map);
		map.put("sign", sign);
		return map;
	}

	public HashMap<String, String> getAuthParams(String code) throws UnsupportedEncodingException {
		HashMap<String, String> map = new HashMap<String, String>();
		String timestamp = getTime();
		map.put("app_id", GSConstans.APP_ID);
		map.put("code", code);
		map.put("charset", "UTF-8");
		map.put("grant_type", "authorization_code");
		map.put("method", "alipay.system.oauth.token");
		map.put("sign_type", "RSA");
		// The formatted timestamp holds only digits, '-', ' ' and ':', which URLDecoder leaves
		// unchanged, so this stores the same text.
		map.put("timestamp", URLDecoder.decode(timestamp, "UTF-8"));
		map.put("version", "1.0");
		String sign = sign(map);
		map.put("sign", sign);
		return map;
	}

	public String getCityUrl(String cityCode) {
		String url = "";

		try {
			url = mapTopUrl(GSConstans.GSSERVICE, getCityMap(cityCode));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return url;
	}

	public HashMap<String, String> getCityMap(String cityCode) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		String timestamp = getTime();
		paramMap.put("timestamp", timestamp);
		paramMap.put("zone_code", cityCode);
		paramMap.put("service", "alipay.commerce.cityfacilitator.access");
		paramMap.put("partner", GSConstans.PARTNER);
		paramMap.put("_input_charset", "utf-8");
		// Unlike the other builders, sign_type is added after signing, so the signed text covers
		// only the five entries above; sorted, it reads
		// _input_charset=...&partner=...&service=...&timestamp=...&zone_code=..., because '_'
		// sorts before lowercase letters.
		String sign = sign(paramMap);
		paramMap.put("sign_type", "RSA");
		paramMap.put("sign", sign);
		return paramMap;
	}

	/**
	 * Uses the default time zone and the pattern yyyy-MM-dd HH:mm:ss; a new formatter per call
	 * avoids sharing a SimpleDateFormat, which is not thread-safe.
	 */
	public String getTime() {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timestamp = sf.format(new Date().getTime());
		return timestamp;
	}

	/**
	 * Pairs appear in HashMap iteration order, which is unspecified; only values are URL-encoded,
	 * so keys must already be URL-safe.
	 */
	public String mapTopUrl(String url, HashMap<String, String> map) throws UnsupportedEncodingException {
		StringBuffer sBuffer = new StringBuffer();
		Set<String> keys = map.keySet();
		Iterator<String> iter = keys.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			String value = map.get(key);
			sBuffer.append(key + "=" + URLEncoder.encode(value, "UTF-8") + "&");
		}

		// Drops the trailing '&'; with an empty map the buffer is empty, the end index becomes -1,
		// and substring throws StringIndexOutOfBoundsException.
		String param = sBuffer.toString().substring(0, sBuffer.toString().length() - 1);

		String ret = url + "?" + param;
		MLog.i("mapTopUrl=" + ret);
		return ret;
	}

	/**
	 * 签名
	 */
	public String sign(HashMap<String, String> map) {
		Set<String> keys = map.keySet();
		Iterator<String> iter = keys.iterator();
		ArrayList<String> array = new ArrayList<String>();
		while (iter.hasNext()) {
			String key = iter.next();
			String value = map.get(key);
			// Values go in raw, not URL-encoded, so the signed text differs from the query string
			// whenever a value holds reserved characters.
			array.add(key + "=" + value);
		}
		// Whole "key=value" strings are sorted; for getAuthParams this gives app_id, charset,
		// code, grant_type, method, sign_type, timestamp, version.
		Collections.sort(array, comparator);
		Iterator<String> iter2 = array.iterator();
		StringBuffer sb = new StringBuffer();
		while (iter2.hasNext()) {
			String next = iter2.next();
			sb.append(next);
			if (iter2.hasNext()) {
				sb.append("&");
			}
		}

		String sign = sb.toString();
		MLog.s("sign:buffer:" + sb.toString());
		return SignUtils.sign(sign, GSConstans.PRIVATEKEY_PKCS8);
	}

	public interface GSCallBack {
		public void onFail();

		public void onSuccess(String result);
	}

	/**
	 * Plain lexicographic String ordering by UTF-16 code unit; it is a public, non-final field, so
	 * replacing it changes the signed text.
	 */
	public Comparator<String> comparator = new Comparator<String>() {
		@Override
		public int compare(String lhs, String rhs) {
			return lhs.compareTo(rhs);
		}

	};
}
