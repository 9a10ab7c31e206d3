/*
 * Loads one asset into a thumbnail view in the background. The constructor captures the resources
 * and the shared ImageCache on the calling thread, and doInBackground decodes and caches the
 * bitmap. Back on the main thread, onPostExecute shows the image only if the view's tag still
 * equals this asset path, then clears the tag.
 */
package com.ixsavia.devoscar.app;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset into the image cache, and shows it on the view while the view's tag still
 * names that asset.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetPath;
    private final Resources resources;
    private final ImageCache imageCache;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        this.resources = imageView.getResources();
        this.imageCache = ImageCache.getInstance(imageView.getContext());
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream in = resources.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // A stream that is not a decodable image yields null, so nothing is cached or shown.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // The drawable is cached even if the view has since moved on, so a later visit hits
            // the cache.
            imageCache.put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // The view may have been rebound to another photo while this one loaded.
        if (drawable != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Once the tag is cleared, no later task for the same path matches this view.
            imageView.setTag(null);
        }
    }
}
