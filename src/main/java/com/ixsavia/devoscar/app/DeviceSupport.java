/*
 * True only when the device's API level is below ECLAIR; higher levels always report wallpaper as
 * supported.
 */
package com.ixsavia.devoscar.app;

import android.os.Build;

public final class DeviceSupport {
    private DeviceSupport() {
    }

    /**
     * WallpaperManager exists from API 5 on.
     */
    public static boolean isWallpaperUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
