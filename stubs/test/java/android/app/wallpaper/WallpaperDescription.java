/*
 * Stand-in for a piece of the test host, compiled with the tests only. Robolectric 4.18.1's
 * WallpaperManager shadow names android.app.wallpaper.WallpaperDescription in its methods, a class
 * that Android 15 (SDK 35) does not have, so WallpaperManager can't load under Robolectric there.
 * This empty class lets that shadow load; nothing in the app or the shadow's used paths calls it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
