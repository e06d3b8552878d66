/*
 * Fixed answers about how the app sets a wallpaper, plus a way to open the system's wallpaper
 * picker through ActivityLauncher.
 */
package com.dalvolio.mobilbalapracing;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * The app hands photos to the system's "Set as" chooser.
     */
    public static boolean isSetAsChooserPreferred() {
        return true;
    }

    /**
     * The app has no fallback of its own: where no chooser starts, the wallpaper is set directly.
     */
    public static boolean hasChooserFallback() {
        return false;
    }

    public static void runChooserFallback(Activity activity) {
        // ACTION_SET_WALLPAPER opens the system's wallpaper picker; it does not set any particular
        // image.
        ActivityLauncher.launch(activity, new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
