package com.calderio.recruiter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.calderio.recruiter";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.6.0";
  public static final int VERSION_CODE = 160;
  public static final boolean LOG_DEBUG = Boolean.parseBoolean("false");
}
