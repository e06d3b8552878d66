/*
 * Exercises the long-press Set as wallpaper path. With storage permission, the photo is copied
 * into a Pictures folder, registered in the media store and offered to the system's Set as
 * chooser. Without permission the gallery asks first. With no chooser, the gallery sets the
 * wallpaper itself and shows a toast once. Every test starts with a fresh gallery and a media
 * store that hands out ids from 1.
 */
package com.dalvolio.mobilbalapracing;

import static com.dalvolio.mobilbalapracing.GalleryTest.FOLDER;
import static com.dalvolio.mobilbalapracing.GalleryTest.assetBytes;
import static com.dalvolio.mobilbalapracing.GalleryTest.menuItem;
import static com.dalvolio.mobilbalapracing.GalleryTest.startGallery;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Gallery192712 gallery;
    private File saveDir;

    @Before
    public void setUp() {
        // MediaStoreStandIn answers the app's MediaStore calls, so row ids start at 1 in each test
        // and the returned URIs are predictable.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        gallery = startGallery();
        // The folder the copies are expected in, inside the public Pictures directory.
        saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpaper Mobil Balap 2019");
    }

    private void chooseWallpaper(int position) {
        // Group 1 is Set as wallpaper.
        assertTrue(gallery.onContextItemSelected(menuItem(gallery, position, 1)));
    }

    /** The "Set as" chooser's ACTION_ATTACH_DATA, or null when nothing was started. */
    private Intent startedSetAs() {
        // The chooser wraps ACTION_ATTACH_DATA, the system's Set as request, and the inner intent
        // is returned for the checks.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        if (chooser == null)
            return null;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        return setAs;
    }

    @Test
    public void wallpaperCopiesThePhotoAndStartsSetAsOnItsMediaStoreUri() throws Exception {
        // Granted up front, so no permission request comes first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        chooseWallpaper(1);
        Intent setAs = startedSetAs();
        // The copy is the first media-store row, so its URI ends in 1, and read access goes to
        // whichever app the user picks.
        assertEquals("content://media/external/images/media/1", setAs.getData().toString());
        assertEquals("image/*", setAs.getType());
        assertTrue((setAs.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The copy matches the asset byte for byte, and its name keeps the photo's extension.
        assertArrayEquals(assetBytes(FOLDER + "photo_02.png"), Files.readAllBytes(new File(saveDir, "wallpaper.png").toPath()));

        chooseWallpaper(3);
        // The second copy gets row 2 and the name wallpaper1.png, because wallpaper.png is already
        // taken.
        assertEquals("content://media/external/images/media/2", startedSetAs().getData().toString());
        assertArrayEquals(assetBytes(FOLDER + "photo_04.png"), Files.readAllBytes(new File(saveDir, "wallpaper1.png").toPath()));
    }

    @Test
    public void withoutPermissionItAsksAndGoesOnOnlyWhenGranted() {
        chooseWallpaper(2);
        // Request code 2 ties the answer in onRequestPermissionsResult to this wallpaper choice.
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { STORAGE }, request.requestedPermissions);
        // Robolectric records the permission request as a started ACTION_REQUEST_PERMISSIONS
        // activity, which must be taken off the queue before startedSetAs() looks for the chooser.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
        assertNull(startedSetAs());

        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
        assertNull(startedSetAs());
        // An empty result, as when the request is interrupted, also counts as not granted.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
        assertNull(startedSetAs());
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals("content://media/external/images/media/1", startedSetAs().getData().toString());
        // The copy of position 2's photo ends in .jpg, following that asset's extension.
        assertTrue(new File(saveDir, "wallpaper.jpg").exists());
    }

    @Test
    public void rationaleDialogAsksOnOkAndNotOnCancel() {
        // With a rationale due, the gallery explains itself in a dialog before asking.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        chooseWallpaper(0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's click handler run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        chooseWallpaper(0);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutAChooserTheWallpaperIsSetDirectlyAndTheChangeToastsOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // checkActivities(true) makes startActivity fail for an intent that no activity resolves,
        // as on a device with nothing to answer Set as.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        chooseWallpaper(3);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        byte[] photo = assetBytes(FOLDER + "photo_04.png");
        // The shadow WallpaperManager keeps the bitmap that was set, which is compared here pixel
        // by pixel with the asset.
        assertTrue(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM)
                .sameAs(BitmapFactory.decodeByteArray(photo, 0, photo.length)));

        // The system announces the change; only the change that this app started is reported.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // Clears the recorded toasts, so the next check sees only what the second broadcast
        // causes.
        ShadowToast.reset();
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }
}
