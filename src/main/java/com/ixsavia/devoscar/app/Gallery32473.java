package com.ixsavia.devoscar.app;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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
 * Shows the gallery photos as a grid of thumbnails.
 */		
public class Gallery32473 extends AndromoActivity implements ItemClickListener {
	// holds the selected item position (for context menu)
	private int selectedPosition = -1;
	
	// set while a wallpaper change is pending, so the receiver knows
	// when to show the success message
	private boolean wallpaperPending = false;
	
	// receiver notified when the wallpaper changes
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	
	// flag indicating if wallpaper ability is enabled
	private static boolean wallpaperEnabled = ! DeviceSupport.isWallpaperUnsupported();

	// flag indicating if share option is enabled
	private static boolean shareEnabled = true;

	private static AndromoActivity.ParentNavigator navigationHelper = new AndromoActivity.ParentNavigator();

		// size of individual thumbnails - calculated in onCreate
	private int thumbnailSize = 0;
	
	// number of columns in grid layout
	private int columnCount = 0;
	
	// Record used for handling wallpaper request after permissions are 
	// checked
	int permissionRequestCode;

	private int pendingPosition;

	protected RecyclerView recyclerView;
	
	ThumbnailAdapter adapter;
	
	protected RecyclerView.LayoutManager layoutManager;
	final static int LAYOUT_LINEAR = 0;
	final static int LAYOUT_GRID = 1;
	private int layoutMode = LAYOUT_GRID;

	// theme colour, resolved in onCreate
	int themeColor = -1;


	/**
	 * Static nested class, so the adapter holds no implicit reference to the activity.
	 */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter {

	    private final LayoutInflater inflater;
	    private ImageCache imageCache = null;
	    int photoArrayId = R.array.Gallery32473_photo_index_files;
	    Resources resources;
	    // photo filenames
	    String photoFiles[];	
		private ItemClickListener clickListener;


		// Provide a suitable constructor (depends on the kind of dataset)
	    private int thumbnailSize;
	    public ThumbnailAdapter(Context context, int thumbnailSizeParam, ItemClickListener clickListener) {
	        inflater = LayoutInflater.from(context);
	        imageCache = ImageCache.getInstance(context);        resources = context.getResources();
	        photoFiles = resources.getStringArray(photoArrayId);
	        thumbnailSize = thumbnailSizeParam;
	        this.clickListener = clickListener;
	    }

	    // Replace the contents of a view (invoked by the layout manager)
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
	        final ThumbnailAdapter.ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;
	    	// Load the images in an background thread
				if (holder != null && holder.thumbnail != null) { 
					// The asset path doubles as the cache key and the tag value, so both must be
					// built the same way.
					String assetFile = "Gallery32473/gallery_322946_340236_32473/" + photoFiles[position];
					ImageLoadTask t = new ImageLoadTask(holder.thumbnail, assetFile);
					// The tag is set before the cache lookup and cleared only when the cache
					// returns a drawable at once. A non-null tag therefore marks a view still
					// waiting on its load task for this asset path.
					holder.thumbnail.setTag(assetFile);
					BitmapDrawable d = imageCache.getDrawable(assetFile,  t);
				    if (d != null) {
						holder.thumbnail.setImageDrawable(d);
						holder.thumbnail.setTag(null);
				    }
				}
	    }

