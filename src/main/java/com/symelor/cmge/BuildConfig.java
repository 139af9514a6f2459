package com.symelor.cmge;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG_DEBUG = false;
  public static final String APPLICATION_ID = "com.symelor.android.baidu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "duoku";
  public static final int VERSION_CODE = 78;
  public static final String VERSION_NAME = "3.14.6";
}
