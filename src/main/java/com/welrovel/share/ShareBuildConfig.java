/*
 * Build-time constants for the share module: release build type, debugging off.
 */
package com.welrovel.share;

public final class ShareBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welrovel.share";
  public static final String BUILD_TYPE = "release";
}
