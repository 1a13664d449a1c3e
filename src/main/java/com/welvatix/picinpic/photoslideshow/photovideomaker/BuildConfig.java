package com.welvatix.picinpic.photoslideshow.photovideomaker;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welvatix.picinpic.photoslideshow.photovideomaker";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.0.8";
  public static final boolean isShowAds = true;
  public static final String appOpenID = "YOUR_APP_OPEN_AD_UNIT_ID";
  public static final String bannerID = "YOUR_BANNER_AD_UNIT_ID";
  public static final String interstrialID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
  public static final String nativeID = "YOUR_NATIVE_AD_UNIT_ID";
  public static final String rewardVideoID = "YOUR_REWARDED_AD_UNIT_ID";
  /** Base of every request URL; the JVM system property MAIN_BASE_URL points it elsewhere. */
  public static final String MAIN_BASE_URL = System.getProperty("MAIN_BASE_URL", "http://media.example/");
}
