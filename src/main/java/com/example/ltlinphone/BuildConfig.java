package com.example.ltlinphone;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.ltlinphone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "HuaWei";
  public static final int VERSION_CODE = 44;
  public static final String VERSION_NAME = "3.2.4";
}
