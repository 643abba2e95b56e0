package com.torrato.www.activity;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.torrato.www.activity";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "NBY";
  public static final int VERSION_CODE = 76;
  public static final String VERSION_NAME = "5.3.6";

  // Fields from build type: debug
  public static final boolean LOG_DEBUG = true;

  // Fields from product flavor: NBY
  public static final String V2_API_PORT = ":80";
  public static final String V2_SERVER_URL = "http://api.newsapp.example";
  public static final String V2_ASK_PORT = ":80";
  public static final String V2_SERVER_TOTAL = "http://total.newsapp.example";
  public static final String V2_PORT_TOTAL = ":80";
  public static final String V2_ASK_SERVER_URL = "http://ask.newsapp.example";
  public static final String V2_REDPACKET_SERVER = "http://live.newsapp.example";
  public static final String V2_USER_CENTER = "http://user.newsapp.example";
}
