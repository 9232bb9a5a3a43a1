package com.pritevan.cordialsdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.pritevan.cordialsdk";
  public static final String BUILD_TYPE = "release";
  public static final int CORDIAL_SDK_VERSION_CODE = 24;
  public static final String CORDIAL_SDK_VERSION_NAME = "4.12.0";
}
