package com.ql.prizeclaw.integrate;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ql.prizeclaw.integrate";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 660;
  public static final String VERSION_NAME = "6.6.0";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.ql.prizeclaw.integrate";
}
