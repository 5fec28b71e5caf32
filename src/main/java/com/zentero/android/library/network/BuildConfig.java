package com.zentero.android.library.network;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zentero.android.library.network";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.zentero.android.library.network";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 660;
  public static final String VERSION_NAME = "6.6.0";
}
