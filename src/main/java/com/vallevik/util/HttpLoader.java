/*
 * Loads images off the main thread and delivers them on it. Each load() starts its own thread,
 * which reads the whole response into memory and decodes it at a power-of-two reduction that
 * leaves its longer side somewhat above size.maxSide. The result is handed to the callback through
 * the activity's UI thread. A failed fetch or bytes that cannot be decoded still reach the
 * callback, as an image with no drawable. Whether the HTTP cache is used, and how old a cached
 * response may be, come from the constructor and apply to every load.
 */
package com.vallevik.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.vallevik.Logger;
import com.vallevik.model.ImageSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches images over HTTP in the background, decoded down to its ImageSize, and hands them to a
 * callback on the activity's main thread. Responses may come from the HTTP cache while they are no
 * older than maxAgeSeconds.
 */
public class HttpLoader {
    private final Context context;
    private final Activity activity;
    private final boolean useCache;
    private final int maxAgeSeconds;
    private final ImageSize size;

    public HttpLoader(Context context, Activity activity, boolean useCache, int maxAgeSeconds, ImageSize size) {
        this.context = context;
        this.activity = activity;
        this.useCache = useCache;
        this.maxAgeSeconds = maxAgeSeconds;
        this.size = size;
    }

    /**
     * Fetches the image at url and tells callback.
     */
    public void load(final URL url, final ImageLoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // An IOException from fetch skips decode, so bitmap stays null; BitmapFactory
                    // also returns null for bytes it cannot decode.
                    bitmap = decode(fetch(url));
                } catch (IOException e) {
                    Logger.warn("HttpLoader: cannot load " + url + ": " + e);
                }
                final ImageSource image = bitmap != null
                        ? new ImageSource(context.getResources(), bitmap) : new ImageSource((Drawable) null);
                // The callback is posted to the activity's UI thread, so it may touch views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageReady(image);
                    }
                });
            }
        }, "HttpLoader").start();
    }

    private byte[] fetch(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setUseCaches(useCache);
            // The max-age request header lets a cache answer with a response up to maxAgeSeconds
            // old; setUseCaches decides whether a cache is consulted at all.
            connection.setRequestProperty("Cache-Control", "max-age=" + maxAgeSeconds);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the body in 8 KB chunks until end of stream, so the whole image is in memory
            // before decoding.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Disconnecting in finally frees the connection after both success and failure.
            connection.disconnect();
        }
    }

    private Bitmap decode(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, with no pixel allocation.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = 1;
        // The sample size doubles while halving again would still leave the longer side at least
        // maxSide. For example, with a 2048x1536 image and maxSide 512: 2048/2 ≥ 512 gives 2, then
        // 2048/4 ≥ 512 gives 4, then 2048/8 < 512 stops, so the image decodes at 512x384.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size.maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
