/*
 * Runs every gallery through four user paths on a Robolectric device. Thumbnail loads are paused
 * before each test, so a test can see them queued, release them, and then check each grid cell
 * against the photo it should hold. Other tests tap a cell and open the detail screen it starts,
 * or share a photo and read the shared bytes back through the provider.
 */
package com.ixsavia.devoscar.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;

/** Each gallery: its screen, its grid, a tap on a photo and the share action. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest {
    /**
     * One run per gallery, named after its class, for example Gallery32473.
     */
    @Parameters(name = "Gallery3247{0}")
    public static Collection<Object[]> galleries() {
        return Galleries.numbers();
    }

    private final int gallery;
    /**
     * Set fresh before each test; it holds the thumbnail loads that the screen starts.
     */
    private PausedExecutorService imageLoads;

    public GalleryTest(int gallery) {
        this.gallery = gallery;
    }

    @Before
    public void pauseImageLoads() {
        // Runs before launch, so that the screen's loads land on this paused executor.
        imageLoads = Galleries.pauseImageLoads();
    }

    private String title() {
        // The title is resolved by name, as Gallery3247N_activity_title, so one test body serves
        // every gallery.
        return Galleries.context().getString(Galleries.context().getResources().getIdentifier(
                "Gallery3247" + gallery + "_activity_title", "string", Galleries.context().getPackageName()));
    }

    private static ImageView thumbnail(Activity activity, int position) {
        // Uses the grid child by index, which holds here because the grid starts at item 0.
        return (ImageView) Galleries.grid(activity).getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void launcherEntryShowsTitleAndThumbnailsOfThePhotos() throws Exception {
        AndromoActivity activity = Galleries.launch(gallery);
        // The loads are queued but not yet run, because the screen asked for thumbnails it did not
        // have.
        assertTrue(imageLoads.hasQueuedTasks());
        Galleries.finishImageLoads(imageLoads);

        assertEquals(title(), activity.getSupportActionBar().getTitle());
        assertThumbnailsOfThePhotos(activity);

        // A second visit shows them at once from the cache.
        AndromoActivity again = Galleries.launch(gallery);
        // The second screen started no loads, so every thumbnail came from ImageCache.
        assertFalse(imageLoads.hasQueuedTasks());
        assertThumbnailsOfThePhotos(again);
    }

    private void assertThumbnailsOfThePhotos(Activity activity) throws IOException {
        // Three cells are laid out, one for each photo the test checks.
        assertEquals(3, Galleries.grid(activity).getChildCount());
        for (int position = 0; position < 3; position++) {
            ImageView view = thumbnail(activity, position);
            // A null tag means no load is still pending for this cell.
            assertNull(view.getTag());
            BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
            // Cell 0 shows photo 1, because photo numbers start at 1.
            assertTrue(Galleries.isPhoto(drawable.getBitmap(), gallery, position + 1));
        }
    }

    @Test
    public void columnsFillTheDisplayWidth() throws Exception {
        // 1080x1920 pixels: 1080 / 360 is exact, three columns of 360.
        RuntimeEnvironment.setQualifiers("w540dp-h960dp-port-xhdpi");
        assertGrid(Galleries.launch(gallery), 3, 360);

        // 1920x1080: a third of the shorter side is 360, and 1920 / 360 = 5.33 rounds up to six of 320.
        RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-xhdpi");
        assertGrid(Galleries.launch(gallery), 6, 320);
    }

    private static void assertGrid(Activity activity, int spanCount, int itemSize) {
        RecyclerView grid = Galleries.grid(activity);
        assertEquals(spanCount, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Thumbnails are square and one column wide.
        assertEquals(itemSize, thumbnail(activity, 0).getLayoutParams().width);
        assertEquals(itemSize, thumbnail(activity, 0).getLayoutParams().height);
        // The decoration keeps neighbours 4 dp (8 pixels here) apart.
        assertEquals(8, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
    }

    @Test
    public void tappingAThumbnailShowsThatPhotoOnTheDetailScreen() throws Exception {
        AndromoActivity activity = Galleries.launch(gallery);
        // Taps the second cell, which is adapter position 1.
        Galleries.grid(activity).getChildAt(1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixsavia.devoscar.app.Gallery3247" + gallery + "_Content", started.getComponent().getClassName());
        // The default is -1, so a missing extra fails instead of reading as 0.
        assertEquals(1, started.getIntExtra("index_position", -1));

        @SuppressWarnings("unchecked")
        Class<? extends Activity> detailClass = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        // Built from the started intent, so the detail screen reads the same index_position extra.
        AndromoActivity detail = (AndromoActivity) Robolectric.buildActivity(detailClass, started).setup().get();
        assertEquals(title(), detail.getSupportActionBar().getTitle());
        BitmapDrawable photo = (BitmapDrawable) ((ImageView) detail.findViewById(R.id.photo)).getDrawable();
        // Position 1 shows photo 2.
        assertTrue(Galleries.isPhoto(photo.getBitmap(), gallery, 2));
    }

    @Test
    public void sharingAPhotoOffersItsProviderUriThatReadsTheAsset() throws Exception {
        AndromoActivity activity = Galleries.launch(gallery);
        // Group 3 is the item this test uses to share; cell 2 holds photo 3.
        Galleries.pickFromContextMenu(activity, 2, 3);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        String asset = Galleries.assetPath(gallery, 3);
        // The provider's authority is its class name, and the URI's path is the asset path.
        assertEquals("content://com.ixsavia.devoscar.app.provider.FileAssetProvider/" + asset, stream.toString());

        // Resolved through FileAssetProvider.openAssetFile; the bytes must equal the asset's own
        // bytes.
        try (InputStream shared = activity.getContentResolver().openInputStream(stream);
             InputStream original = activity.getAssets().open(asset)) {
            assertArrayEquals(Galleries.readAll(original), Galleries.readAll(shared));
        }
    }

    @Test
    public void sharingAnEntryWithoutAFileNameOffersNothing() throws Exception {
        AndromoActivity activity = Galleries.launch(gallery);
        // The empty name is built as a resource gives it: not the interned "" of the code.
        Galleries.givePhotoFiles(activity, gallery, "photo1.jpg", "photo2.jpg", new String());
        // The third cell's entry has no file name.
        Galleries.pickFromContextMenu(activity, 2, 3);

        // Neither a chooser nor any other activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
