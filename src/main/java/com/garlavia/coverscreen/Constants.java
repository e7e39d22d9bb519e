package com.garlavia.coverscreen;

/**
 * Data saved under these names is no longer found if a name changes.
 */
public final class Constants
{
    // Preferences that record each finished download: package name (dots removed) -> "id,time"
    public static final String DOWNLOAD_PREFS = "coverscreen_downloads";
    // Folders on external storage for the icons and the downloaded APKs
    public static final String IMAGE_DIR = "coverscreen/images";
    public static final String APK_DIR = "coverscreen/apk";
}
