package dk.cyreza.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "dk.cyreza.app";

  public static final String BUILD_TYPE = "release";

  public static final String APK_DOWNLOAD_URL = "https://downloads-host.example/downloads/TravelApp.apk";

  public static final int VERSION_CODE = 5;

  public static final String VERSION_NAME = "1.0.3";

  public static final String REMOTE_VERSION_JSON_URL = "https://downloads-host.example/downloads/TravelApp-version.json";

  public static final String SITE_URL = "https://downloads-host.example/";
}
