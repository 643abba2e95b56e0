package com.torrato.www;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.torrato.www.activity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomi";
  public static final int VERSION_CODE = 69;
  public static final String VERSION_NAME = "5.0.3";
  public static final boolean LOG_DEBUG = false;
  public static final String V2_ASK_SERVER_URL = "http://api.service.example";
  public static final String V2_API_PORT = "";
  public static final String V2_ASK_PORT = "";
  public static final String V2_PORT_TOTAL = "";
  public static final String V2_REDPACKET_SERVER = "http://api.service.example";
  public static final String V2_SERVER_URL = "http://api.service.example";
  public static final String V2_SERVER_TOTAL = "http://api.service.example";
  public static final String V2_USER_CENTER = "http://user.service.example";
}
