/*
 * Builds the activity that the manifest's launch intent names and waits until every visible
 * thumbnail has a drawable. It then reads sizes from the laid-out views and draws the window into
 * a bitmap. The @Config qualifiers fix the numbers it prints.
 */
package com.dalvolio.mobilbalapracing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: does the host's part. Starts the launcher activity that the manifest names on a
 * phone-sized screen, lets the thumbnails load, prints what the screen shows and writes
 * target/screen.png. Run it with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is looked up by the intent's component name, so whichever activity the
        // manifest names as the launcher is the one started.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Up to 500 rounds of 10 ms, idling the main looper so posted image callbacks run; after
        // about five seconds it carries on even if some thumbnails are still empty.
        for (int i = 0; i < 500 && !loaded(recycler); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", title \"" + activity.getActionBar().getTitle() + "\"");
        for (int i = 0; i < recycler.getChildCount(); i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // The first sizes are the view's laid-out pixels and the second pair is the decoded
            // photo's; at w360dp and xhdpi the screen is 720 px wide.
            System.out.println("Thumbnail " + (i + 1) + ": " + thumbnail.getWidth() + "x" + thumbnail.getHeight()
                    + (thumbnail.getDrawable() == null ? ", not loaded" : ", photo "
                    + thumbnail.getDrawable().getIntrinsicWidth() + "x" + thumbnail.getDrawable().getIntrinsicHeight()));
        }

        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size, covering the action bar and the content, and
        // native graphics mode lets decor.draw render real pixels.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png (" + screen.getWidth() + "x" + screen.getHeight() + ")");
    }

    private static boolean loaded(RecyclerView recycler) {
        for (int i = 0; i < recycler.getChildCount(); i++)
            if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null)
                return false;
        // An empty grid counts as not loaded, so the wait keeps polling until cells exist.
        return recycler.getChildCount() > 0;
    }
}
