package com.ql.bookstore.resource;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.ql.bookstore.resource";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 660;
  public static final String VERSION_NAME = "6.6.0";
  public static final String LIBRARY_PACKAGE_NAME = "com.ql.bookstore.resource";
}
