/*
 * Drives each gallery's set-as-wallpaper item (context-menu group 1) through five paths:
 * permission granted, permission denied, the rationale dialog, no set-as app, and bad file names.
 * The test's media provider lets the code's media-store lookups and inserts succeed. The checks
 * read the copied files under Pictures, the scanner broadcasts, the started intents, the shadow
 * wallpaper and the toasts.
 */
package com.ixsavia.devoscar.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each gallery's "Set as wallpaper", through each of the paths that it takes. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WallpaperTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Parameters(name = "Gallery3247{0}")
    public static Collection<Object[]> galleries() {
        return Galleries.numbers();
    }

    private final int gallery;
    /**
     * The Robolectric application, used for permissions, broadcasts and asset reads.
     */
    private final Application application = (Application) Galleries.context();
    private StandInMediaStore mediaStore;
    /**
     * Subfolder of the public Pictures folder where the tests expect copies to be written.
     */
    private File folder;

    public WallpaperTest(int gallery) {
        this.gallery = gallery;
    }

    @Before
    public void setUp() {
        // Keeps the grid's thumbnail loads queued so that they never run during these tests.
        Galleries.pauseImageLoads();
        // Registered under the media authority, so MediaStore content URIs reach
        // StandInMediaStore.
        mediaStore = Robolectric.setupContentProvider(StandInMediaStore.class, "media");
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Flower Girl Dresses");
    }

    private void assertCopyOf(String fileName, int photo) throws IOException {
        try (InputStream copy = new FileInputStream(new File(folder, fileName));
             InputStream asset = application.getAssets().open(Galleries.assetPath(gallery, photo))) {
            // Compares the saved copy with the source asset, byte for byte.
            assertArrayEquals(Galleries.readAll(asset), Galleries.readAll(copy));
        }
    }

    private static Intent attachDataIn(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        return attach;
    }

    private boolean scanned(String fileName) {
        for (Intent broadcast : shadowOf(application).getBroadcastIntents()) {
            // Matches a scanner broadcast whose data path is that file in the folder.
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction())
                    && new File(folder, fileName).getPath().equals(broadcast.getData().getPath())) {
                return true;
            }
        }
        return false;
    }

    private static boolean chooserStarted(AndromoActivity activity) {
        // Drains every started intent, so afterwards none remain queued.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                return true;
            }
        }
        return false;
    }

    private boolean nothingCopied() {
        String[] files = folder.list();
        // A folder that was never created lists as null, which counts as empty.
        return files == null || files.length == 0;
    }

    @Test
    public void withPermissionTheCopyIsOfferedToASetAsApp() throws Exception {
        shadowOf(application).grantPermissions(WRITE);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, new File(folder, "wallpaper.jpg").getAbsolutePath());
        // Pre-registers wallpaper.jpg as row 1, so the first copy should reuse that row instead of
        // inserting one.
        Uri existingRow = mediaStore.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        AndromoActivity activity = Galleries.launch(gallery);

        // Cell 0, holding photo 1, is saved as wallpaper.jpg.
        Galleries.pickFromContextMenu(activity, 0, 1);
        assertCopyOf("wallpaper.jpg", 1);
        assertTrue(scanned("wallpaper.jpg"));
        assertEquals(existingRow, attachDataIn(shadowOf(activity).getNextStartedActivity()).getData());

        // wallpaper.jpg now exists, so photo 2 is saved as wallpaper1.jpg.
        Galleries.pickFromContextMenu(activity, 1, 1);
        assertCopyOf("wallpaper1.jpg", 2);
        assertTrue(scanned("wallpaper1.jpg"));
        Uri inserted = attachDataIn(shadowOf(activity).getNextStartedActivity()).getData();
        // No row matched the new file, so an insert added row 2.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), inserted);
        try (android.database.Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, "_data=? ", new String[] {new File(folder, "wallpaper1.jpg").getAbsolutePath()}, null)) {
            assertTrue(cursor.moveToFirst());
            // The media store now maps wallpaper1.jpg's path to _id 2.
            assertEquals(2, cursor.getInt(0));
        }
    }

    @Test
    public void withoutASetAsAppTheWallpaperIsSetDirectlyAndAnnouncedOnce() throws Exception {
        shadowOf(application).grantPermissions(WRITE);
        // Starting an intent that no activity resolves now fails, so ATTACH_DATA cannot be
        // delivered.
        shadowOf(application).checkActivities(true);
        AndromoActivity activity = Galleries.launch(gallery);

        Galleries.pickFromContextMenu(activity, 2, 1);
        // Photo 3, from cell 2, went straight to the system wallpaper.
        assertTrue(Galleries.isPhoto(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM),
                gallery, 3));
        // No toast yet: the announcement waits for the wallpaper-changed broadcast.
        assertEquals(0, ShadowToast.shownToastCount());

        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(application.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A second broadcast adds no toast, so the announcement fires only once.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutPermissionItIsRequestedAndNothingIsCopied() throws Exception {
        AndromoActivity activity = Galleries.launch(gallery);
        Galleries.pickFromContextMenu(activity, 0, 1);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 2 is the code that onRequestPermissionsResult is later called with.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
        // Nothing is written before the grant arrives.
        assertTrue(nothingCopied());
        assertFalse(chooserStarted(activity));
    }

    @Test
    public void rationaleDialogRequestsThePermissionFromItsPositiveButton() throws Exception {
        // Makes shouldShowRequestPermissionRationale true, so a dialog should come before the
        // request.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        AndromoActivity activity = Galleries.launch(gallery);
        Galleries.pickFromContextMenu(activity, 0, 1);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(application.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Only the dialog is shown; the permission is not yet requested.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button issues the request with the same code.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void permissionResultSetsTheWallpaperOnlyOnAGrant() throws Exception {
        AndromoActivity activity = Galleries.launch(gallery);
        Galleries.pickFromContextMenu(activity, 1, 1);

        // A denial and an empty result, as when the request is interrupted, both leave nothing
        // written.
        activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertTrue(nothingCopied());
        assertFalse(chooserStarted(activity));

        activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // The grant resumes the pending save of cell 1, which holds photo 2.
        assertCopyOf("wallpaper.jpg", 2);
        assertTrue(chooserStarted(activity));
    }

    @Test
    public void entriesWithoutAnExtensionOrAFileNameCopyNothing() throws Exception {
        shadowOf(application).grantPermissions(WRITE);
        AndromoActivity activity = Galleries.launch(gallery);
        // The empty name is built as a resource gives it: not the interned "" of the code.
        Galleries.givePhotoFiles(activity, gallery, "photo1", new String(), "photo3.jpg");

        Galleries.pickFromContextMenu(activity, 0, 1);
        Galleries.pickFromContextMenu(activity, 1, 1);
        // Neither pick wrote a file or opened a chooser.
        assertTrue(nothingCopied());
        assertFalse(chooserStarted(activity));
    }
}
