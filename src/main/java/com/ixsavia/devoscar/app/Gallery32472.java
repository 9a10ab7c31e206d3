/*
 * Shows photos bundled as app assets in a grid of square thumbnails. A tap opens a detail screen
 * at the tapped position, and a long press offers a menu to share the photo or set it as
 * wallpaper. onCreate sizes the thumbnails from the display and wires PhotoAdapter, whose view
 * holders report taps through ItemClickListener and build the context menu whose group ids
 * onContextItemSelected dispatches on. Setting a wallpaper needs the external storage write
 * permission; the chosen position waits in pendingPosition across the request and resumes in
 * onRequestPermissionsResult. The wallpaperPending flag is shared with the registered receiver so
 * that only changes started here raise a success Toast.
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
import android.os.Bundle;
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

public class Gallery32472 extends AndromoActivity
implements ItemClickListener
{


	/**
	 * Adapter position of the photo awaiting wallpaper, stored before the permission request so
	 * onRequestPermissionsResult can resume with the same photo.
	 */
	private int pendingPosition;
	/**
	 * Passed to requestPermissions; the wallpaper path sets it to 2, the code
	 * onRequestPermissionsResult matches on.
	 */
	int permissionRequestCode;

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;

	/**
	 * -1 marks the colour as not yet resolved, so onCreate asks ThemeResolver only once per
	 * instance.
	 */
	int themeColor = -1;

	private static AndromoActivity.ParentNavigator parentChecker = new AndromoActivity.ParentNavigator();

	/**
	 * Fixed at class load; when false, no wallpaper menu entry is added and group 1 selections do
	 * nothing.
	 */
	private static final boolean wallpaperEnabled = !DeviceSupport.isWallpaperUnsupported();
	private static boolean shareEnabled = true;

	private int spareIndex = -1;

	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared on failure or when the
	 * receiver reports the change, so wallpaper broadcasts the screen did not start raise no
	 * Toast.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	/**
	 * Side in pixels of each square thumbnail, derived in onCreate so that columnCount of them
	 * fill the display width exactly.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	// 0 = list, 1 = grid
	private int layoutMode = 1;

    @Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery32472_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected boolean isParentReachable()
	{
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// register the WallpaperChangeReceiver that listens to wallpaper set confirmation,
		// so it can confirm through Toast.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Listens for the system broadcast sent after any wallpaper change; the receiver itself
		// decides whether to react.
		registerReceiver(wallpaperReceiver, filter);

		if (themeColor == -1)
			themeColor = ThemeResolver.resolveColor(this);

		setToolbarTitle(R.string.Gallery32472_activity_title);

		// initialize the thumbnail layout
		recyclerView = (RecyclerView)findViewById(R.id.recycler);
		if (recyclerView != null)
		{
	        Display display = ((WindowManager) getSystemService( Context.WINDOW_SERVICE )).getDefaultDisplay();

			// Starts from a third of the shorter side. On a 1920x1080 landscape display: min(640,
			// 360) = 360, and 1920 / 360 gives 5 columns by integer division.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			// Rounds the column count up when the width is not an exact multiple: 5 < 5.33, so 6
			// columns.
			if (columnCount < (double) display.getWidth() / (double) thumbnailSize)
				columnCount++;

			// Shrinks the thumbnail so the columns fill the width: 1920 / 6 = 320 pixels. On
			// 1080x1920 portrait this gives 3 columns of 360.
			thumbnailSize = display.getWidth() / columnCount;

			// The item count comes from a resource array, so item changes never resize the view.
			recyclerView.setHasFixedSize(true);

			// Mode 1 gives a grid of columnCount columns; any other value falls back to a
			// single-column list.
			switch(layoutMode) {
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this, thumbnailSize, this);
			if (layoutMode == 1) {
				// Spacing is added only for the grid, matching the layout manager chosen above.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}

		// The ad is loaded into the content ad container once the layout is ready; onDelayedAdLoad
		// repeats this later.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The item id is the adapter position stored by onCreateContextMenu; -1 is
		// RecyclerView.NO_POSITION, when the holder had no position.
		int id = item.getItemId();

		if (id != -1)
		{
			// Groups 1 and 3 match the menu.add calls in PhotoViewHolder.onCreateContextMenu.
			switch (item.getGroupId())
			{
				case 1: // wallpaper
					if (wallpaperEnabled) {
						permissionRequestCode = 2;
						pendingPosition = id;
						// Without the permission, the request runs asynchronously and the
						// wallpaper is set later from onRequestPermissionsResult.
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

								// The explanation dialog is shown only when the platform says a
								// rationale is due, i.e. after an earlier denial.
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener allowListener = new DialogInterface.OnClickListener() {
									public final void onClick(DialogInterface dialogInterface, int i) {
										// Only the positive button leads to the request; Cancel
										// shares the listener but just dismisses.
										switch (i) {
											case DialogInterface.BUTTON_POSITIVE: // allow
												ActivityCompat.requestPermissions(
														Gallery32472.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
												break;
										}
									}
								};

								android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
								builder.setMessage(message).setPositiveButton(android.R.string.ok, allowListener).setNegativeButton(android.R.string.cancel, allowListener).create().show();
							} else {
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
							}
							// Consumes the menu event while the permission request is pending.
							return true;

						} else {
							setAsWallpaper(pendingPosition);
						}
					}
					break;
				case 2:
					break;
				case 3: // share
					if (shareEnabled) {
						Intent intent = null;
						if (shareEnabled) {
							intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/jpeg");

							// An empty asset path means no file for this entry, so the intent is
							// dropped and nothing launches.
							String photoPath = getPhotoPath(id);
							if (photoPath != "") {
								// The relative asset path becomes the path of a content URI under
								// the authority named here, e.g. entry x.jpg gives
								// .../FileAssetProvider/Gallery32472/gallery_322946_340236_32472/x.jpg.
								Uri imageUri = Uri.parse("content://com.ixsavia.devoscar.app.provider.FileAssetProvider/" + photoPath);
								intent.putExtra(Intent.EXTRA_STREAM, imageUri);

								intent = Intent.createChooser(
										intent, getString(R.string.share_using));
							}
							else {
								intent = null;
							}
						}

						if (intent != null)
							startActivity(intent);
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();

		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Balances the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onItemClick(int position) {
		Intent intent = null;
		try {
			// The detail activity is looked up by name; if the class cannot be loaded the tap is
			// silently ignored.
			Class<?> targetActivity = Class.forName("com.ixsavia.devoscar.app.Gallery32472_Content");
			intent = new Intent(this, targetActivity);

			// CLEAR_TOP reuses an existing instance of the detail screen on the back stack,
			// finishing the activities above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {}
	}

	/**
	 * Binds each entry of the photo index array to a square thumbnail, loading bitmaps through the
	 * shared ImageCache.
	 */
	public static final class PhotoAdapter
			extends RecyclerView.Adapter {

		private ImageCache thumbnailLoader = null;
		String[] photoFiles;
		/**
		 * Its positions are also used by getPhotoPath as indexes into
		 * R.array.Gallery32472_photo_files, so both arrays are read with the same index.
		 */
		int photoArrayId = R.array.Gallery32472_photo_index_files;

		Resources resources;
		private final LayoutInflater inflater;
		private int thumbnailSize;
		private ItemClickListener clickListener;

		public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			thumbnailLoader = ImageCache.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		@Override
		public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			Context context = parent.getContext();
			LayoutInflater inflater = LayoutInflater.from(context);
			// attachToRoot is false because the RecyclerView attaches the item view itself.
			View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, thumbnailSize, clickListener);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
			if (viewHolder != null && viewHolder.thumbnail != null) {
				// The asset path serves as both the cache key and the view tag.
				String image = "Gallery32472/gallery_322946_340236_32472/" + photoFiles[position];
				ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, image);
				viewHolder.thumbnail.setTag(image);
				// A cached drawable is shown at once and the tag cleared; otherwise the view keeps
				// the path as its tag and is handed to the task passed to getDrawable.
				BitmapDrawable drawable = thumbnailLoader.getDrawable(image, task);
				if (drawable != null) {
					viewHolder.thumbnail.setImageDrawable(drawable);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		public final static class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
				super(itemView);

				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
				// The long-press menu is wired up only when at least one of its actions is
				// enabled.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					// LinearLayout parameters make each thumbnail a square of the size computed in
					// onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					// During layout changes the position may be NO_POSITION (-1); it is forwarded
					// unchanged.
					clickListener.onItemClick(getAdapterPosition());
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The position becomes the menu item id, read back in onContextItemSelected.
				int id = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
					menu.add(1, id, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled)
					menu.add(3, id, 0, R.string.photo_context_menu_share);
			}
		}
	}

	/**
	 * Maps a position to an asset path under the gallery folder, or "" when the array entry is
	 * empty; an out-of-range index throws ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int picIndex)
	{
		String result = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery32472_photo_files);
        if (!"".equals(photoFiles[picIndex])) {
            result = "Gallery32472/gallery_322946_340236_32472/" + photoFiles[picIndex];
        }

		return result;
	}

	private Uri prepareWallpaperUri(int picIndex, boolean wallpaper)
	{
		Uri result = null;
		File resultFile = null;

		String assetPath = getPhotoPath(picIndex);
		if (assetPath != "")
		{
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null)
			{
				String resultName = assetUri.getLastPathSegment();
				// The extension keeps its dot and starts at the last one, so a.b.jpg gives .jpg
				// and a name without a dot gives "".
				String resultExt = resultName.contains(".") ? resultName.substring(resultName.lastIndexOf(".")) : "";

				// For wallpaper, the base name is replaced but the extension kept: photo.png
				// becomes wallpaper.png, or wallpaper1.png if that exists.
				if (wallpaper)
				{
					if (resultName == null || "".equals(resultName))
					{
						resultName = "wallpaper";
						resultExt = ".jpg";
					}
					else
					{
						resultExt = resultName.contains(".") ? resultName.substring(resultName.lastIndexOf(".")) : "";
						resultName = "wallpaper";
					}
				}
				else
				{
					if (resultName == null || "".equals(resultName)) {
						resultName = "image";
						resultExt = ".jpg";
					}
				}

				File imageDirectory;
				// Before FROYO there is no public Pictures directory call, so the same folder is
				// built by hand under external storage.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
					imageDirectory = new File(
							android.os.Environment.getExternalStoragePublicDirectory(
									android.os.Environment.DIRECTORY_PICTURES
							),
							File.separator + "Flower Girl Dresses"
					);
				}
				else {
					imageDirectory = new File(
									android.os.Environment.getExternalStorageDirectory()
													+ File.separator + "Pictures"
													+ File.separator + "Flower Girl Dresses"
					);
				}

				// Created on first use, together with any missing parent folders.
				if (!imageDirectory.exists())
					imageDirectory.mkdirs();

				String resultPath = imageDirectory.getAbsolutePath();
				if (resultPath != null)
					resultPath = uniqueFilePath(resultPath, resultName, resultExt);

				if (resultPath != null)
				{
					Uri resultUri = Uri.parse(resultPath);
					result = resultUri;
					if (resultUri != null)
					{
						resultFile = new File(resultUri.getPath());
					}
				}

				if (resultFile != null)
				{
					try {
						// openFd works only for assets stored uncompressed; a compressed one
						// throws an IOException, which lands in the catch below.
						AssetFileDescriptor descriptor = getResources().getAssets().openFd(assetPath);

						copyAsset(descriptor, resultFile);

						// let the media storage know about the file we created
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
						sendBroadcast(mediaScanIntent);

					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so that no broken file is offered as the wallpaper.
						resultFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return result;
	}

	private static String uniqueFilePath(String dir, String name, String ext) {
		String fileName = name + ext;
		File file = new File(dir, fileName);

		int suffix = 0;
		while (file.exists()) {
			suffix++;
			fileName = name + suffix + ext;
			file = new File(dir, fileName);
		}

		return "file://" + dir + File.separator + fileName;
	}

	/**
	 * Sets the wallpaper directly below Gingerbread, unless WallpaperHelper prefers the chooser;
	 * otherwise it copies the asset out and offers it to other apps through an ACTION_ATTACH_DATA
	 * chooser.
	 */
	private void setAsWallpaper(int picIndex)
	{
		if (wallpaperEnabled)
		{
			// Below Gingerbread the asset stream is handed straight to WallpaperManager, unless
			// WallpaperHelper prefers the chooser.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) { // set it directly on old versions
				String assetPath = getPhotoPath(picIndex);
				if (assetPath != "") {
					try {
						wallpaperPending = true; // so the onReceive() method knows a wallpaper change is in motion
						// try-with-resources closes the asset stream even when setStream throws.
						try (InputStream stream = getResources().getAssets().open(assetPath)) {
							WallpaperManager manager = WallpaperManager.getInstance(this);
							manager.setStream(stream);
						}

						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {  // otherwise we need to find an app that will let us do it
				if (wallpaperEnabled) {
					String assetPath = getPhotoPath(picIndex);
					if (assetPath != "") {
						Uri imageUri = prepareWallpaperUri(picIndex, wallpaperEnabled);
						File imageFile = new File(imageUri.getPath());
						String absolutePath = imageFile.getAbsolutePath();

						// Looks up an existing media store row whose data column equals the copied
						// file's absolute path.
						Cursor c = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{android.provider.MediaStore.Images.ImageColumns._ID}, "_data=? ", new String[]{absolutePath}, null);

						Uri imagePathUri = null;

						if (c != null && c.moveToFirst()) {
							final int id = c.getInt(c.getColumnIndex(android.provider.MediaStore.MediaColumns._ID));
							imagePathUri = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (imageFile.exists()) {
							// No row yet, often because the scan has not finished, so one is
							// inserted for the file to get a content URI.
							ContentValues values = new ContentValues();
							values.put(android.provider.MediaStore.Images.Media.DATA, absolutePath);

							imagePathUri = getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						// The cursor is closed on both branches once its id has been read.
						if (c != null)
							c.close();

						if (imagePathUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(imagePathUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// The receiving app gets read and write access to the content URI only
							// through these grant flags.
							intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							// Required when the chooser may be started from a context outside an
							// activity task.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							getActivityTitleForAnalytics();
							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException e) {
								// When WallpaperHelper offers its own fallback, that replaces the
								// direct attempt below.
								if (WallpaperHelper.hasFallback()) {
									WallpaperHelper.showFallback(this);

									return;
								}
								try {
									if (assetPath != "") {
										try {
											// Last resort: streams the asset straight to
											// WallpaperManager, as on old platform versions.
											wallpaperPending = true; // so the onReceive() method knows a wallpaper change is in motion
											try (InputStream stream = getResources().getAssets().open(assetPath)) {
												WallpaperManager manager = WallpaperManager.getInstance(this);
												manager.setStream(stream);
											}

											getActivityTitleForAnalytics();
										} catch (IOException err) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException npe) {
									return;
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Code 2 resumes the wallpaper for pendingPosition; a denial or an empty result array, as from
	 * a cancelled request, does nothing.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode) {
			case 2: // wallpaper
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setAsWallpaper(pendingPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	/**
	 * A broadcast receiver listening to the specific Intent broadcast when the user sets a new wallpaper.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Reacts only while a direct setStream is in progress and clears the flag, so later
			// wallpaper broadcasts stay silent.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Streams the asset into the destination file in 8 KB chunks, closing both streams and
	 * rethrowing any IOException.
	 */
	private static void copyAsset(AssetFileDescriptor assetDescriptor, File destinationFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {

			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(assetDescriptor.createInputStream());
			// FileOutputStream creates the file or truncates an existing one.
			out = new BufferedOutputStream(new FileOutputStream(destinationFile));

			int read;
			// read returns -1 only at the end of the stream; write passes on just the bytes read,
			// which may be fewer than the buffer holds.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read); // write
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (in != null) {
					in.close();
				}
				// Closing out flushes the last buffered bytes; a failure there is rethrown, so a
				// truncated copy surfaces as an IOException.
				if (out != null) {
					out.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

}
