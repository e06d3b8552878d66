/*
 * Finds the theme resource id for a context: an activity's id comes from the package manager, and
 * any other context gets the application's theme.
 */
package com.dalvolio.mobilbalapracing;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ThemeResolver {

    private ThemeResolver() {
    }

    /**
     * The theme resource that the activity runs with: its own in the manifest, else the app's.
     */
    public static int resolveThemeId(Context context) {
        if (context instanceof Activity) {
            try {
                // ActivityInfo.getThemeResource() already returns the application's theme when the
                // activity declares none.
                return context.getPackageManager()
                        .getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
            } catch (PackageManager.NameNotFoundException e) {
                // Not declared: fall back to the app's theme.
            }
        }
        return context.getApplicationInfo().theme;
    }
}