	    // Create new views (invoked by the layout manager)
	    @Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
	                                                   int viewType) {
	        // create a new view
	        View v = LayoutInflater.from(parent.getContext())
	                .inflate(R.layout.index_grid_entry, parent, false);

	        // Return a new holder instance
	        return new ThumbnailAdapter.ThumbnailViewHolder(v, thumbnailSize, clickListener);
	    }

		    // Return the size of your dataset (invoked by the layout manager)
		    @Override
			public final int getItemCount() {
		        return photoFiles.length;
		    }

	    // provide a reference to the views for each data item
	    public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
	        ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public ThumbnailViewHolder(View v, int thumbnailSize, ItemClickListener clickListener) {
	            super(v);
				this.clickListener = clickListener;
				v.setOnClickListener(this);
				// The context menu listener is attached only when at least one menu option exists.
				// An empty menu is never built.
				if(Gallery32473.wallpaperEnabled || Gallery32473.shareEnabled) {
					v.setOnCreateContextMenuListener(this);
				} 
        		
        		thumbnail = (ImageView)v.findViewById(R.id.thumbnail);
        		if (thumbnail != null)
        			thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
	        }

			@Override
			public final void onClick(View view) {
				if(clickListener != null) {
					// The position may be -1 (NO_POSITION) while the adapter is changing. It is
					// passed on unchanged.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// Add a context menu with the desired options
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if(Gallery32473.wallpaperEnabled) {
					// Group ids 1 and 3 must match the cases in onContextItemSelected. The item id
					// carries the adapter position rather than a menu id.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if(Gallery32473.shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
	     }
	}
	
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// ACTION_WALLPAPER_CHANGED fires for any wallpaper change. The flag limits the toast
			// to changes this activity started.
			if(wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Sets up the thumbnail grid and the ad layout
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// detect wallpaper changes
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered once per onCreate and unregistered in onDestroy. The two calls must stay
        // paired, because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        registerReceiver(wallpaperReceiver, filter);
        
		// -1 means the colour has not been resolved yet.
		if(themeColor == -1)
        {
        	themeColor = ThemeResolver.resolveColor(this);
        }

		setToolbarTitle(R.string.Gallery32473_activity_title);
				
		// set up grid view of thumbnails
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
    	if(recyclerView != null) {
    		// calculate size of each thumbnail and number of columns
    		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    		Display display = windowManager.getDefaultDisplay();
			// The thumbnail size starts at a third of the shorter screen side. Columns are then
			// rounded up and the size recomputed so the row fills the width. For example,
			// 1000x1600 gives min(333, 533) = 333, then 1000/333 = 3 columns, raised to 4 because
			// 3.003 > 3, then a size of 1000/4 = 250.
			thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			columnCount = display.getWidth() / thumbnailSize;
			if(columnCount < display.getWidth() / (double)thumbnailSize) {
				columnCount ++;  // deal with round off
			}
			thumbnailSize = display.getWidth() / columnCount;
			
			// use this setting to improve performance if you know that changes 
			// in content do not change the layout size of the RecyclerView
			recyclerView.setHasFixedSize(true);
 
			// choose the layout manager
			switch(layoutMode) {
				case LAYOUT_LINEAR:
					layoutManager = new LinearLayoutManager(this);
					break;
				case LAYOUT_GRID: 
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);

		    // now set up the adapter
	        adapter = new ThumbnailAdapter(this, thumbnailSize, this);
	        if(layoutMode == LAYOUT_GRID) {
		        // Spacing applies only to the grid layout. A linear layout would get none.
		        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F) );
	        }
		    recyclerView.setAdapter(adapter);
						
    	}

		// load the ad into the content ad layout
    	AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	/**
	 * Loads the ad into the content ad layout once ads may be loaded
	 */
    @Override
	public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();
    	// The ad is requested again here because the attempt in onCreate may come before ads are
    	// allowed to load.
    	AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }


	/**
	 * Create options menu for this activity
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
			// A denial or a cancelled request does nothing further. pendingPosition is kept until
			// the next request.
			case 2: // wallpaper
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					
					// permission was granted, set the wallpaper
					setAsWallpaper(pendingPosition);
				}
				return;
			default:
         		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
   	}
	
	/**
	 * Define what happens in the activity when menu items selected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			default:
	    		return super.onOptionsItemSelected(item);
	    }
	}
	
	// copy photo from asset to the external file system (for setting as a wallpaper)
	private Uri copyPhotoToStorage(int position, boolean isWallpaper) {
		
		// get asset filename
    	String assetFilePath = getPhotoPath(position);
    	if(assetFilePath == "")
    	{
    		return null;
    	}

		Uri resultUri, assetUri;

    	assetUri = Uri.parse(assetFilePath);
		if(assetUri == null)
		{
			return null;
		}		
		
    	String assetFileName = assetUri.getLastPathSegment();
    	// Typically, the name will have a format like / *image1*.jpg
    	// trim based on the last index of the period
    	String ext = assetFileName.contains(".") ? assetFileName.substring(assetFileName.lastIndexOf(".")) : "";

    	// set the base file name depending on the purpose
    	String name = assetFileName;
    	if(isWallpaper){
			if(assetFileName != null && !"".equals(assetFileName)) {
				ext = assetFileName.contains(".") ? assetFileName.substring(assetFileName.lastIndexOf(".")) : "";
			} else {
				ext = ".jpg";
			}
    		// Wallpaper copies always share the base name "wallpaper", so repeated requests
    		// produce numbered files rather than overwriting.
    		name = "wallpaper";
    	}
    	else if(assetFileName == null || "".equals(assetFileName))
    	{
    		name = "image";
    		ext = ".jpg";
    	}

		// get pictures folder for API levels 8 and up
		File imageDirectory = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			imageDirectory = new File(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Flower Girl Dresses");
		}
		else // API levels < 8
		{
			imageDirectory = new File(
					Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Flower Girl Dresses");
		}

		// mkdirs creates the app folder and any missing parents under Pictures.
		if (!imageDirectory.exists()) {
    		imageDirectory.mkdirs();
    	}
		
		String fileName = imageDirectory.getAbsolutePath();
		
		if(fileName != null)
		{
			fileName = uniqueFilePath(fileName, name, ext);
		}
		
		File dst;
		
    	// Without a target path there is nothing to copy, and null is returned.
    	if(fileName != null)
    	{
	    	resultUri = Uri.parse(fileName);
			if(resultUri == null)
			{
				return null;
			}
			
			dst = new File(resultUri.getPath());
    	}
    	else
    	{
    		// no file path, so the image cannot be copied
    		resultUri = null;
    		dst = null;
    	}
	      		
    	if(dst != null)
    	{ 
			try {
				AssetFileDescriptor afd = getResources().getAssets().openFd(assetFilePath);
				copyAssetToFile(afd, dst);
				
		        // The scanner broadcast is asynchronous. The media store query in setAsWallpaper
		        // may still miss the new file, which is why a row is inserted there when the query
		        // finds none.
		        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

		        mediaScanIntent.setData(resultUri);

		        this.sendBroadcast(mediaScanIntent);
			} catch (IOException e) {
				e.printStackTrace();
				// A partial copy is removed, so that no broken file is offered as the wallpaper.
				dst.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
    	}
    	
        return resultUri;
	}
	
	// returns a file URI in savePath that does not exist yet, numbering the name if needed
	private static String uniqueFilePath(String savePath, String baseName, String ext) {
		String fileName = baseName + ext;
		File saveLocation = new File(savePath, fileName);
		int count = 0;
		while(saveLocation.exists()) {
			count++;
			fileName = baseName + count + ext;
			saveLocation = new File(savePath, fileName);
		}
		return "file://" + savePath + File.separator + fileName;
	}
	
	private static void copyAssetToFile(AssetFileDescriptor afd, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
		try {
			in = new BufferedInputStream(afd.createInputStream());
	        out= new BufferedOutputStream(new FileOutputStream(dst));

	        // Transfer bytes from in to out
	        byte[] buf = new byte[8192];
	        int len;
	        while ((len = in.read(buf)) != -1) {
	            out.write(buf, 0, len);
	        }
		}  catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
	    	try {
		        if (in != null) {
		            in.close();
		        }
		        if(out != null) {
		        	out.close();
		        }
			} catch (IOException e) {
    			e.printStackTrace();
				throw e;
			}
        }
	}
	
	private String getPhotoPath(int position) {
		
		final String ASSET_FILE_PATH = "Gallery32473/gallery_322946_340236_32473";
    	Resources resources = getResources();
    	
    	// get the file name at the correct position
        String photoFiles[] = resources.getStringArray(R.array.Gallery32473_photo_files);
        if(!"".equals(photoFiles[position]))
        {
        	// build relative asset path
        	return ASSET_FILE_PATH + "/" + photoFiles[position] ;
        }
      
        return "";
	}	

    private void setAsWallpaper(int position)
    {
    	// set the wallpaper directly on old versions
		if(wallpaperEnabled) {
			// Below Gingerbread, the stream is written directly unless the chooser is preferred.
			// Every other case goes through the media store and the "set as" chooser.
			if((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.prefersChooser()) {
				setAsWallpaperDeprecated(position);
				return;
			}
		}
				
    	if(wallpaperEnabled)
    	{
        	// get the file name at the correct position
      		String assetFilePath = getPhotoPath(position);	    
      		if(assetFilePath != "")
      		{
	      		// copy the file to external storage
	      		Uri photoUri = copyPhotoToStorage(position, wallpaperEnabled);
				
				// get path of file
				File saveFile = new File(photoUri.getPath());
				String photoPath = saveFile.getAbsolutePath();

				// look up the image in the media store
				String[] projection = {MediaStore.Images.ImageColumns._ID};
				// Match on the file path
				String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
				String[] selectionArgs = new String[]{photoPath};

				ContentResolver contentResolver = getContentResolver();
				Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
						projection, selection, selectionArgs, null);
				
				Uri mediaUri;
				if (cursor != null && cursor.moveToFirst()) {
			        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			        mediaUri =  Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			    } else if (saveFile.exists()) {
			    	ContentValues values = new ContentValues();
		            values.put(MediaStore.Images.Media.DATA, photoPath);

		            mediaUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			    } else {
			    	mediaUri = null;
			    }
				if(cursor != null)
				{
					cursor.close();
				}
				
				if(mediaUri != null)
				{
					Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					wallpaperIntent.setDataAndType(mediaUri, "image/*");
					wallpaperIntent.putExtra("mimeType", "image/*");
					// Grant flags let the app chosen to set the wallpaper read the media store
					// URI.
					wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					
					Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
					// NEW_TASK is added to the chooser intent, not to the wrapped intent.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						// Order of fallbacks: first the helper's fallback, then a direct write
						// through WallpaperManager.
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.showFallback(this);
							return;
						}
						// no chooser available, set the wallpaper directly
						try {
							setAsWallpaperDeprecated(position);
						} catch (NullPointerException npe) {
						}
					}
					return;
				}
	    	}
		}
    }

    @SuppressWarnings("deprecation")
	private void setAsWallpaperDeprecated(int position)
    {
    	// get the file name at the correct position
    	String assetFilePath = getPhotoPath(position);	    
  		
    	if(assetFilePath != "")
    	{
			try{
				// The flag is raised before setStream because the wallpaper-changed broadcast may
				// arrive soon after. If it were raised later, the success toast could be missed.
				wallpaperPending = true;
				// ask for data from the assets folder
				try (InputStream inputStream = getResources().getAssets().open(assetFilePath)) {
					// call wallpapermanager to set the stream
					WallpaperManager.getInstance(this).setStream(inputStream);
				}
				getActivityTitleForAnalytics();
			} 
			catch(IOException e)
			{
	        	// Cleared on failure so that a later, unrelated wallpaper change does not show the
	        	// success toast.
	        	wallpaperPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
    	}
    	
    }

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * The activity is shutting down: stop listening for wallpaper changes
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
	  	// The item id is the adapter position set when the menu was built. A value of -1 is also
	  	// RecyclerView.NO_POSITION, so a holder without a position is ignored here too.
	  	int position = item.getItemId();
	  	
	  	// position == -1 means an options pane item was selected
	  	if (position != -1)
	  	{
	  		switch (item.getGroupId())
	  		{
	  			case 1: // set as wallpaper
	  			{
	  				if(wallpaperEnabled)
	  				{
	  					// The code 2 must match the wallpaper case in onRequestPermissionsResult.
	  					// pendingPosition keeps the photo for when the asynchronous result
	  					// arrives.
	  					permissionRequestCode = 2;
						pendingPosition = position;
						if (ContextCompat.checkSelfPermission(this,
						        Manifest.permission.WRITE_EXTERNAL_STORAGE)
						        != PackageManager.PERMISSION_GRANTED) {

						    // Should we show an explanation?
						    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						        // Show an explanation to the user; the permission is
						        // requested again when the user confirms.
				            	String saveExplanation = getString(R.string.file_save_permission_request);
				            	
						        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

					                @Override
					                public final void onClick(DialogInterface dialog, int which){
					                    switch (which){
					                    case DialogInterface.BUTTON_POSITIVE:
									        // This uses permissionRequestCode, so a grant from the
									        // rationale dialog also lands in the wallpaper case.
									        ActivityCompat.requestPermissions(Gallery32473.this,
									                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									                permissionRequestCode);
					                        break;
					                    }
					                }
						        };
				            	
				            	AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this)
				                .setMessage(saveExplanation)
				                .setPositiveButton(android.R.string.ok, onClickListener)
				                .setNegativeButton(android.R.string.cancel, onClickListener);
				            	
				            	AlertDialog dialog = alertBuilder.create();
				            	
				            	dialog.show();
				            	// Nothing is requested yet. The request happens only if the user
				            	// confirms the dialog; dismissing it leaves the wallpaper unset.
				            	return true;
						    }
						    	
						    // No explanation needed, we can request the permission.
						    ActivityCompat.requestPermissions(this,
						            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						            permissionRequestCode);
						    return true;
						} else {
					        // We already have permission
					    	setAsWallpaper(position);
						}
	  				}
	  				
	  				return true;
	  			}
	  			case 2: // save to device
	  			{
	  				return true;
	  			}
	  			case 3: // share
	  			{
	  				if(shareEnabled)
	  				{
	  			    Intent intent = new Intent(Intent.ACTION_SEND);
	  			    // Get access to the URI for the bitmap
	  			    Uri bmpUri = null;
	  			    
	  			    intent.setType("image/jpeg");
	
		      		String assetFilePath = getPhotoPath(position);	
		      		if(assetFilePath != "")
		      		{
		      			// Sharing copies nothing to storage. The asset path is appended to the
		      			// provider's content URI, so no write permission is requested here.
		      			bmpUri = 
		      					Uri.parse("content://com.ixsavia.devoscar.app.provider.FileAssetProvider/" + assetFilePath);
		      			intent.putExtra(Intent.EXTRA_STREAM, bmpUri);	
		      		}
	  			    
	  			    if(bmpUri != null) {
		      			    // Show the standard Android Chooser
	  			    	intent = Intent.createChooser(intent, getResources().getString(R.string.share_using));
	  			    } else {
	  			    	intent = null;
	  			    }

  				if(intent!= null){
 				    startActivity(intent);
	  			}
  				}
  				
	  			return true;
	  			}
	  		}
	  	}
        return super.onContextItemSelected(item);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery32473_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);		
	}

	@Override
	public void onItemClick(int position) {
		// The detail activity is loaded by name. If the class is absent, the exception is
		// swallowed and the click does nothing.
		try {
			final Class<?> startClass = 
						Class.forName("com.ixsavia.devoscar.app.Gallery32473_Content");
					
			final Intent intent = new Intent(this, startClass);
				
			// CLEAR_TOP reuses an existing detail activity in the task instead of stacking
			// another.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The detail activity receives the adapter position as "index_position", so it must
			// read the same photo order.
			intent.putExtra("index_position", position);

			ActivityLauncher.launch(this, intent);

		} catch (final ClassNotFoundException e) {

		}
	}

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isReachable(this,"material");
	}
}
