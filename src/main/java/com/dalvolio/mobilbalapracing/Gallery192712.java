/*
 * Shows a grid of photo thumbnails taken from the app's assets, opens a detail screen on tap, and
 * offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes square
 * thumbnails from the display, builds the grid, and hands binding to PhotoAdapter, which loads
 * images through a shared image cache. Context-menu items carry the adapter position as their item
 * id and the action as their group id. The wallpaper action first obtains write-storage
 * permission, keeping the position in pendingItemId until onRequestPermissionsResult resumes it.
 * setAsWallpaper either copies the asset into public storage and offers an attach-data chooser, or
 * streams it straight into WallpaperManager, with wallpaperPending shared with a broadcast
 * receiver that shows the success toast.
 */
package com.dalvolio.mobilbalapracing;

import android.Manifest;
import android.app.AlertDialog;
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

public class Gallery192712 extends AndromoActivity implements PhotoClickListener {

    /**
     * Static, so PhotoAdapter's view holders can read it when deciding whether to attach a context
     * menu and whether to add the share item.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once, when the class is loaded; it gates the wallpaper menu item, the menu handler
     * and setAsWallpaper.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

    /**
     * -1 means not yet resolved; onCreate fills it in only in that case.
     */
    int themeId = -1;
    Gallery192712.PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int lastIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager write and cleared on failure or by
     * WallpaperSetReceiver, so only wallpaper changes started here produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery192712.WallpaperSetReceiver();
    /**
     * Both values are computed from the display in onCreate and are 0 until then.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Set to 2 before any permission request; onRequestPermissionsResult resumes the wallpaper
     * action only for that code.
     */
    int permissionRequestCode;
    /**
     * Holds the adapter position across the asynchronous permission dialog so the wallpaper action
     * can resume for the same photo.
     */
    private int pendingItemId;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a single-column list.
     */
    private int layoutType = 1;

