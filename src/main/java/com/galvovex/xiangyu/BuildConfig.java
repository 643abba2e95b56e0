package com.galvovex.xiangyu;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torrato.www.activity";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2026041015;
  public static final String VERSION_NAME = "7.1.1";
}
