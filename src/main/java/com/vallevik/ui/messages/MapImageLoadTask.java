package com.vallevik.ui.messages;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.vallevik.Logger;
import com.vallevik.model.ImageSource;
import com.vallevik.util.image.ImageLoader;

/**
 * Downloads a static map off the main thread and sets it on the view. A task built from a
 * shared location (the model's Location) caches the result under its mapKey; one built from a
 * device Location never caches.
 */
public final class MapImageLoadTask extends AsyncTask {
    private com.vallevik.model.Location message = null;
    private ImageLoader imageCache = null;
    private Location location = null;
    private final ImageView imageView;
    private final int zoomLevel;
    private final Resources resources;

    @Override
    protected final Object doInBackground(Object[] params) {
        return buildMapImage();
    }

    @Override
    protected final void onPostExecute(Object bitmap) {
        BitmapDrawable bitmap2 = (BitmapDrawable) bitmap;
        super.onPostExecute(bitmap2);
        // A failed download leaves the view untouched and caches nothing.
        if (bitmap2 != null) {
            if (!(this.imageCache == null || this.imageCache.imageCache == null || this.message == null)) {
                // The next bind of the same map key is then served from memory instead of the
                // network.
                this.imageCache.imageCache.put(this.message.mapKey, new ImageSource(bitmap2));
            }
            this.imageView.setImageDrawable(bitmap2);
        }
    }

    public MapImageLoadTask(Location location2, ImageView imageView, Resources resources2) {
        this.location = location2;
        this.imageView = imageView;
        // Both constructors use a fixed zoom of 16.
        this.zoomLevel = 16;
        this.resources = resources2;
    }

    public MapImageLoadTask(com.vallevik.model.Location message2, ImageView imageView, ImageLoader cache, Resources resources2) {
        this.message = message2;
        this.imageView = imageView;
        this.zoomLevel = 16;
        this.imageCache = cache;
        this.resources = resources2;
    }

    private BitmapDrawable buildMapImage() {
        // Only the model's Location coordinates are strings that can fail to parse; such errors
        // are logged and yield no image.
        if (this.message != null) {
            try {
                return LocationMapUtils.fetchStaticMap(Double.parseDouble(this.message.latitude), Double.parseDouble(this.message.longitude), this.imageView, this.zoomLevel, this.resources);
            } catch (Exception e) {
                Exception e2 = e;
                Logger.error((Throwable) e2, (Object) LocationMapUtils.class, new Object[0]);
                return null;
            }
        } else if (this.location != null) {
            return LocationMapUtils.fetchStaticMap(this.location.getLatitude(), this.location.getLongitude(), this.imageView, this.zoomLevel, this.resources);
        } else {
            return null;
        }
    }
}
