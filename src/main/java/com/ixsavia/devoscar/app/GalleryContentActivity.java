/*
 * Shows one gallery photo on its own screen. Each gallery's subclass passes its asset folder,
 * photo-name array and title through the constructor. onCreate then runs the base setup, titles
 * the bar and opens the asset named by the array entry at the intent's position. All instances
 * share one static navigator for the parent-reachability check.
 */
package com.ixsavia.devoscar.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A gallery's detail screen: the photo at the intent's "index_position", full size, under the
 * gallery's title.
 */
public abstract class GalleryContentActivity extends AndromoActivity {
    private static AndromoActivity.ParentNavigator parentChecker = new AndromoActivity.ParentNavigator();

    private final String assetFolder;
    private final int photoFilesResId;
    private final int titleResId;

    protected GalleryContentActivity(String assetFolder, int photoFilesResId, int titleResId) {
        this.assetFolder = assetFolder;
        this.photoFilesResId = photoFilesResId;
        this.titleResId = titleResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleResId);

        int position = getIntent().getIntExtra("index_position", 0);
        // Example: folder Gallery32471/gallery_322946_340236_32471 with entry photo2.jpg at
        // position 1 gives Gallery32471/gallery_322946_340236_32471/photo2.jpg. A position past
        // the array's end throws.
        String assetPath = assetFolder + "/" + getResources().getStringArray(photoFilesResId)[position];
        try (InputStream in = getAssets().open(assetPath)) {
            ((ImageView) findViewById(R.id.photo)).setImageDrawable(Drawable.createFromStream(in, assetPath));
        } catch (IOException e) {
            // On a read failure the trace is printed and the photo view stays empty.
            e.printStackTrace();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleResId);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // True when any class in activity_000_classes loads; this decides whether the Up button is
        // shown.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
