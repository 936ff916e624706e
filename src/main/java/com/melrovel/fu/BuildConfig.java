package com.melrovel.fu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.melrovel.fu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baidu91";
  public static final int VERSION_CODE = 109;
  public static final String VERSION_NAME = "";
}
