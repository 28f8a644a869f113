package com.renrevan.love;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renrevan.love";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 75;
  public static final String VERSION_NAME = "2.6.75";
  // Fields from build type: release
  public static final String CONTENT_PROVIDER_AUTHORITY = "com.renrevan.love.stickercontentprovider";
}
