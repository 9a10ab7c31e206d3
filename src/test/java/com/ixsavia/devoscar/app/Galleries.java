/*
 * Helpers that the gallery and wallpaper tests share. They start a gallery through its manifest
 * launcher entry and hold its thumbnail loads on a paused executor until a test releases them.
 * They also swap in a chosen photo-file list and drive the grid's context menu. Assets are
 * compared with decoded bitmaps or raw bytes to prove which photo a screen shows or shares.
 */
package com.ixsavia.devoscar.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.widget.Adapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the gallery tests share: the six galleries, started and driven as a user would. */
final class Galleries {
    private Galleries() {
    }

    static Collection<Object[]> numbers() {
        // Gallery numbers 1 to 6, one row per parameterized run; each run names the class
        // Gallery3247N.
        return Arrays.asList(new Object[][] {{1}, {2}, {3}, {4}, {5}, {6}});
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static String assetPath(int gallery, int photo) {
        // Example: gallery 2, photo 3 gives Gallery32472/gallery_322946_340236_32472/photo3.jpg.
        // Photo numbers start at 1.
        return "Gallery3247" + gallery + "/gallery_322946_340236_3247" + gallery + "/photo" + photo + ".jpg";
    }

    /** Whether the bitmap holds that photo of that gallery, pixel for pixel. */
    static boolean isPhoto(Bitmap bitmap, int gallery, int photo) throws IOException {
        try (InputStream in = context().getAssets().open(assetPath(gallery, photo))) {
            // sameAs requires equal size, config and pixels, so only an unscaled decode of the
            // same file passes.
            return bitmap.sameAs(BitmapFactory.decodeStream(in));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read returns -1 at end of stream; the caller closes the
        // stream.
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /** Holds the thumbnail loads until finishImageLoads runs them. */
    static PausedExecutorService pauseImageLoads() {
        PausedExecutorService executor = new PausedExecutorService();
        // Every AsyncTask executed after this call queues here instead of running.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        return executor;
    }

    /** Runs the image loads that the screen started, then delivers their results. */
    static void finishImageLoads(PausedExecutorService executor) {
        // The first idle runs main-thread work that may still queue loads. runAll then decodes
        // them, and the second idle delivers onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the gallery from its launcher entry in the manifest. */
    @SuppressWarnings("unchecked")
    static AndromoActivity launch(int gallery) throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
        // Only launcher activities of this package are listed; the wanted one's name ends with the
        // gallery number.
        for (ResolveInfo entry : context().getPackageManager().queryIntentActivities(main, 0)) {
            String name = entry.activityInfo.name;
            if (name.equals("com.ixsavia.devoscar.app.Gallery3247" + gallery)) {
                Intent intent = new Intent(main).setClassName(entry.activityInfo.packageName, name);
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
                // setup() drives create, start, resume and visible, so the grid gets laid out.
                AndromoActivity activity = (AndromoActivity) Robolectric.buildActivity(type, intent).setup().get();
                // Runs posted main-thread work so that the grid's children exist before the test
                // reads them.
                shadowOf(Looper.getMainLooper()).idle();
                return activity;
            }
        }
        // Reached when no launcher entry names the gallery's class.
        throw new AssertionError("no launcher entry for Gallery3247" + gallery);
    }

    /** Makes the started gallery read these names as its photo_files array, as if its resources held them. */
    static void givePhotoFiles(Activity activity, int gallery, String... files) throws ReflectiveOperationException {
        Resources base = activity.getResources();
        // The array is looked up by name; for gallery 3 that is Gallery32473_photo_files.
        int id = base.getIdentifier("Gallery3247" + gallery + "_photo_files", "array", activity.getPackageName());
        Resources given = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String[] getStringArray(int arrayId) {
                // Each call gets its own copy; every other array comes from the real resources.
                return arrayId == id ? files.clone() : super.getStringArray(arrayId);
            }
        };
        // ContextThemeWrapper keeps its Resources in mResources; overwriting that field makes the
        // activity's later getResources calls return the wrapper.
        Field resources = ContextThemeWrapper.class.getDeclaredField("mResources");
        resources.setAccessible(true);
        resources.set(activity, given);
    }

    static RecyclerView grid(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    /** Long-presses the thumbnail and picks the item of that group from the context menu. */
    static void pickFromContextMenu(Activity activity, int position, int group) {
        // The child index equals the position only while the grid starts at item 0, as it does
        // after a fresh launch.
        grid(activity).getChildAt(position).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        Adapter items = shadowOf(menu).getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // The first item with a matching group wins.
            if (((MenuItem) items.getItem(i)).getGroupId() == group) {
                shadowOf(menu).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no context menu item of group " + group);
    }
}
