/*
 * Binds a delivered image to the view it was made for, matching the file name against the view's
 * tag.
 */
package com.dalvolio.mobilbalapracing;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded image on its view only while the view's tag still names that file: a view that
 * was bound to another file meanwhile keeps waiting for that one.
 */
public class ImageLoadCallback {

    private final ImageView view;
    private final String fileName;

    public ImageLoadCallback(ImageView view, String fileName) {
        this.view = view;
        this.fileName = fileName;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        if (fileName.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as showing its image, so a second delivery for the
            // same file is ignored.
            view.setTag(null);
        }
    }
}
