/*
 * Shows the photos bundled in the app's assets as a grid of square thumbnails and lets the user
 * open one, set one as wallpaper or share one. Tapping a thumbnail opens a detail screen with the
 * photo's index, while a long press opens a context menu whose item id carries the position and
 * whose group id picks the action. Setting a wallpaper first needs the storage write permission,
 * so the position waits in pendingPosition until the permission result comes back. The wallpaper
 * path copies the asset to a public Pictures folder, finds or adds its media store row and offers
 * it to a chooser, falling back to writing the asset straight to WallpaperManager.
 * wallpaperSetPending is shared with a receiver registered in onCreate and unregistered in
 * onDestroy, so that a success toast follows only a wallpaper change this screen started.
 */
package com.ixsavia.devoscar.app;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements ItemClickListener so that each thumbnail holder built by PhotoAdapter can report taps
 * back to onItemClick.
 */
public class Gallery32471 extends AndromoActivity implements ItemClickListener {
    protected RecyclerView recyclerView;

    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * WHITE acts as the "not yet set" value: onCreate swaps in the theme's color only while the
     * field still holds WHITE.
     */
    int accentColor = Color.WHITE;

    /**
     * Holds the tapped position across the asynchronous permission request, so
     * onRequestPermissionsResult can finish the wallpaper action for the same photo.
     */
    private int pendingPosition;

    /**
     * Static so that the static ThumbnailHolder class can read it when deciding which context menu
     * entries to build.
     */
    private static boolean shareEnabled = true;
    /**
     * Fixed once, when the class is loaded, from the device check; every wallpaper path tests it
     * again before doing work.
     */
    private static boolean wallpaperEnabled = !DeviceSupport.isWallpaperUnsupported();

    private int selectedIndex = -1;

    /**
     * Set true just before WallpaperManager.setStream and cleared by the receiver or on failure,
     * so a wallpaper change made elsewhere shows no success toast.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Set to 2 before the permission request; the rationale dialog passes this value, which
     * onRequestPermissionsResult matches.
     */
    int permissionRequestCode;

    /**
     * itemSize and spanCount stay 0 until onCreate measures the display.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid and 0 a single-column list; any other value also falls back to the list.
     */
    private int layoutType = 1;

    private static AndromoActivity.ParentNavigator parentChecker = new AndromoActivity.ParentNavigator();

