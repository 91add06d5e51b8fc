package com.quatavel.android.unitconverter;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quatavel.android.unitconverter";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "base";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "11.0";
}
