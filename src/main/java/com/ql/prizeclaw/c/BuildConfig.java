package com.ql.prizeclaw.c;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.ql.prizeclaw.c";
  @Deprecated
  public static final String packageName = "com.ql.prizeclaw.c";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 660;
  public static final String versionName = "6.6.0";
}