    private Uri saveImage(int position, boolean wallpaper) {
        String assetPath = getPhotoPath(position);
        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                String lastPathSegment = uri.getLastPathSegment();
                // The extension keeps its dot: "rose.png" gives ".png", and a name without a dot
                // gives "".
                String fileType = lastPathSegment.contains(".") ? lastPathSegment.substring(lastPathSegment.lastIndexOf(".")) : "";
                if (wallpaper) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        fileType = lastPathSegment.contains(".") ? lastPathSegment.substring(lastPathSegment.lastIndexOf(".")) : "";
                        lastPathSegment = "wallpaper";
                    } else {
                        lastPathSegment = "wallpaper";
                        fileType = ".jpg";
                    }
                }
                else {
                    // Outside wallpaper mode the asset's own name is kept and only an empty name
                    // is replaced.
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        lastPathSegment = "image";
                        fileType = ".jpg";
                    }
                }

                File imageDirectory;
                // Builds that have the public Pictures directory use it; older ones build the same
                // Pictures path by hand under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    imageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Flower Girl Dresses");
                }
                else {
                    imageDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Flower Girl Dresses");
                }

                // mkdirs is not checked here; if the folder cannot be made, opening the output
                // file fails and the IOException branch below handles it.
                if(!imageDirectory.exists()) {
                    imageDirectory.mkdirs();
                }

                String filePath = imageDirectory.getAbsolutePath();
                String fileUri = null;
                if (filePath != null) {
                    // Picks the first free name, for example "wallpaper2.jpg" when "wallpaper.jpg"
                    // and "wallpaper1.jpg" already exist.
                    fileUri = uniqueFileUri(filePath, lastPathSegment, fileType);
                }

                Uri contentUri = null;
                File imageFile = null;
                if (fileUri != null) {
                    // The string is parsed back so that its path part can become the File that the
                    // copy writes to.
                    contentUri = Uri.parse(fileUri);
                    imageFile = (contentUri != null) ? new File(contentUri.getPath()) : null;
                }

                if (imageFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), imageFile);

                        // The scan broadcast lets the media store index the new file;
                        // setAsWallpaper later looks the file up there by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));

                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // A partial copy is removed, so that no broken file is offered as the wallpaper.
                        imageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return contentUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String filePath, String prefix, String suffix) {
        String fileName = prefix + suffix;
        File file = new File(filePath, fileName);

        int counter = 0;
        while (file.exists()) {
            fileName = prefix + ++counter + suffix;
            file = new File(filePath, fileName);
        }

        return "file://" + filePath + File.separator + fileName;
    }

    /**
     * Copies the whole asset into outFile, closes both streams and then rethrows the last
     * IOException seen. A failure in close replaces an earlier read or write failure, so the
     * caller sees only one of them.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File outFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        IOException ex = null;
        try {
            // Copies in 8 KB chunks, so large photos never sit in memory whole.
            byte[] buffer = new byte[8192];

            inputStream = new BufferedInputStream(assetFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outFile));

            int bytesRead;
            // read returns -1 only at end of stream, and only bytesRead bytes are written, so a
            // short last chunk is not padded with stale buffer data.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException exception) {
            ex = exception;
            ex.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                // Closing the buffered output flushes the bytes still in its buffer, so an error
                // here can still leave the file incomplete.
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (IOException exception) {
                ex = exception;
                ex.printStackTrace();
            } finally {
                // The rethrow sits in the inner finally so it runs after both close attempts,
                // whichever block recorded the error.
                if (ex != null) {
                    throw ex;
                }
            }
        }
    }

    /**
     * Maps a grid position to a relative asset path of the form folder/subfolder/fileName.
     * position must be inside the string array or the lookup throws. An empty array entry yields
     * "", which every caller treats as "no photo here".
     */
    private String getPhotoPath(int position) {
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery32471_photo_files);
        String fileName = photoFiles[position];
        String filePath = "";
        if (!"".equals(fileName)) {
            filePath = "Gallery32471" + "/" + "gallery_322946_340236_32471" + "/" + fileName;
        }

        return filePath;
    }

    /**
     * Adapter with one square thumbnail per entry of the photo index array. It reads a different
     * array from getPhotoPath, but both are indexed by the same position, so entry n of one stands
     * for entry n of the other.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * Despite its name, this holds a string array resource id, read once in the constructor.
         */
        int layoutResId = R.array.Gallery32471_photo_index_files;
        private int itemSize;
        private ItemClickListener listener;
        String[] photoFiles;
        Resources resources;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;

        /**
         * Holds one thumbnail view and turns taps and long presses into adapter positions for the
         * activity.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public ThumbnailHolder(View view, int size, ItemClickListener listener) {
                super(view);

                this.listener = listener;
                view.setOnClickListener(this);
                // The context menu listener is attached only when at least one action is enabled,
                // so a long press never opens a menu that has only a header.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces the thumbnail to a size x size square, with size taken from the
                    // column width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can return -1 while the list is being laid out again; the
                    // value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position travels as the menu item id and the action as the group id, 1 for
                // wallpaper and 3 for share, and onContextItemSelected decodes both.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * The array is read once here, so getItemCount and onBindViewHolder see the same entries
         * for the adapter's lifetime.
         */
        public PhotoAdapter(Context ctx, int size, ItemClickListener listener) {
            inflater = LayoutInflater.from(ctx);
            imageCache = ImageCache.getInstance(ctx);
            resources = ctx.getResources();
            photoFiles = resources.getStringArray(layoutResId);
            itemSize = size;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                ImageView imageView = thumbnailHolder.thumbnail;
                // Builds the same asset path scheme as getPhotoPath, here without the empty-name
                // check.
                String photoPath = ("Gallery32471" + "/" + "gallery_322946_340236_32471" + "/" + photoFiles[position]);
                ImageLoadTask task = new ImageLoadTask(imageView, photoPath);
                // The tag is set to the path before the cache lookup. When the cache hands back a
                // drawable at once it is shown and the tag is cleared; otherwise the tag stays as
                // the path this view is waiting for. Recycled views get the new path on every
                // bind.
                imageView.setTag(photoPath);

                BitmapDrawable cachedImage = imageCache.getDrawable(photoPath, task);
                if (cachedImage != null) {
                    imageView.setImageDrawable(cachedImage);
                    imageView.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, itemSize, listener);
        }
    }

    /**
     * On newer builds, or when the helper prefers a chooser, saves a copy of the photo, gets a
     * media store URI for it and offers it through an ACTION_ATTACH_DATA chooser. If no activity
     * handles that, it uses the helper's fallback when there is one, or else writes the asset
     * straight to WallpaperManager. Older builds go straight to WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (!wallpaperEnabled) { return; }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
            if (!wallpaperEnabled) { return; }
            String fileName = getPhotoPath(position);
            if (fileName != "") {
                Uri contentUri = saveImage(position, wallpaperEnabled);
                File fileToSave = new File(contentUri.getPath());
                String fileAbsolutePath = fileToSave.getAbsolutePath();

                String[] projection = new String[]{MediaStore.Images.ImageColumns._ID};
                // Looks up an existing media store row whose DATA column equals the saved file's
                // absolute path, so a file the scanner already indexed is reused.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{fileAbsolutePath}, null);

                Uri imageUri = null;
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    // For a row with id 42 this gives the external images content URI with "/42"
                    // appended.
                    imageUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                } else if (fileToSave.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, fileAbsolutePath);
                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null) {
                    cursor.close();
                }

                if (imageUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");

                    // The grant flags let whichever app the user picks open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                        return;
                    } catch (ActivityNotFoundException ex) {
                        // A helper fallback, when present, takes over and the direct
                        // WallpaperManager write is skipped.
                        if (WallpaperHelper.hasFallback()) { WallpaperHelper.showFallback(this); return; }
                        try {
                            String assetPath = fileName;
                            if (assetPath != "") {
                                // Set before setStream because the wallpaper change broadcast it
                                // triggers is what the receiver checks this flag against.
                                wallpaperSetPending = true;
                                try (InputStream assetStream = getResources().getAssets().open(assetPath)) {
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    manager.setStream(assetStream);
                                }
                                getActivityTitleForAnalytics();
                            }
                        } catch (IOException exception) {
                            // Cleared on failure so a later, unrelated wallpaper change shows no
                            // success toast.
                            wallpaperSetPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        } catch (NullPointerException ex1) {
                        }
                    }
                }
            }
        }
        else {
            // Older builds skip the media store step and feed the asset stream straight to
            // WallpaperManager.
            try {
                String assetPath = getPhotoPath(position);
                if (assetPath != "") {
                    wallpaperSetPending = true;
                    try (InputStream assetStream = getResources().getAssets().open(assetPath)) {
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(assetStream);
                    }
                    getActivityTitleForAnalytics();
                }
            } catch (IOException exception) {
                wallpaperSetPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the detail activity, looked up by class name, with the tapped position in
     * "index_position". If the class cannot be found the tap does nothing. CLEAR_TOP brings an
     * existing detail instance forward instead of stacking another.
     */
    @Override
    public final void onItemClick(final int index) {
        try {
            Intent intent = new Intent(Gallery32471.this, Class.forName("com.ixsavia.devoscar.app.Gallery32471_Content"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);

            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException ignored) {

        }
    }

    /**
     * The item id is the adapter position and the group id the action: 1 sets a wallpaper after
     * the permission check, 3 shares, and 2 is taken without doing anything. An id of -1 and
     * unknown groups go to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
            int position = item.getItemId();
        if(position != -1) {
            int groupId = item.getGroupId();
            switch (groupId) {
                case 1:
                    if (!wallpaperEnabled) { return true; }
                        // Both the code and the position are stored before any request, because
                        // the result arrives later in onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        pendingPosition = position;
                        int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        if(checkPermission != PackageManager.PERMISSION_GRANTED) {
                            // When the system says a rationale should be shown, a dialog explains
                            // the request first; only its OK button goes on to ask, and Cancel
                            // leaves the action undone.
                            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        switch (i) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery32471.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, onClick)
                                        .setNegativeButton(android.R.string.cancel, onClick)
                                        .create()
                                        .show();
                                return true;
                            }
                            // Asks directly with request code 2; a grant continues in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            return true;
                        }
                        // With the permission already granted, the wallpaper is set at once.
                        setAsWallpaper(pendingPosition);
                        break;
                case 2: break;
                case 3:
                    if (!shareEnabled) { return true; }
                    Intent intent = null;
                    if(shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");

                        String fileName = getPhotoPath(position);
                        if (fileName != "") {
                            // The stream is a content URI made from the provider authority plus
                            // the asset path, so the photo is shared without first copying it out.
                            // The type is image/jpeg whatever the file's extension.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixsavia.devoscar.app.provider.FileAssetProvider/" + fileName));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                    }
                    if(intent != null) {
                        startActivity(intent);
                        return true;
                    }
                // When no share intent was built, the break still falls through to return true, so
                // the menu event counts as handled.
                break;
                default: return super.onContextItemSelected(item); }
                return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    { return "Photo Index"; }

    @Override
    protected String getActivityTitleForAnalytics()
    { return getString(R.string.Gallery32471_activity_title); }

    /**
     * Parent reachability is delegated to the shared static navigator with the "material"
     * argument.
     */
    @Override
    protected boolean isParentReachable() { return parentChecker.isReachable(this, "material"); }

    @Override
    protected boolean getHandleCustomWindowColor() { return false; }

    @Override
    protected boolean isToolbarEnabled() { return true; }

    @Override
    protected boolean isDetailActivity() { return false; }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main); }

    /**
     * Names of the activities that count as this screen's parents, read from a string array
     * resource.
     */
    @Override
    public String[] getParentClassNamesArray() {
        Resources res = this.getResources();
        return res.getStringArray(R.array.activity_000_classes);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) { return super.onCreateOptionsMenu(menu); }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item); }

    /**
     * Only request code 2 is handled here: a grant finishes the wallpaper action for
     * pendingPosition, while a denial or an empty result, as when the request is interrupted, does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                       setAsWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
    }

    @Override
    protected void onStart() { super.onStart(); }

    @Override
    protected void onResume() { super.onResume(); }

    @Override
    protected void onPause() { super.onPause(); }

    @Override
    protected void onStop() { super.onStop(); }

    @Override
    public void onBackPressed() { super.onBackPressed(); }

    /**
     * After the base class's delayed ad step, an ad is loaded into the content ad layout.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    /**
     * An inner, non-static class so it can read and clear the activity's wallpaperSetPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver lives exactly as long as the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any wallpaper action is possible, so the change broadcast from
        // setStream is not missed.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        if(accentColor == Color.WHITE) {
            accentColor = ThemeResolver.resolveColor(this);
        }
        setToolbarTitle(R.string.Gallery32471_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int numberOfColumns = 3;
            // Square thumbnails sized so at least three fit across the shorter side
            int displayHeight = display.getHeight();
            int displayWidth = display.getWidth();
            int shorterSide = Math.min(displayWidth, displayHeight);
            // Thumbnails are sized so that at least three fit across the shorter side of the
            // display.
            int baseItemSize = shorterSide / numberOfColumns;
            // Rounding the column count up makes thumbnails shrink rather than leave a partial
            // column. On a 1920x1080 landscape display, baseItemSize is 360 and 1920/360 is 5.33,
            // so columns becomes 6 and itemSize 320. At 1080x1920 portrait the division is exact,
            // giving 3 columns of 360.
            int columns = displayWidth / baseItemSize;
            if (columns < (double) displayWidth / (double) baseItemSize) {
                columns++;
            }
            // Dividing the full width by the rounded-up column count shares out any leftover
            // width, so the grid fills the row exactly.
            itemSize = displayWidth / columns;
            spanCount = columns;

            // Fixed size is allowed because the item count comes from a resource array that does
            // not change while the screen is open.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0: layoutManager = new LinearLayoutManager(this); break;
                case 1: layoutManager = new GridLayoutManager(this, spanCount); break;
                default: layoutManager = new LinearLayoutManager(this); }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemSize, this);
            if (layoutType == 1) {
                // The spacing decoration is added only in grid mode, with 4.0F passed as its
                // spacing value.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F)); }
            recyclerView.setAdapter(adapter);
        }

        // Loads an ad into the content ad layout once the grid is set up.
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }
}
