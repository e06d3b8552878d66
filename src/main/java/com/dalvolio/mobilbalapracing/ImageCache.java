/*
 * Loads asset images for views. A lookup returns a cached BitmapDrawable at once. A miss queues a
 * decode on one background thread, stores the result in a memory-bounded LRU cache and posts it to
 * the caller's ImageLoadCallback on the main thread. All callers share the one instance from
 * getInstance.
 */
package com.dalvolio.mobilbalapracing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One for the app: decodes asset images off the main thread and keeps them in memory.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so decodes run one at a time in the order they were requested.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        // The singleton lives as long as the process, so only the application context is kept and
        // never an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageCache getInstance(Context context) {
        // The first caller's context builds the instance; contexts passed on later calls are not
        // used.
        if (instance == null)
            instance = new ImageCache(context);
        return instance;
    }

    /**
     * Returns the cached image at once, or returns null and hands the image to the callback on
     * the main thread once it is decoded. An asset that can't be decoded is not handed on.
     */
    public BitmapDrawable getDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = drawables.get(assetPath);
        if (cached != null)
            return cached;
        // Each miss queues its own decode, so two requests for one path made before it is cached
        // decode it twice, and the later put replaces the earlier entry.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = context.getAssets().open(assetPath)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null)
                        return;
                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    drawables.put(assetPath, drawable);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoaded(drawable);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        return null;
    }
}
