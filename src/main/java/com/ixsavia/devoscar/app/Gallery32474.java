/*
 * Shows a gallery of pictures stored as app assets: file names come from string-array resources
 * and are joined to a fixed asset folder. Tapping a cell opens a detail activity at that position.
 * A long press offers a context menu to set the picture as wallpaper or share it. Setting
 * wallpaper copies the asset into the public Pictures folder, registers it with the media store
 * and hands it to an ACTION_ATTACH_DATA chooser, or falls back to WallpaperManager. The flag
 * wallpaperPending is shared with a receiver registered in onCreate and unregistered in onDestroy,
 * and pendingItemId carries the chosen position across a storage permission request.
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

public class Gallery32474 extends AndromoActivity implements ItemClickListener {
  /**
   * -1 marks the color as not yet resolved; onCreate resolves it once from the theme.
   */
  int themeColor = -1;
  /**
   * Static, so the static nested view holder can read these when deciding which context menu
   * entries to offer.
   */
  private static boolean shareEnabled = true;
  /**
   * Evaluated once when the class loads; when it is false, no wallpaper menu entry is added and
   * setAsWallpaper does nothing.
   */
  private static boolean wallpaperEnabled = !DeviceSupport.isWallpaperUnsupported();
  private static ParentNavigator reachabilityChecker = new ParentNavigator();
  private int selectedIndex = -1;
  /**
   * Set to true just before a direct WallpaperManager.setStream call and cleared by the receiver
   * or on failure, so the success toast appears only for a change this activity started.
   */
  private boolean wallpaperPending = false;

  private Uri prepareWallpaperUri(int picIndex, boolean wallpaper) {
    // Fetch the picture name and path
    String pictureName = null;
    String picturePath = null;
    String baseName = null;
    picturePath = getPhotoPath(picIndex);
    // getPhotoPath returns "" for an index whose resource entry is empty, and then no copy is
    // attempted.
    if (picturePath != "") {
      Uri uri = Uri.parse(picturePath);
      if (uri != null) {
        // The last path segment is the bare file name inside the asset folder.
        pictureName = uri.getLastPathSegment();

        // The suffix keeps its dot, e.g. ".jpg". A name without a dot has no suffix.
        String fileSuffix = pictureName.contains(".") ? pictureName.substring(pictureName.lastIndexOf(".")) : "";


        if (wallpaper) {
          if (pictureName == null || "".equals(pictureName)) {
            baseName = "wallpaper";
            fileSuffix = ".jpg";
          } else {
            fileSuffix = pictureName.contains(".") ? pictureName.substring(pictureName.lastIndexOf(".")) : "";
            baseName = "wallpaper";
          }
        } else {
          if (pictureName == null || "".equals(pictureName)) {
            baseName = "image";
            fileSuffix = ".jpg";
          } else {
            baseName = pictureName;
          }
        }

        File file = null;
        File picDir;
        // Prepare a place to save the wallpaper
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          picDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Flower Girl Dresses");
        } else {
          picDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Flower Girl Dresses");
        }
        // Creates any missing parent folders so the FileOutputStream below can create the file.
        if (!picDir.exists()) {
          picDir.mkdirs();
        }
        String pictureDirectoryPath = picDir.getAbsolutePath();

        if (pictureDirectoryPath != null) {
          // Try to find an appropriate name for the wallpaper,
          // changing it slightly if such a file already exists.
          pictureDirectoryPath = uniqueFilePath(pictureDirectoryPath, baseName, fileSuffix);
        }

        Uri u = null;
        if (pictureDirectoryPath != null) {
          u = Uri.parse(pictureDirectoryPath);
          if (u != null) {
            file = new File(u.getPath());
          }
        }
        if (file != null) {
          // Copy the wallpaper, and let the system know about it
          try {
            // AssetManager.openFd works only for assets packaged uncompressed; a compressed asset
            // throws here and takes the catch path.
            copyAssetToFile(getResources().getAssets().openFd(picturePath), file);
            // The scan request makes the media scanner index the new file, so gallery apps and the
            // media store can see it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, u));
            return u;
          } catch (IOException e) {
            e.printStackTrace();
            // A partial copy is removed, so that no broken file is offered as the wallpaper.
            file.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
        return u;
      }
    }
    return null;
  }

  private static String uniqueFilePath(String basePath, String baseName, String suffix) {
    String fileName = baseName + suffix;
    File file = new File(basePath, fileName);
    int trailingNumber = 0;
    while (file.exists()) {
      ++trailingNumber;
      fileName = baseName + trailingNumber + suffix;
      file = new File(basePath, fileName);
    }
    return "file://" + basePath + File.separator + fileName;
  }


  /**
   * Streams the asset into destFile in 8 KB chunks until end of stream. Closing the buffered
   * output stream flushes its last bytes, so an error at close time is also rethrown to the
   * caller.
   */
  private static void copyAssetToFile(AssetFileDescriptor assetFile, File destFile) throws IOException {
    byte[] buf = new byte[8192];
    InputStream is = null;
    OutputStream os = null;
    try {
      is = new BufferedInputStream(assetFile.createInputStream());
      os = new BufferedOutputStream(new FileOutputStream(destFile));
      int actualBytes;
      do {
        actualBytes = is.read(buf);
        // read returns -1 only at end of stream; a shorter read just writes fewer bytes.
        if (actualBytes == -1) {
          break;
        }
        os.write(buf, 0, actualBytes);
      } while (true);
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (is != null) {
          is.close();
        }
        if (os != null) {
          os.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Reacts to the system's wallpaper-changed broadcast, but toasts only while a direct set from
   * this activity is pending. Changes made through the chooser or by other apps pass silently.
   */
  private final class WallpaperReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

  /**
   * Maps a grid position to an asset path; for example an entry "c.jpg" yields the folder prefix
   * plus "/c.jpg". Positions come from the adapter, which lists a different array, so entry i here
   * is taken to be the same picture as entry i there. An index outside the array throws.
   */
  private String getPhotoPath(int picIndex) {
    String[] photoFiles = getResources().getStringArray(R.array.Gallery32474_photo_files);
    if (!"".equals(photoFiles[picIndex])) {
      return "Gallery32474/gallery_322946_340236_32474/" + photoFiles[picIndex];
    }
    return "";
  }

  /**
   * On API 9 and later, or when the helper prefers it, the picture is saved, given a media store
   * content Uri and offered through a chooser. Otherwise the asset stream is written straight to
   * WallpaperManager.
   */
  private void setAsWallpaper(int picIndex) {
    if (wallpaperEnabled) {
      // Below API 9, unless WallpaperHelper prefers the chooser, the chooser is skipped and the
      // asset is applied directly with WallpaperManager.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
        if (wallpaperEnabled) {
          String picturePath = getPhotoPath(picIndex);
          if (picturePath != "") {
            // Save a copy of the picture so it can be handed to another app via ACTION_ATTACH_DATA
            Uri pictureUri = prepareWallpaperUri(picIndex, wallpaperEnabled);

            // Check whether the media store already knows about this image and get its ID
            File file = new File(pictureUri.getPath());
            String absolutePath = file.getAbsolutePath();
            String[] projection = new String[] { MediaStore.Images.ImageColumns._ID };
            // Looks up any existing media store row whose _data equals this file's path, so that a
            // saved copy already indexed by the scanner is reused rather than inserted again.
            Cursor imageCursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, "_data=? ", new String[] { absolutePath }, null);
            if (imageCursor != null && imageCursor.moveToFirst()) {
              // A content Uri built from the row id, e.g. id 42 gives EXTERNAL_CONTENT_URI +
              // "/42", which other apps can open through the grant flags below.
              int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.MediaColumns._ID));
              pictureUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else {
              // If the image isn't in the media store, but the file exists, then add it by hand
              if (file.exists()) {
                // Only the DATA column is filled in, so the new row just points at the copied
                // file.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, absolutePath);
                pictureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
              } else {
                pictureUri = null;
              }
            }
            // The cursor is closed whichever branch ran.
            if (imageCursor != null) {
              imageCursor.close();
            }

            // If there's a valid URI, continue with the Intent
            if (pictureUri != null) {
              // Set up the Intent to use ACTION_ATTACH_DATA to let the user pick an app to apply this picture
              Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
              i.setDataAndType(pictureUri, "image/*");
              i.putExtra("mimeType", "image/*");
              // These flags pass read and write access to the content Uri on to whichever app the
              // user picks.
              i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
              i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
              Intent chooserIntent = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
              chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              getActivityTitleForAnalytics();
              try {
                startActivity(chooserIntent);
              } catch (ActivityNotFoundException e) {
                // When the helper offers its own fallback, that is shown and the direct
                // WallpaperManager path below is not tried.
                if (WallpaperHelper.hasFallback()) {
                  WallpaperHelper.showFallback(this);
                }
                else {
                  // The ACTION_ATTACH_DATA intent failed because there were no valid targets available.
                  // Fall back to setting the wallpaper directly.
  
                  try {
                    if (picturePath == "") {
                      return;
                    }
                    try {
                      // Raised before setStream so the wallpaper-changed broadcast that follows
                      // finds it set.
                      wallpaperPending = true;
                      // try-with-resources closes the asset stream whether or not setStream
                      // succeeds.
                      try (InputStream is = getResources().getAssets().open(picturePath)) {
                        WallpaperManager.getInstance(this).setStream(is);
                      }
                      getActivityTitleForAnalytics();
                    } catch (IOException e2) {
                      wallpaperPending = false;
                      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                  } catch (NullPointerException e3) {
                    // Bail out silently
                  }
                }
              }
            }
          }
        }
      } else {
  	    // Direct path for builds below API 9 when no chooser is preferred; it needs no saved copy
  	    // or media store entry.
  	    String picturePath = getPhotoPath(picIndex);
        if (picturePath != "") {
          try {
            wallpaperPending = true;
            try (InputStream is = getResources().getAssets().open(picturePath)) {
              WallpaperManager.getInstance(this).setStream(is);
            }
            getActivityTitleForAnalytics();
          } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The group id selects the action (1 wallpaper, 3 share, as added in onCreateContextMenu) and
    // the item id carries the adapter position.
    int groupId = item.getGroupId();
    int menuId = item.getItemId();
    // -1 is RecyclerView.NO_POSITION, reported when the holder was no longer bound as the menu was
    // built.
    if (menuId != -1) {
      switch (groupId) {
        case 1: {
          // Set As Wallpaper
          if (wallpaperEnabled) {
            // Request permission if needed
            permissionRequestCode = WALLPAPER;
            pendingItemId = menuId;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
              // When a rationale is due, the request starts only from the dialog's positive
              // button; Cancel leaves the wallpaper unset.
              if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() { @Override public final void onClick(DialogInterface d, int which) 
                  { if (which != DialogInterface.BUTTON_POSITIVE) { return; } ActivityCompat.requestPermissions(Gallery32474.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode); } };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
              } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WALLPAPER);
              }
              // Returning here defers the work to onRequestPermissionsResult, which calls
              // setAsWallpaper once permission is granted.
              return true;
            }
            
            // Permission was already granted
            setAsWallpaper(pendingItemId);
          }
          break;
        }
        // No menu entry is ever added with group 2, so this case only consumes the event.
        case 2: {
          break;
        }
        case 3: {
          // Share
          if (shareEnabled) {
            Intent newIntent = null;

            if (shareEnabled) {
              // Check and set up the Share intent
              Intent shareIntent = new Intent(Intent.ACTION_SEND);
              shareIntent.setType("image/jpeg");
              String picturePath = getPhotoPath(menuId);
              if (picturePath != "") {
                // The content Uri names the local FileAssetProvider authority followed by the
                // asset path, so the receiving app reads the picture through that provider. The
                // MIME type is fixed to JPEG whatever the file's suffix.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixsavia.devoscar.app.provider.FileAssetProvider/" + picturePath));
                newIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
              }
            }

            if (newIntent != null) {
              startActivity(newIntent);
              return true;
            }
          }
          break;
        }
        default: {
          return super.onContextItemSelected(item);
        }
      }
      return true;
    }
    return super.onContextItemSelected(item);
  }

  /**
   * Supplies one cell per entry of the thumbnail file array, and the item count is that array's
   * length. It hands each cell's image loading to the shared ImageCache.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {
    private ImageCache imageLoader= null;
    int photoFilesResId = R.array.Gallery32474_photo_index_files;
    private final LayoutInflater inflater;
    Resources resources;
    String[] photoFiles;
    private int thumbnailSize;
    private ItemClickListener clickListener;

    public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener) {
      inflater = LayoutInflater.from(context);
      imageLoader = ImageCache.getInstance(context);
      resources = context.getResources();
      photoFiles = resources.getStringArray(photoFilesResId);
      thumbnailSize = thumbSize;
      clickListener = listener;
    }

    @Override public final int getItemCount() {
      return photoFiles.length;
    }

    /**
     * Builds the asset path for position i and tags the recycled view with it before asking the
     * cache. A cached drawable is shown at once and the tag cleared. Otherwise the view is left to
     * loadTask.
     */
    @Override public final void onBindViewHolder(RecyclerView.ViewHolder rvh, int i) {
      PhotoViewHolder holder = (PhotoViewHolder) rvh;
      if (holder != null && holder.thumbnail != null) {
        ImageLoadTask loadTask = null;
        String fileName = "Gallery32474/gallery_322946_340236_32474/" + photoFiles[i];
        loadTask = new ImageLoadTask(holder.thumbnail, fileName);
        holder.thumbnail.setTag(fileName);   // Tag the thumbnail with the file it is expected to show.
        BitmapDrawable cachedBitmapDrawable = imageLoader.getDrawable(fileName, loadTask);
        if (cachedBitmapDrawable != null) {
          holder.thumbnail.setImageDrawable(cachedBitmapDrawable);
          holder.thumbnail.setTag(null);
        }
      }
    }

    /**
     * Each cell is inflated from the parent's context without attaching, as RecyclerView requires,
     * and receives the square size and click listener.
     */
    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
      return new PhotoViewHolder(v, thumbnailSize, clickListener);
    }

    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private ItemClickListener listener;

      public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener clickListener) {
        super(itemView);
        listener = clickListener;
        itemView.setOnClickListener(this);
        if (wallpaperEnabled || shareEnabled) {
          // Only offer a context menu when it has entries.
          itemView.setOnCreateContextMenuListener(this);
        }
        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Forces a square thumbnail of the size computed in onCreate.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
        }
      }

      @Override public final void onClick(View v) {
        if (listener != null) {
          // The position may be NO_POSITION (-1) if the item was removed; it is passed on
          // unchanged.
          int position = getAdapterPosition();
          listener.onItemClick(position);
        }
      }

      /**
       * The item id is set to the adapter position so onContextItemSelected knows which picture
       * was pressed. The entries appear only when their static flags allow.
       */
      @Override public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          menu.add(1, position /* itemId */, 0 /* order */, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          menu.add(3, position /* itemId */, 0 /* order */, R.string.photo_context_menu_share);
        }
      }
    }
  }

  /**
   * Opens the detail activity, loaded by class name, and passes the grid position as
   * "index_position". CLEAR_TOP reuses an existing detail activity in the task. When the class
   * cannot be found, the tap does nothing.
   */
  @Override public final void onItemClick(int position) {
    try {
      Class detailClass = Class.forName("com.ixsavia.devoscar.app.Gallery32474_Content");
      Intent details = new Intent(this, detailClass);
      details.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      details.putExtra("index_position", position);
      ActivityLauncher.launch(this, details);
    } catch (ClassNotFoundException e) {
      // Bail silently
    }
  }

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  
  private int thumbnailSize = 0;
  private int columnCount = 0;
  PhotoAdapter adapter;
  /**
   * Any value other than 1 falls to a LinearLayoutManager in onCreate.
   */
  private int layoutMode = 1; // 0: list, 1: grid
  int permissionRequestCode;
  /**
   * Request code tying the storage permission result back to the wallpaper action.
   */
  private static final int WALLPAPER = 2;
  private int pendingItemId;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Listen for wallpaper changes
    registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

    if (themeColor == -1) {
      themeColor = ThemeResolver.resolveColor(this);
    }

    // Set up the toolbar
    setToolbarTitle(R.string.Gallery32474_activity_title);

    recyclerView = (RecyclerView) findViewById(R.id.recycler);
    if (recyclerView != null) {
      // Determine a good preview image size
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      // Starts from a third of the shorter side, then rounds the column count up so cells fill the
      // width exactly. Example: 1000x1900 gives min(333, 633) = 333, then 1000/333 = 3 columns.
      // Since 3 < 3.003 that becomes 4, and the final size is 1000/4 = 250. For 1080x1920 it stays
      // at 3 columns of 360.
      thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
      columnCount = display.getWidth()/thumbnailSize;
      if (columnCount < ((double)display.getWidth())/thumbnailSize) {
        ++columnCount;
      }
      thumbnailSize = display.getWidth()/columnCount;

      recyclerView.setHasFixedSize(true);
      switch (layoutMode) {
        case 1: {
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        }
        // Case 0 falls through to default, so list mode shares the LinearLayoutManager branch.
        case 0: {
        }
        default: {
          layoutManager = new LinearLayoutManager(this);
        }
      }
      recyclerView.setLayoutManager(layoutManager);
      adapter = new PhotoAdapter(this, thumbnailSize, this);
      if (layoutMode == 1) {
        // Spacing is added only for the grid, where cells sit side by side.
        float spacing = 4.0F;
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
      }
      recyclerView.setAdapter(adapter);
    }

    // The ad is loaded into the layout's contentAdLayout container; onDelayedAdLoad repeats the
    // same call.
    LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, layout);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onStart() { super.onStart(); }

  @Override
  protected void onStop() { super.onStop(); }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override protected void setContentView() {
    setContentView(R.layout.photo_index_main);
  }
  
  @Override protected boolean isDetailActivity() {
    return false;
  }
  
  @Override protected boolean isToolbarEnabled() {
    return true;
  }
  
  @Override protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery32474_activity_title);
  }

  @Override protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }
  
  @Override protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override protected void onPause() { super.onPause(); }

  @Override protected void onResume() { super.onResume(); }

  @Override public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdLoader.loadAd(this, layout);
  }
  
  /**
   * Asks the navigator whether a parent screen can be reached, passing "material" as the second
   * argument.
   */
  @Override protected boolean isParentReachable() {
    return reachabilityChecker.isReachable(this, "material");
  }
  
  /**
   * The parent activity class names come from a shared string-array resource.
   */
  @Override public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case WALLPAPER: {
        // Retry setting the wallpaper after permission is requested
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAsWallpaper(pendingItemId);
        }
        return;
      }
      default: {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Unregistered after super.onDestroy, balancing the registration in onCreate so the receiver
    // is not leaked.
    unregisterReceiver(wallpaperReceiver);
  }
  
}
