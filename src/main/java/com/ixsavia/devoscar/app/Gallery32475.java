/*
 * Shows a grid of photos bundled as app assets, opens a detail screen for a tapped photo, and
 * offers a long-press menu to set a photo as wallpaper or share it. The wallpaper path first
 * checks the storage-write permission. It then copies the asset into the public Pictures folder
 * under a free name and finds or creates a media-store row for that copy. Finally it hands the
 * row's Uri to an attach-data chooser, or writes the asset to the wallpaper directly when no app
 * handles the chooser. A flag set before each direct write is read and cleared by a receiver for
 * wallpaper-change broadcasts. That receiver is registered in onCreate and unregistered in
 * onDestroy.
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

public class Gallery32475 extends AndromoActivity implements ItemClickListener {
    /**
     * Static, so the nested static holder class can read it when deciding which context-menu
     * entries to show.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once when the class loads; it gates the wallpaper menu entry, the menu handler and
     * setWallpaper itself.
     */
    private static boolean wallpaperEnabled = !DeviceSupport.isWallpaperUnsupported();
    private static ParentNavigator navigator = new ParentNavigator();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the request code 2 so the rationale dialog's listener can pass it to
     * requestPermissions later, matching case 2 in onRequestPermissionsResult.
     */
    int pendingRequestCode;
    /**
     * The value -1 means no colour has been resolved yet; onCreate resolves it only while the
     * field still holds -1.
     */
    int themeColor = -1;
    private int selectedIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager write. The receiver clears it after its
     * success toast, and an IOException clears it at once.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int itemWidth = 0;
    private int columnCount = 0;
    /**
     * 0 selects a vertical list, 1 a grid with spacing; any other value falls back to a list.
     */
    private int layoutMode = 1;
    /**
     * Keeps the long-pressed position across the permission request, so the result callback can
     * finish the wallpaper action for the same photo.
     */
    private int selectedPosition;
    private Uri saveImageFile(int position, boolean isWallPaper) {
        String uriString = "";
        String filename = "";
        String extension = "";
        Uri uri = null;
        uriString = getPhotoPath(position);
        if(uriString != "") {
            uri = Uri.parse(uriString);
            if (uri != null) {
                filename = uri.getLastPathSegment();
                // The extension runs from the last dot, so "rose.png" gives ".png" and a name
                // without a dot gives an empty extension.
                extension = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
                if(isWallPaper) {
                    if (filename != null && !"".equals(filename)) {
                        extension = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
                        // A wallpaper copy keeps the source extension but always takes the base
                        // name "wallpaper", e.g. "rose.png" becomes wallpaper.png, or
                        // wallpaper1.png if that name is taken.
                        filename = "wallpaper";
                    }
                    else {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else {
                    // An ordinary save keeps the asset's own name; only an empty name is replaced
                    // with image.jpg.
                    if(filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File imageDirectory;
                // getExternalStoragePublicDirectory arrived in API 8, so older systems build the
                // same Pictures path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    imageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Flower Girl Dresses");
                else
                    imageDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Flower Girl Dresses");

                // mkdirs also creates missing parent folders; its boolean result is not checked.
                if (!imageDirectory.exists())
                    imageDirectory.mkdirs();

                String fileUri = imageDirectory.getAbsolutePath();
                if (fileUri != null)
                    fileUri = uniqueFileUri(fileUri, filename, extension);

                // Reset so that the method returns the copy's Uri and never the asset path parsed
                // above.
                uri = null;
                File newFile = null;
                if (fileUri != null) {
                    uri = Uri.parse(fileUri);
                    if (uri != null) {
                        newFile = new File(uri.getPath());
                    }
                }

                if (newFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; otherwise it throws IOException, which takes the
                        // delete-and-toast path below.
                        copyAsset(getResources().getAssets().openFd(uriString), newFile);
                        // Asks the media scanner to index the new file so gallery apps and the
                        // media store can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so that no broken file is offered as the wallpaper.
                        newFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return uri;
    }

    private static String uniqueFileUri(String dir, String baseName, String extension) {
        String fileName = baseName + extension;
        File f = new File(dir, fileName);
        int counter = 0;
        while (f.exists()) {
            counter++;

            fileName = baseName + counter + extension;
            f = new File(dir, fileName);
        }

        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Streams the asset into destFile in 8 KB chunks, closes both streams in the finally block,
     * and prints then rethrows any IOException so the caller can clean up.
     */
    private static void copyAsset(AssetFileDescriptor srcFileDescriptor, File destFile) throws IOException{

        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(srcFileDescriptor.createInputStream());

            byte[] buffer = new byte[8192];
            int read;

            out = new BufferedOutputStream(new FileOutputStream(destFile));

            // read returns -1 at end of stream, and only the bytes actually read are written,
            // because the last chunk is usually shorter than the buffer.
            while((read = in.read(buffer)) != -1){
                out.write(buffer, 0, read);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            // Closing the buffered output flushes its last bytes; a failure there is rethrown too,
            // so the caller still sees an incomplete copy as an error.
            try {
                if (in != null)
                    in.close();

                if (out != null)
                    out.close();
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Looks up the file name at position in the photo_files string array and prefixes the
     * gallery's asset folder. An empty entry yields "", which callers treat as "no photo". The
     * position must lie inside the array, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        String path = "";
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery32475_photo_files);
        if(!"".equals(photoFiles[position])) {
            path = "Gallery32475/gallery_322946_340236_32475/" + photoFiles[position];
        }

        return path;
    }

    private void setWallpaper(int position) {
        if(!wallpaperEnabled)
            return;

        Uri uri;
        Intent wallpaperIntent;
        String dialogTitle = getString(R.string.set_as_chooser_title);
        // API 9 and later, or a helper that prefers the chooser, take the attach-data chooser
        // route; older systems take the direct-stream branch at the end.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
            if(!wallpaperEnabled)
                return;

            String imagePath = getPhotoPath(position);
            if(imagePath != "") {
                // wallpaperEnabled is always true at this point because of the early return, so
                // the copy is always saved under the wallpaper base name.
                uri = saveImageFile(position, wallpaperEnabled);
                File imageFile = new File(uri.getPath());
                String absolutePath = imageFile.getAbsolutePath();

                // Reuse the media store entry of the saved copy, or register it
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
                // The media-store row is matched on its DATA column, the absolute path. When a row
                // exists its _ID is appended to the images content Uri, so an id of 57 gives
                // .../images/media/57.
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, absolutePath);
                    uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    uri = null;
                }
                if (cursor != null)
                    cursor.close();

                if(uri == null)
                    return;

                // ATTACH_DATA lets the user pick any app that accepts an image for setting. The
                // grant flags let that app open the content Uri.
                wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                wallpaperIntent.setDataAndType(uri, "image/*");
                wallpaperIntent.putExtra("mimeType", "image/*");
                wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    wallpaperIntent = Intent.createChooser(wallpaperIntent, dialogTitle);
                    wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();

                    startActivity(wallpaperIntent);
                } catch (ActivityNotFoundException e) {
                    // Reached when no app handles the chooser. A helper-provided fallback screen
                    // wins; otherwise the asset is streamed straight into WallpaperManager.
                    if (WallpaperHelper.hasFallback())
                        WallpaperHelper.showFallback(Gallery32475.this);
                    else {
                        try {
                            if (imagePath != "") {
                                try {
                                    // The flag goes up before setStream so that the
                                    // wallpaper-changed broadcast that follows makes the receiver
                                    // show the success toast.
                                    wallpaperSetPending = true;
                                    try (InputStream in = getResources().getAssets().open(imagePath)) {
                                        WallpaperManager.getInstance(this).setStream(in);
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException e2) {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException exception) { }
                    }
                }
            }
        }
        else {
            // Older devices set the wallpaper straight from the asset
            String imagePath = getPhotoPath(position);
            // Same direct write as the fallback above; the flag is lowered again if opening or
            // writing the asset fails.
            if(imagePath != "") {
                try {
                    wallpaperSetPending = true;
                    try (InputStream in = getResources().getAssets().open(imagePath)) {
                        WallpaperManager.getInstance(this).setStream(in);
                    }
                    getActivityTitleForAnalytics();
                }
                catch (IOException ex) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            Class<?> detailClass = Class.forName("com.ixsavia.devoscar.app.Gallery32475_Content");
            Intent photoDetailIntent = new Intent(Gallery32475.this, detailClass);
            photoDetailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            photoDetailIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, photoDetailIntent);
        } catch (ClassNotFoundException ex) { }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery32475_activity_title);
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
        // Reachability is delegated to the shared static navigator with the key "material".
        return Gallery32475.navigator.isReachable(this, "material");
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
    public boolean onContextItemSelected(android.view.MenuItem item) {
        boolean result = true;
        int position = item.getItemId();

        if(position == -1)
            return super.onContextItemSelected(item);

        switch(item.getGroupId()) {
            case 1 :
                if(!wallpaperEnabled)
                    break;

                // Stored before the permission check so that, if the system dialog is shown,
                // onRequestPermissionsResult can resume with this position.
                pendingRequestCode = 2;
                selectedPosition = position;
                int permissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == DialogInterface.BUTTON_POSITIVE){
                                ActivityCompat.requestPermissions(Gallery32475.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
                            }
                        }
                    };

                    // The rationale dialog appears when the user has refused before. OK requests
                    // the permission again; Cancel does nothing, because the listener acts only on
                    // BUTTON_POSITIVE.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String permissionMessage = getString(R.string.file_save_permission_request);
                        new android.support.v7.app.AlertDialog.Builder(this).setMessage(permissionMessage).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                    }
                    else {
                        // The literal 2 must stay equal to pendingRequestCode and to case 2 in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                    }

                    // Without the permission the wallpaper is not set here; the result callback
                    // does it once the grant arrives.
                    break;
                }

                setWallpaper(selectedPosition);
                break;

            case 2:
                break;

            case 3:
                if(!shareEnabled)
                    break;

                Intent shareIntent = null;
                if(shareEnabled) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String imagePath = getPhotoPath(position);
                    if(imagePath != "") {
                        // The stream Uri names the app's asset provider authority with the asset
                        // path appended. The MIME type stays image/jpeg whatever the file's
                        // extension.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixsavia.devoscar.app.provider.FileAssetProvider/" + imagePath));
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    }
                    else {
                        // An empty photo path leaves shareIntent null, so no chooser is started.
                        shareIntent = null;
                    }
                }

                if(shareIntent != null) {
                    startActivity(shareIntent);
                }

                break;

            default : result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the whole life of the activity; onDestroy unregisters the same receiver.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if(themeColor == -1)
            themeColor = ThemeResolver.resolveColor(this);

        setToolbarTitle(R.string.Gallery32475_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if(recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();

            // Fit at least three thumbnails across the shorter side
            itemWidth = Math.min(screenWidth / 3, screenHeight / 3);
            columnCount = screenWidth / itemWidth;
            // The double division (5.33 in the landscape case) exposes the lost remainder, and the
            // count is rounded up to 6 so that items shrink rather than leave a gap.
            if(columnCount < (double) screenWidth / itemWidth)
                ++columnCount;

            // Width is recomputed to fill the row: 1920/6 = 320 px in landscape, and still 360 px
            // in portrait.
            itemWidth = screenWidth / columnCount;
            recyclerView.setHasFixedSize(true);
            switch(layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemWidth, this);
            // The spacing decoration is added only to the grid layout.
            if(layoutMode == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));

            recyclerView.setAdapter(adapter);
        }

        // The ad is requested here and again from onDelayedAdLoad.
        LinearLayout contentAd = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAd);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAd = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAd);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)
        {
            case 2 : {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(selectedPosition);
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

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Shows one square thumbnail per entry of the photo_index_files array, which also sets the
     * item count. The menu actions and the detail screen resolve positions against other data, so
     * both sources need entries at the same positions.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        int photoArrayId = R.array.Gallery32475_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        private int thumbSize;
        private ItemClickListener listener;
        public PhotoAdapter(Context context, int itemWidth, ItemClickListener adapterListener) {
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            thumbSize = itemWidth;
            listener = adapterListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
            if(thumbHolder == null || thumbHolder.thumbnail == null)
                return;

            // Thumbnails are read from the same asset folder that getPhotoPath uses, but with
            // names from the index array.
            String photoPath = "Gallery32475/gallery_322946_340236_32475/" + photoFiles[position];
            ImageLoadTask imageLoadTask = new ImageLoadTask(thumbHolder.thumbnail, photoPath);
            thumbHolder.thumbnail.setTag(photoPath);
            // The view is tagged with the path before the cache lookup. On a hit the cached
            // drawable is shown at once and the tag is cleared; on a miss the view keeps the path
            // tag and no drawable is set here.
            BitmapDrawable cachedBitmap = imageCache.getDrawable(photoPath, imageLoadTask);
            if (cachedBitmap != null) {
                thumbHolder.thumbnail.setImageDrawable(cachedBitmap);
                thumbHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same square size and the same click listener, which is the
            // activity.
            return new ThumbnailHolder(view, thumbSize, listener);
        }

        /**
         * Passes a tap on to the activity as onItemClick with the adapter position. It registers
         * for long-press menus only when at least one of wallpaper or share is enabled.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;
            public ThumbnailHolder(View itemView, int thumbSize, ItemClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                if(wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null)
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
            }

            @Override
            public final void onClick(View view) {
                if(clickListener != null) {
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position goes in as the item id and the actions in groups 1 and 3, which is
                // exactly what onContextItemSelected decodes.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);

                if(shareEnabled)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }

    /**
     * An inner, non-static class, so it reads and clears the activity's flag. It shows the success
     * toast for any wallpaper change that arrives while the flag is up; a change made with the
     * flag down, as on the chooser route, gets no toast.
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
}
