/*
 * Process-wide LRU of decoded thumbnails. A hit returns the drawable at once; a miss starts the
 * caller's load task, which later stores its result through put.
 */
package com.ixsavia.devoscar.app;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one cache of thumbnails, keyed by asset path.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // An eighth of the app's memory class, in kilobytes.
        int maxKilobytes = activityManager.getMemoryClass() * 1024 / 8;
        cache = new LruCache<String, BitmapDrawable>(maxKilobytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Entries are weighed in KB to match the budget; a bitmap under 1 KB still counts
                // as 1.
                return Math.max(1, value.getBitmap().getByteCount() / 1024);
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        // Only the first caller's context is used, and only to read the memory class.
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or starts the task off the main thread and returns null.
     */
    public BitmapDrawable getDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // Every miss runs the given task, so each call needs a fresh task; an AsyncTask
            // instance executes only once.
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
