/*
 * Opens one photo at full size. The position from the intent picks a file name from the
 * Gallery192712_photo_files array, and ImageCache supplies the image either at once or later
 * through ImageLoadCallback. Up leads back to Gallery192712.
 */
package com.dalvolio.mobilbalapracing;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * The detail screen: the full photo at the grid position given by the extra "index_position".
 */
public class Gallery192712_Content extends AndromoActivity {

    /**
     * Shared by every instance; ParentChecker has no fields, so sharing it carries no state.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery192712_activity_title);
        ImageView photo = findViewById(R.id.photo);
        // A missing extra opens position 0; a position past the array's end throws
        // ArrayIndexOutOfBoundsException.
        int position = getIntent().getIntExtra("index_position", 0);
        String filename = "Gallery192712/gallery_921466_805983_192712/"
                + getResources().getStringArray(R.array.Gallery192712_photo_files)[position];
        // The tag is set before the request so that a late callback can match it; a null tag marks
        // the view as loaded, which is why a cache hit clears it as well.
        photo.setTag(filename);
        BitmapDrawable bitmap = ImageCache.getInstance(this).getDrawable(filename, new ImageLoadCallback(photo, filename));
        if (bitmap != null) {
            photo.setImageDrawable(bitmap);
            photo.setTag(null);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery192712_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[] { Gallery192712.class.getName() };
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // True whenever Gallery192712 loads, and getParentClassNamesArray() names that class
        // directly.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }
}
