/*
 * Checks that a thumbnail load finishing after its view was retagged leaves the view untouched.
 */
package com.ixsavia.devoscar.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadTaskTest {
    @Test
    public void loadThatEndsAfterTheViewMovedOnLeavesTheViewAlone() {
        PausedExecutorService imageLoads = Galleries.pauseImageLoads();
        ImageView view = new ImageView(Galleries.context());
        String loaded = Galleries.assetPath(1, 1);
        view.setTag(loaded);
        new ImageLoadTask(view, loaded).execute();

        String next = Galleries.assetPath(1, 2);
        // Retags the view before the paused load runs, as if it had been rebound to photo 2.
        view.setTag(next);
        Galleries.finishImageLoads(imageLoads);

        assertNull(view.getDrawable());
        // The tag survives because only a matching task clears it.
        assertEquals(next, view.getTag());
    }
}
