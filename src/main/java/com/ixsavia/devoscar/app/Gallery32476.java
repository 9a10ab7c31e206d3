package com.ixsavia.devoscar.app;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
 * Class representing the Gallery32476 grid/overview activity
 */
public class Gallery32476 extends AndromoActivity implements ItemClickListener {

    /** "parent" Activities defined at application level */
    private static AndromoActivity.ParentNavigator navHelper = new AndromoActivity.ParentNavigator();

    private static boolean shareEnabled = true;
    /**
     * Wallpaper actions are enabled only when DeviceSupport.isWallpaperUnsupported() returns false.
     * ThumbnailHolder reads both flags statically when building the context menu.
     */
    private static boolean wallpaperEnabled = !DeviceSupport.isWallpaperUnsupported();

    /** binds the data to the view */
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /***
     * The view in which the list of images is displayed
     ***/
    protected RecyclerView recyclerView;

    /**
     * Copy a photo to the related public-store Pictures directory where it is
     * accessible by the Gallery app, or any media viewing app
     *
     * @param index    The photo position in the string array resource
     * @param asWallpaper    If true, the photo will be given a file name appropriate to use
     *                       as an attachment or wallpaper, i.e. named "wallpaper.[extension]"
     * @return The Uri for the newly created photo
     */
    private Uri exportToPictures(int index, boolean asWallpaper) {

        String assetPath = getPhotoPath(index);
        File fileCopy = null;
        Uri assetUri;
        if (assetPath != "") {
            assetUri = Uri.parse(assetPath);
        } else {
            return null;
        }
        String fileName = null;
        String baseName = null;
        String extension = null;
        if (assetUri != null) {
            fileName = assetUri.getLastPathSegment();
            // The extension keeps its leading period, e.g. "rose.png" gives ".png", and a name
            // without a period gives none. That is the form uniqueFileUri expects.
            extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
        } else {
            return null;
        }

        // In wallpaper mode the name is replaced by "wallpaper" and only the extension is kept. A
        // null or empty name falls back to ".jpg".
        if (asWallpaper) {
            baseName = "wallpaper";
            if ((fileName != null) && (!"".equals(fileName))) {
                extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                fileName = baseName;
            } else {
                fileName = baseName;
                extension = ".jpg";
            }
        } else {
            baseName = "image";
            if ((fileName != null) && (!"".equals(fileName))) {
                extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
            } else {
                fileName = baseName;
                extension = ".jpg";
            }
        }


        File imageDirectory;
        // From API 8 the public Pictures directory is used. Older versions build the equivalent
        // "Pictures" path under external storage by hand.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            imageDirectory =
                    new File((Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES)), File.separator + "Flower Girl Dresses");

        } else {
            imageDirectory =
                    new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" +
                            File.separator + "Flower Girl Dresses");
        }

        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }
        String newPathString = imageDirectory.getAbsolutePath();
        if (newPathString != null){
            newPathString = uniqueFileUri(newPathString, fileName, extension);
        }
        Uri targetUri = null;
        if (newPathString != null) {
            targetUri = Uri.parse(newPathString);
            if (targetUri != null){
                fileCopy = new File(targetUri.getPath());
            }
        }
        if (fileCopy != null) {
            try {
                copyAssetToFile(this.getResources().getAssets().openFd(assetPath), fileCopy);
                // Asks the media scanner to index the copy so gallery apps can see it.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
                this.sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed, so that no broken file is offered as the wallpaper.
                fileCopy.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        // The Uri is returned even when the copy threw. The wallpaper path checks
        // baseFile.exists() before registering the file with MediaStore.
        return targetUri;
    }

    /**
     * Create and return a unique filename for the exported photo, to avoid
     * overwriting any existing photos. The file name is the base name
     * concatenated with a positional index if necessary.
     *
     * @param pathPrefix  The string path prefix, possibly based on the
     *                    output of {@link Environment#getExternalStoragePublicDirectory(String)}
     * @param baseName    The string representing the base name of the file, excluding
     *                    any positional index
     * @param extension   The string representing the file extension, including the period
     * @return URI with file location at 'file://' + pathPrefix + [base-name][extension]
     * plus positional index if necessary (i.e. file://.../wallpaper1.jpg)
     */
    private static String uniqueFileUri(String pathPrefix, String baseName, String extension) {
        // Appends an increasing counter until no file with that name exists. With wallpaper.jpg
        // and wallpaper1.jpg present, the result is wallpaper2.jpg.
        File fileCopy;
        int idx = 0;
        String fileName = baseName + extension;
        fileCopy = new File(pathPrefix, fileName);
        while (fileCopy.exists()) {
            idx++;
            fileName = baseName + idx + extension;
            fileCopy = new File(pathPrefix, fileName);
        }
        StringBuilder uri = new StringBuilder("file://");
        uri.append(pathPrefix);
        uri.append(File.separator);
        uri.append(fileName);
        return uri.toString();
    }

    /**
     * Copies a file asset to another file
     *
     * @param srcFileAsset input asset
     * @param destFile destination File
     * @throws IOException if the source or destination could not be accessed
     */
    private static void copyAssetToFile(AssetFileDescriptor srcFileAsset, File destFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            // The buffer is 8 KiB. Only the bytes actually read are written on each pass, so a
            // short final read copies correctly.
            byte[] buffer = new byte[8 * 1024];
            int read;

            inputStream = new BufferedInputStream(srcFileAsset.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));

            // loop until all data read
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        }
        catch (IOException e) {
            // The exception is logged and then rethrown, so exportToPictures still sees the
            // failure and skips the media scan.
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                // attempt to close stream whether we succeed / failed.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Resolved by ThemeResolver when the activity is created
     */
    int themeColor = -1;
    private int unusedIndex = -1;
    /**
     * Internal variable to manage asynchronously loading image
     */
    private boolean wallpaperPending = false;
    /**
     * Receiver to notify user when wallpaper set is complete
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int itemSize = 0;
    private int spanCount = 0;
    /** 0 = linear list, 1 = grid */
    private int layoutType = 1;

    /**
     * Get the string path to the photo based on the current selected index
     *
     * @param index The array index of the photo
     * @return The path to the photo asset
     */
    private String getPhotoPath(int index) {

        String[] photoFiles =
                this.getResources().
                        getStringArray(
                                R.array.Gallery32476_photo_files);

        // An empty array entry yields "", which callers treat as "no photo at this index".
        String assetPath = "";

        if (!"".equals(photoFiles[index])) {
            assetPath = "Gallery32476/" + "gallery_322946_340236_32476" + "/" + photoFiles[index];
        } else {
            return "";
        }
        return assetPath;
    }

    /**
     * Set the image at the specified position as the device wallpaper
     *
     * @param index The array index of the photo
     */
    private void setImageAsWallpaper(int index) {
        if (wallpaperEnabled) {

            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) {
                // Below API 9, set the wallpaper directly from the asset stream
                if (!WallpaperHelper.prefersChooser()) {
                    String assetPath = getPhotoPath(index);
                    if (assetPath != "") {
                        try {
                            // Set before setStream so WallpaperReceiver shows the success toast on
                            // the ACTION_WALLPAPER_CHANGED broadcast. It is cleared again if
                            // opening the asset fails.
                            wallpaperPending = true;
                            try (InputStream inStream = this.getResources().getAssets().open(assetPath)) {
                                WallpaperManager wallManager = WallpaperManager.getInstance(this);
                                wallManager.setStream(inStream);
                            }
                            getActivityTitleForAnalytics();
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this,
                                    R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    // On this older path the method always ends here and never falls through to
                    // the chooser flow.
                    return;
                }
            }

            if (wallpaperEnabled) {
                Uri photoUri = null;
                String assetPath = getPhotoPath(index);

                if (assetPath != "") {
                    // wallpaperEnabled is true inside this branch, so the export is named
                    // "wallpaper" plus the asset's extension.
                    photoUri = exportToPictures(index, wallpaperEnabled);
                } else {
                    return;
                }

                Intent wallpaperIntent = null;

                File baseFile = new File(photoUri.getPath());
                String filePath = baseFile.getAbsolutePath();

                ContentResolver cr = this.getContentResolver();


                // Look up any existing MediaStore row for this exact file path so its id can be
                // reused instead of inserting a duplicate row.
                Cursor  mediaCursor = cr.query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI , new String[] { "_id" }, "_data=? ", new String[] { filePath }, null);


                if (mediaCursor != null && mediaCursor.moveToFirst()) {
                    int id = mediaCursor.getInt(mediaCursor.getColumnIndex("_id"));
                    photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (baseFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    photoUri = null;
                }
                if (mediaCursor != null) {
                    mediaCursor.close();
                }


                if (photoUri != null) {
                    wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(photoUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent.addFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(wallpaperIntent,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start outside this activity's task. The read/write
                    // grants on the inner intent give the chosen app access to the MediaStore Uri.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooserIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        // When no activity handles the chooser, WallpaperHelper shows its fallback
                        // when it has one. Otherwise the asset stream is applied directly through
                        // WallpaperManager.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                            return;
                        }
                        // No activity could handle the chooser, set the wallpaper directly
                        try {
                            if (assetPath != "") {
                                wallpaperPending = true;
                                try (InputStream inStream = this.getResources().getAssets().open(assetPath)) {
                                    WallpaperManager wallManager = WallpaperManager.getInstance(this);
                                    wallManager.setStream(inStream);
                                }

                                getActivityTitleForAnalytics();
                            } else {
                                return;
                            }
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this,
                                    R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                        } catch (NullPointerException npe) {
                            return;
                        }
                    }
                }
            }
        } else {
            return;
        }
    }

    /**
     * Callback method used when a photo item is clicked.
     *
     * @param position the click target position
     */
    @Override
    public final void onItemClick(int position) {
        // Look up the details activity class by name
        try {
            // The detail activity is looked up by name. If the class is absent, the click is
            // silently ignored.
            Class<?> activityClass = Class.forName(
                    "com.ixsavia.devoscar.app.Gallery32476_Content");

            Intent detailIntent = new Intent(this, activityClass);
            // The position is passed as "index_position". It indexes the same photo list as
            // Gallery32476_photo_files.
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, detailIntent);

        } catch (ClassNotFoundException cnfe) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery32476_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return navHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int index = item.getItemId();
        // The item id carries the adapter position from onCreateContextMenu. A position of -1 (no
        // bound position) is passed to the superclass instead of being used as an array index.
        if (index == -1) { // Not intended for direct dispatch
            return super.onContextItemSelected(item);
        }
        // Group ids 1 (wallpaper) and 3 (share) must match the ids used in
        // ThumbnailHolder.onCreateContextMenu.
        switch (item.getGroupId()) {
            case 1: // wallpaper
                if (wallpaperEnabled) {
                    // Request code 2 must match the case in onRequestPermissionsResult.
                    // pendingPosition lets that callback resume with the same photo after the user
                    // answers.
                    permissionRequestCode = 2;
                    pendingPosition = index;

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery32476.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            };

                            // Both dialog buttons share one listener, and only BUTTON_POSITIVE
                            // goes on to request the permission.
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            return true;
                        }

                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);

                        return true;

                    }

                    setImageAsWallpaper(pendingPosition);

                }
                return true;
            case 2:
                return true;
            case 3: // share
                if (shareEnabled) {
                    Intent sharePhotoIntent = null;
                    if (shareEnabled) {
                        sharePhotoIntent = new Intent(Intent.ACTION_SEND);
                        sharePhotoIntent.setType("image/jpeg");

                        String assetPath = getPhotoPath(index);
                        if (assetPath != "") {
                            // Sharing points at the asset through the FileAssetProvider authority,
                            // so nothing is exported to storage first. The MIME type is always
                            // image/jpeg, whatever the file's extension.
                            sharePhotoIntent.putExtra(Intent.EXTRA_STREAM, Uri
                                    .parse("content://com.ixsavia.devoscar.app.provider.FileAssetProvider/" + assetPath));
                            sharePhotoIntent = Intent.createChooser(sharePhotoIntent,
                                    getString(R.string.share_using));
                        } else {
                            sharePhotoIntent = null;
                        }
                    }
                    if (sharePhotoIntent != null) {
                        startActivity(sharePhotoIntent);
                        return true;
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperReceiver, intentFilter);
        // Resolved only once. A value other than -1 is kept as it is.
        if (themeColor == -1) {
            themeColor = ThemeResolver.resolveColor(this);
        }
        setToolbarTitle(R.string.Gallery32476_activity_title);
        recyclerView =
                (RecyclerView) findViewById(R.id.recycler);
        if(recyclerView != null) {
            Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Worked example: a 1000x1500 display gives min(333, 500) = 333, so 1000 / 333 = 3
            // columns. Because 3 < 3.003 the count is rounded up to 4, and the item size shrinks
            // to 1000 / 4 = 250. On a 1080x1920 display the values are 360 and exactly 3 columns,
            // so nothing is rounded up.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            if(spanCount < (double)display.getWidth() / itemSize) {
                spanCount++;
            }
            // The item size is recomputed from the final span count so that the columns fill the
            // width without overflowing it.
            itemSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemSize, this);
            if(layoutType == 1) {
                // The spacing decoration is added only for the grid layout.
                RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(itemDecoration);
            }
            recyclerView.setAdapter(adapter);
        }

        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menuToInflate) {
        return super.onCreateOptionsMenu(menuToInflate);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    int permissionRequestCode;
    private int pendingPosition;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {


        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    setImageAsWallpaper(pendingPosition);

                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The toast appears only for a change this activity started. Any wallpaper change that
            // arrives while the flag is set clears it.
            if (wallpaperPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * PhotoAdapter is a {@link RecyclerView.Adapter} class that
     * provides support for asynchronous loading of cacheable thumbnails as
     * well as basic context menu support
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter{
        /**
         * This thumbnail array must list the photos in the same order as Gallery32476_photo_files.
         * The activity uses the adapter position to index the full-size list.
         */
        int photoFilesArrayId = R.array.Gallery32476_photo_index_files;
        private final LayoutInflater inflater;

        Resources resources;
        private ImageCache imageCache = null;
        String[] photoFiles;
        private int thumbSize;
        private ItemClickListener clickListener;

        /**
         * Instantiate a new PhotoAdapter class using the default thumbnail array
         *
         * @param context the context to inflate file-based assets
         * @param thumbSize the width and height of each thumbnail
         * @param clickListener receives clicks on the thumbnails
         */
        public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            inflater = LayoutInflater.from(context);

            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;

            if(thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // Uses the same asset folder prefix as getPhotoPath, but draws its names from the
                // thumbnail array.
                String photoFilePath = "Gallery32476" + "/" + "gallery_322946_340236_32476" + "/" + photoFiles[index];
                final ImageLoadTask loadTask = new ImageLoadTask(thumbnailHolder.thumbnail, photoFilePath);
                // The tag is set before the cache lookup and cleared when the cache returns a
                // drawable at once. A non-null tag is left only when the cache returned nothing.
                thumbnailHolder.thumbnail.setTag(photoFilePath);
                final BitmapDrawable drawable = imageCache.getDrawable(photoFilePath, loadTask);
                if (drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(v, thumbSize, clickListener);
        }
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener  {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            /**
             * Instantiate a new holder for the thumbnail ImageView and
             * item click listener.
             *
             * @param itemView the associated list view (entry)
             * @param thumbSize the width and height of the thumbnail
             * @param listener receives clicks on the entry
             */
            public ThumbnailHolder(View itemView, int thumbSize, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // A context menu listener is attached only if at least one menu action is enabled.
                if(wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // Thumbnails are square, thumbSize on each side, as computed from the span
                    // count in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }
            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }
            @Override
            public final void onCreateContextMenu(ContextMenu menu,
                                                  View view,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id. It may be -1 if the holder is unbound,
                // which onContextItemSelected handles.
                final int idx = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, idx, 0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, idx, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }
    }
}
