package com.cmcm.arrowio;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.cmcm.arrowio.baidu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baidu_zhushou";
  public static final int VERSION_CODE = 14300;
  public static final String VERSION_NAME = "1.4.3";
  public static final boolean DEBUG = false;
}