    private Uri copyPhotoToStorage(int position, boolean setAsWallpaper) {
        String photoFileName = photoPath(position);
        File photoFile = null;

        if (photoFileName != "") {
            Uri uri = Uri.parse(photoFileName);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. "car.jpg" gives ".jpg", so it can be
                // appended directly to a base name.
                String ext = fileName.substring(fileName.lastIndexOf("."));
                File saveDir;

                if (setAsWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        ext = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        ext = ".jpg";
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        ext = ".jpg";
                        fileName = "image";
                    }
                }

                // From API 8 the platform's public Pictures directory is used; older versions
                // build the same location by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpaper Mobil Balap 2019");
                    else
                        saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                                File.separator + "Wallpaper Mobil Balap 2019");
                    // mkdirs also creates any missing parent directories.
                    if (!saveDir.exists())
                        saveDir.mkdirs();
                        String saveDirPath = saveDir.getAbsolutePath();
                        if (saveDirPath != null)
                            saveDirPath = buildUniqueFileUri(saveDirPath, fileName, ext);
                            if (saveDirPath != null) {
                                uri = Uri.parse(saveDirPath);
                                if (uri != null) {
                                    photoFile = new File(uri.getPath());
                                }
                            } else {
                                uri = null;
                            }
                            if (photoFile != null) {
                                try {
                                    // AssetManager.openFd only works for assets stored
                                    // uncompressed in the package; otherwise it throws
                                    // IOException, which ends up in the catch below.
                                    AssetFileDescriptor afd = getResources().getAssets().openFd(photoFileName);
                                    copyStream(afd, photoFile);
                                    // The scan broadcast lets the media store index the new file,
                                    // which setAsWallpaper later queries by path.
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    photoFile.delete();
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                            return uri;
            }
        }
        return null;
    }

    private static String buildUniqueFileUri(String folder, String fileNameWOExt, String fileExt) {
        String fileName = fileNameWOExt + fileExt;
        File file = new File(folder, fileName);
        int copies = 0;

        while (file.exists()) {
            copies++;
            fileName = fileNameWOExt + copies + fileExt;
            file = new File(folder, fileName);
        }
        return "file://" + folder + File.separator + fileName;
    }

    /**
     * Copies the whole asset into dest in 8 KB chunks; errors are logged and rethrown so the
     * caller can delete the partial file and report failure.
     */
    private static void copyStream(AssetFileDescriptor afd, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                	in.close();
                // Closing the buffered output stream flushes its last buffered bytes; without it
                // the copied file could be left short.
                if (out != null)
                	out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to an asset path through the photo-files array; an empty array entry yields
     * "", which callers treat as no photo. A position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String photoPath(int position) {
        String[] files = getResources().getStringArray(R.array.Gallery192712_photo_files);
        if (!"".equals(files[position])) {
            return "Gallery192712/gallery_921466_805983_192712/" + files[position];
        } else
            return "";
    }

    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            String wallpaperPath;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
                    WallpaperHelper.isSetAsChooserPreferred()) {
                if (wallpaperEnabled) {
                    wallpaperPath = photoPath(position);
                    if (wallpaperPath != "") {

                        Uri uri = copyPhotoToStorage(position, wallpaperEnabled);
                        File file = new File(uri.getPath());
                        String imageAbsolutePath = file.getAbsolutePath();

                        // Looks up an existing media-store row whose DATA column equals the copied
                        // file's absolute path, so an indexed file is reused rather than added
                        // again.
                        final String[] projection = {MediaStore.Images.Media._ID};
                        Cursor cursor = getContentResolver().query(
                        	       MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        	       projection, MediaStore.Images.Media.DATA + "=? ",
                        		   new String[] { imageAbsolutePath }, null );
                        Uri imageUri = null;

                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, imageAbsolutePath);
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null)
                            cursor.close();

                        if (imageUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let the app picked from the chooser read and write
                            // the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperHelper.hasChooserFallback()) {
                                    WallpaperHelper.runChooserFallback(this);
                                } else {
                                    // No chooser available: set the wallpaper directly
                                    try {
                                        try {
                                            // The flag must be set before setStream, because the
                                            // resulting wallpaper-changed broadcast is what
                                            // triggers the success toast in WallpaperSetReceiver.
                                            wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(wallpaperPath);
                                            WallpaperManager.getInstance(this).setStream(stream);
                                            stream.close();
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e1) {
                                            wallpaperPending = false;
                                            Toast.makeText(Gallery192712.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (NullPointerException e1) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Direct path for older versions: the asset stream goes straight into
                // WallpaperManager without any copy in storage.
                wallpaperPath = photoPath(position);
                if (wallpaperPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(wallpaperPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery192712.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Starts the photo detail activity, loaded by class name, with the tapped position in the
     * "index_position" extra; CLEAR_TOP reuses an instance already in the back stack by removing
     * the activities above it. If the class cannot be loaded, nothing happens.
     */
    @Override
    public final void openPhoto(int position) {
        try {
            Intent intent = new Intent(this, Class.forName("com.dalvolio.mobilbalapracing.Gallery192712_Content"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(Gallery192712.this,
        		intent);
        } catch (ClassNotFoundException e) {

        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery192712_activity_title);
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

    /**
     * Shared by all instances of this activity, since it is static.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id is the adapter position and the group id picks the action, matching the groups
     * added in onCreateContextMenu: 1 sets the wallpaper, 3 shares, and 2 is consumed with no
     * action. An id of -1, the value getAdapterPosition gives for a detached holder, goes to the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        final int position = item.getItemId();
        if (position == -1)
        	return super.onContextItemSelected(item);

        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // The request code and position are saved before asking, so the permission
                    // callback can resume the same action for the same photo.
                    permissionRequestCode = 2;
                    pendingItemId = position;
                    if (ContextCompat.checkSelfPermission(Gallery192712.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When a rationale is due, a dialog explains the request first; only its
                        // positive button triggers the request, and cancel leaves the action
                        // abandoned.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        	final DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery192712.this,
                                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                    permissionRequestCode);
                                            break;
                                    }
                                }
                            };
                            new AlertDialog.Builder(this)
									.setMessage(R.string.file_save_permission_request)
									.setPositiveButton(android.R.string.ok, buttonListener)
									.setNegativeButton(android.R.string.cancel, buttonListener)
									.create().show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[] {
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    } else {
                    	// Permission already granted, so the wallpaper is set at once.
                    	setAsWallpaper(pendingItemId);
                    }
                }
                return true;
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String photoPath = photoPath(position);
                        if (photoPath != "") {
                            // The photo is shared as a content URI served by the app's asset
                            // provider with the asset path appended, so no copy in storage is
                            // needed; the MIME type is always image/jpeg.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dalvolio.mobilbalapracing.provider.FileAssetProvider/" +
                                photoPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the UI is built, so a wallpaper change started from this screen is
        // always observed.
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        if (themeId == -1)
        	themeId = ThemeResolver.resolveThemeId(this);

        setToolbarTitle(R.string.Gallery192712_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            final Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Thumbnails start at a third of the shorter side, and the column count is rounded up
            // when the width is not an exact multiple. Example: 1000x1800 gives min(333, 600) =
            // 333; 1000 / 333 = 3, but 1000 / 333.0 ≈ 3.003, so there are 4 columns.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double)display.getWidth() / thumbnailSize)
                columnCount++;
            // Recomputed so the columns fill the width exactly; in the example above 1000 / 4 =
            // 250 px per thumbnail.
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutType == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(Gallery192712.this, 4.0F));
            recyclerView.setAdapter(adapter);
        }

        // Loads the ad into the content ad area; onDelayedAdLoad repeats this when the base class
        // signals a delayed load.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the receiver never outlives the activity.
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

    /**
     * For request code 2, a grant resumes the wallpaper action for the stored position; a denial
     * or an empty result does nothing, and other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    switch (requestCode) {
	        case 2:
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	                setAsWallpaper(pendingItemId);
	            }
	            break;
	        default:
	            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	            break;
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
        // Supplies the layout that holds the recycler and content ad views used in onCreate.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Reacts to every wallpaper-changed broadcast but only toasts when this activity started the
     * change, then clears the flag so later outside changes stay silent.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one square thumbnail per entry of the photo-index array and forwards taps and
     * long-presses to its view holders. Positions are shared with the photo-files array used by
     * photoPath, so the two arrays must list photos in the same order.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        Resources resources;
        String[] photoFileNames;
        int indexArrayId = R.array.Gallery192712_photo_index_files;
        private int thumbSize;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFileNames = resources.getStringArray(indexArrayId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFileNames.length;
        }

        /**
         * The view's tag holds the asset path while a load may still be pending; when the cache
         * returns a drawable at once it is shown and the tag is cleared.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ThumbnailViewHolder vh = (ThumbnailViewHolder) holder;
            if (vh != null && vh.thumbnail != null) {
                String filename = "Gallery192712/gallery_921466_805983_192712/" + photoFileNames[position];
                ImageLoadCallback callback = new ImageLoadCallback(vh.thumbnail, filename);
                vh.thumbnail.setTag(filename);
                BitmapDrawable bitmap = imageCache.getDrawable(filename, callback);
                if (bitmap != null) {
                    vh.thumbnail.setImageDrawable(bitmap);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with the parent but not attached, so RecyclerView can add the view itself
            // while the parent's layout params still apply.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailViewHolder(view, thumbSize, clickListener);
        }

        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            /**
             * Forces each thumbnail to a thumbSize-by-thumbSize square and registers for a context
             * menu only when wallpaper or share is enabled.
             */
            public ThumbnailViewHolder(View v, int thumbSize, PhotoClickListener listener) {
                super(v);
                this.clickListener = listener;
                v.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled)
                    v.setOnCreateContextMenuListener(this);
                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The position can be -1 if the holder was detached before the click was
                    // delivered; it is passed on unchanged.
                    clickListener.openPhoto(getAdapterPosition());
                }
            }

            /**
             * Group ids 1 and 3 and the position as item id are what onContextItemSelected
             * decodes, so both sides must change together.
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
            }

        }

    }
}
