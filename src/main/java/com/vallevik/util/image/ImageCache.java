package com.vallevik.util.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.vallevik.model.ImageSource;

/**
 * A memory cache of loaded images by key (their uri or path), holding up to an eighth of the
 * application's memory class; the least recently used images go first. It carries the fade with
 * which images loaded through it are shown. Once closed it holds nothing more. Used from the main
 * thread.
 */
public class ImageCache {
    /** The fade for images shown from this cache. */
    public final FadeTransition transition;

    private final LruCache<String, ImageSource> images;
    private boolean closed;

    private ImageCache(FadeTransition transition, int maxKilobytes) {
        this.transition = transition;
        this.images = new LruCache<String, ImageSource>(maxKilobytes) {
            @Override
            protected int sizeOf(String key, ImageSource image) {
                Bitmap bitmap = image.getBitmap();
                return bitmap != null ? Math.max(bitmap.getByteCount() / 1024, 1) : 1;
            }
        };
    }

    /**
     * A cache sized to an eighth of the memory class of the context's application, whose images
     * are shown with transition.
     */
    public static ImageCache create(FadeTransition transition, Context context) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        return new ImageCache(transition, Math.max(memoryClass, 1) * 1024 / 8);
    }

    /**
     * The image kept under key, or null.
     */
    public ImageSource get(String key) {
        return images.get(key);
    }

    /**
     * Keeps image under key, unless the cache is closed.
     */
    public void put(String key, ImageSource image) {
        if (!closed) {
            images.put(key, image);
        }
    }

    /**
     * Drops every image.
     */
    public void clear() {
        images.evictAll();
    }

    /**
     * Drops every image and keeps no more.
     */
    public void close() {
        closed = true;
        images.evictAll();
    }

    /**
     * Told when decoding an image ran out of memory: drops every image to free memory; the cache
     * stays open.
     */
    public void onOutOfMemory() {
        images.evictAll();
    }
}
