/*
 * Asks the framework's own resources whether the wallpaper service is enabled.
 */
package com.dalvolio.mobilbalapracing;

import android.content.res.Resources;

public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /**
     * True where the system's wallpaper service is turned off.
     */
    public static boolean isWallpaperUnsupported() {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        // Where the framework has no such resource the id is 0, and the device counts as
        // supported.
        return id != 0 && !system.getBoolean(id);
    }
}
