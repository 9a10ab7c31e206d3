/*
 * Test-only filler: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which
 * android-all 15 lacks, so WallpaperManager fails in its class init without it.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
    /**
     * Returns a new empty SparseArray on each call, so callers always find no crop hints.
     */
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
