package com.ql.prizeclaw;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ql.xfzww";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app_old_xfzww_check";
  public static final int VERSION_CODE = 280;
  public static final String VERSION_NAME = "2.8.0";
  public static final boolean ENABLE_DEBUG_FLAG = false;
}
