package com.cylarel.emojitheguess;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cylarel.emojitheguess";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gplay";
  public static final int VERSION_CODE = 172;
  public static final String VERSION_NAME = "1.72g";
  public static final boolean IS_GPLAY = true;
}
