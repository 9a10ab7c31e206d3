/*
 * Fixed switches for the wallpaper flow, plus a launcher for the system wallpaper picker.
 */
package com.ixsavia.devoscar.app;

import android.app.Activity;
import android.content.Intent;

/**
 * The app's wallpaper settings.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * False: before Gingerbread the photo's stream is set directly, without the "set as" chooser.
     */
    public static boolean prefersChooser() {
        // These are constants, so any branch on them always takes the false side.
        return false;
    }

    /**
     * False: without a "set as" app the photo's stream is set directly.
     */
    public static boolean hasFallback() {
        return false;
    }

    /**
     * Opens the system wallpaper picker.
     */
    public static void showFallback(Activity activity) {
        // Throws ActivityNotFoundException when no activity handles ACTION_SET_WALLPAPER.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
