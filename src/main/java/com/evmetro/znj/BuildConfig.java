package com.evmetro.znj;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.njgdmm.zcd";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "changdeProduction";
  public static final int VERSION_CODE = 92;
  public static final String VERSION_NAME = "6.6.0";
  public static final String FLAVOR_app = "changde";
  public static final String FLAVOR_environment = "production";
  public static final int APP_TYPE = 170;
  public static final String CITY = "zcd";
  public static final String DEVICE_TYPE = "170";
  public static final String HOST_URL = "https://site.example/siteapp/";
  public static final String USERCENTER_HOST = "https://accounts.example/";
  public static final String UPGRADE_HOST = "https://updates.example/";
  public static final String WEBSOCKET_URL = "wss://site.example/websocket/webSocketServer";
  public static final boolean isDebug = false;
  public static final String ZM_CERTIFY_RETURN_SCME = "YOUR_ZM_CERTIFY_RETURN_SCHEME";
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
}
