package com.brivavik.bizranking;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brivavik.bizranking";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tencent";
  public static final int VERSION_CODE = 228;
  public static final String VERSION_NAME = "4.15.8";
  public static final String ACCESS_KEY = "YOUR_ACCESS_KEY";
  public static final String SECRET_KEY = "YOUR_SECRET_KEY";
}
