package com.umeng.socialize.sso;

/**
 * Stand-in for Umeng social's Sina Weibo sign-in handler.
 */
public class SinaSsoHandler extends UMSsoHandler {
}
