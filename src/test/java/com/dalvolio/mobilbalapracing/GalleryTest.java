/*
 * Drives the gallery under Robolectric with native graphics, so decoded photos can be compared
 * pixel by pixel. Each test starts the launcher activity the manifest names and reaches cells
 * through the RecyclerView's view holders. The tests cover the thumbnails, a recycled cell,
 * opening a photo and going Up, the long-press menu, and sharing. WallpaperTest imports the static
 * helpers as well. The image checks rely on a view's tag being cleared once the view shows its
 * picture.
 */
package com.dalvolio.mobilbalapracing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * The asset folder that both screens put in front of the file names in their arrays.
     */
    static final String FOLDER = "Gallery192712/gallery_921466_805983_192712/";

    /** Starts the activity that the manifest names as the launcher. */
    static Gallery192712 startGallery() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher is not the gallery, since every test assumes it
        // is.
        assertEquals(Gallery192712.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity from create through resume and makes it visible, so the
        // grid's holders exist when it returns.
        return Robolectric.buildActivity(Gallery192712.class, launch).setup().get();
    }

    static RecyclerView.ViewHolder holder(Gallery192712 gallery, int position) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        return recycler.findViewHolderForAdapterPosition(position);
    }

    /** The photo menu as the holder at that position fills it on a long press. */
    static Menu photoMenu(Gallery192712 gallery, int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        // createContextMenu runs the cell's context-menu listener and fills the menu as a long
        // press would.
        holder(gallery, position).itemView.createContextMenu(menu);
        return menu;
    }

    static MenuItem menuItem(Gallery192712 gallery, int position, int group) {
        Menu menu = photoMenu(gallery, position);
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getGroupId() == group)
                return menu.getItem(i);
        // Group 1 is Set as wallpaper and group 3 is Share, as
        // longPressMenuOffersWallpaperAndShareForThatPosition checks.
        throw new AssertionError("no item in group " + group);
    }

    static byte[] assetBytes(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    /** Waits for the image that the view's tag names, then checks that it is that asset's photo. */
    static void assertShowsOnceLoaded(ImageView view, String fileName) throws Exception {
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
        // that callbacks posted from ImageCache's decoder run; a tag still set after that means
        // the image never arrived.
        for (int i = 0; i < 500 && view.getTag() != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull("still loading", view.getTag());
        byte[] bytes = assetBytes(FOLDER + fileName);
        Bitmap expected = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // sameAs compares size, configuration and pixels, so the check passes only for a decode of
        // that very asset.
        assertTrue(fileName, ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(expected));
    }

    @Test
    public void gridShowsOneThumbnailPerIndexEntryWithItsPhoto() throws Exception {
        Gallery192712 gallery = startGallery();
        assertEquals("Wallpaper Mobil Balap", gallery.getActionBar().getTitle().toString());
        String[] index = gallery.getResources().getStringArray(R.array.Gallery192712_photo_index_files);
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // Every index entry must have a child laid out at once, so the whole index fits on the
        // test's screen.
        assertEquals(index.length, recycler.getChildCount());
        // Thumbnails are checked against Gallery192712_photo_index_files, not against the
        // full-size photo array.
        for (int i = 0; i < index.length; i++)
            assertShowsOnceLoaded(((Gallery192712.PhotoAdapter.ThumbnailViewHolder) holder(gallery, i)).thumbnail, index[i]);
    }

    @Test
    public void thumbnailRecycledToAnotherPhotoIgnoresTheFirstPhotosLateImage() throws Exception {
        Gallery192712 gallery = startGallery();
        Gallery192712.PhotoAdapter.ThumbnailViewHolder holder =
                (Gallery192712.PhotoAdapter.ThumbnailViewHolder) holder(gallery, 0);
        // Binding position 0 and then position 1 leaves the view's tag naming position 1's file,
        // photo_02.png.
        gallery.adapter.onBindViewHolder(holder, 0);
        gallery.adapter.onBindViewHolder(holder, 1);
        // The first bind's image arrives after the view was bound to photo 1.
        byte[] first = assetBytes(FOLDER + "photo_01.jpg");
        // A callback for the superseded file is delivered by hand; its name no longer matches the
        // tag, so it must not replace the image.
        new ImageLoadCallback(holder.thumbnail, FOLDER + "photo_01.jpg").onImageLoaded(new BitmapDrawable(
                gallery.getResources(), BitmapFactory.decodeByteArray(first, 0, first.length)));
        assertShowsOnceLoaded(holder.thumbnail, "photo_02.png");
    }

    @Test
    public void tapOnThumbnailOpensThatPhoto() throws Exception {
        Gallery192712 gallery = startGallery();
        // A tap on cell 1 must start the detail screen with that position and CLEAR_TOP.
        holder(gallery, 1).itemView.performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery192712_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The started intent itself builds the detail screen, which at position 1 must show
        // photo_02.png from its own array.
        Gallery192712_Content content = Robolectric.buildActivity(Gallery192712_Content.class, started).setup().get();
        assertShowsOnceLoaded(content.findViewById(R.id.photo), "photo_02.png");
    }

    @Test
    public void upFromThePhotoReturnsToTheGrid() {
        // No grid is running here; the detail screen alone must still offer Up, because
        // Gallery192712 is found by class name.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Gallery192712_Content.class).putExtra("index_position", 3);
        Gallery192712_Content content = Robolectric.buildActivity(Gallery192712_Content.class, open).setup().get();
        assertTrue((content.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        assertTrue(content.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(Gallery192712.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
        assertTrue(content.isFinishing());
    }

    @Test
    public void longPressMenuOffersWallpaperAndShareForThatPosition() {
        Gallery192712 gallery = startGallery();
        ContextMenuBuilder menu = (ContextMenuBuilder) photoMenu(gallery, 2);
        assertEquals("Photo", menu.getHeaderTitle().toString());
        // Each item's id is the pressed position, 2 here, and the item's group picks the action.
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals(2, menu.getItem(0).getItemId());
        assertEquals(2, menu.getItem(1).getItemId());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
    }

    @Test
    public void shareSendsAUriThatReadsBackAsThatPhoto() throws Exception {
        Gallery192712 gallery = startGallery();
        assertTrue(gallery.onContextItemSelected(menuItem(gallery, 1, 3)));

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider's authority followed by the asset path, which FileAssetProvider
        // maps back to the asset.
        assertEquals("content://com.dalvolio.mobilbalapracing.provider.FileAssetProvider/" + FOLDER + "photo_02.png", stream.toString());
        // Reading through the ContentResolver goes through FileAssetProvider.openAssetFile and
        // must return the asset's exact bytes.
        try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(assetBytes(FOLDER + "photo_02.png"), in.readAllBytes());
        }
        assertEquals("image/png", gallery.getContentResolver().getType(stream));
    }
}
