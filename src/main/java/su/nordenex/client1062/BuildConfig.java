package su.nordenex.client1062;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "su.nordenex.client1062";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 7009003;
  public static final String VERSION_NAME = "7.9.3";
}
