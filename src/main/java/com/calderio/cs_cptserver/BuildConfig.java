package com.calderio.cs_cptserver;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.calderio.cs_cptserver";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String Base_Url = System.getProperty("recruiter.Base_Url", "https://api.recruit.example");
  public static final String IM_Key = "IM_APP_ID_PLACEHOLDER";
  public static final String Malay_Base_Url = System.getProperty("recruiter.Malay_Base_Url", "https://api.malaysia.recruit.example");
  public static final String HK_Base_Url = System.getProperty("recruiter.HK_Base_Url", "https://api.hongkong.recruit.example");
  public static final String Thailand_Base_Url = System.getProperty("recruiter.Thailand_Base_Url", "https://api.thailand.recruit.example");
  public static final String Indonesia_Base_Url = System.getProperty("recruiter.Indonesia_Base_Url", "https://api.indonesia.recruit.example");
  public static final String Philippine_Base_Url = System.getProperty("recruiter.Philippine_Base_Url", "https://api.indonesia.recruit.example");
}
