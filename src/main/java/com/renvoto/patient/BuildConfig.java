package com.renvoto.patient;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renvoto.patient";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "1.6.0";
  public static final String BASE_URL = "https://wx.clinic-app.example";
  public static final String ROOT_URL_JAVA = "https://admin.clinic-app.example";
  public static final String WEBSOCKET_URL = "wss://socket2.clinic-app.example";
}
