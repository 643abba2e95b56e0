/*
 * Holds the app id, partner id, RSA private keys and the two gateway URLs that the request
 * builders read when composing and signing payment-service requests.
 */
package com.torrato.www.manager.Alipay;

public class GSConstans {

	public static final String APP_ID = "YOUR_ALIPAY_APP_ID";
	// 合作身份者ID，以2088开头由16位纯数字组成的字符串
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
	// 商户的私钥(pem/pkcs8格式)
	public static final String PRIVATEKEY = "YOUR_RSA_PRIVATE_KEY";
	/**
	 * Only this PKCS8 key is handed to the signer by the request builder.
	 */
	public static final String PRIVATEKEY_PKCS8 = "YOUR_RSA_PRIVATE_KEY_PKCS8";
	public static final String REQUESTALIINFO = "https://openapi.alipay.com/gateway.do";
	public static final String GSSERVICE = "https://mapi.alipay.com/gateway.do";
	public static final String TARGET_ID = "YOUR_TARGET_ID";
}
