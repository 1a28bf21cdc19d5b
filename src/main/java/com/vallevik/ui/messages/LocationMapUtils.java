/*
 * Formats shared locations as addresses and loads static map images for them. loadMapImage uses
 * the image the loader's cache holds under the location's mapKey. If there is none, it starts a
 * MapImageLoadTask, which calls fetchStaticMap on a background thread. fetchStaticMap sizes the
 * map to the view, builds a static map request and decodes the response stream into a drawable. It
 * returns null when there is no usable size or the request fails.
 */
package com.vallevik.ui.messages;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.vallevik.Alaska;
import com.vallevik.model.ImageSource;
import com.vallevik.util.image.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class LocationMapUtils {
    /** The static map service's host (and port); a system property of this name points elsewhere. */
    public static final String MAP_HOST_PROPERTY = "vallevik.maps.host";

    // street, city and region on the first line; postal code and country on the second
    public static String formatAddress(com.vallevik.model.Location location) {
        // Every field must be non-null, because isEmpty is called on all five.
        StringBuffer address = new StringBuffer();
        boolean containsPart = false;
        if (!location.street.isEmpty()) {
            address.append(location.street);
            containsPart = true;
        }
        if (!location.city.isEmpty()) {
            if (containsPart) {
                address.append(", ");
            }
            address.append(location.city);
            containsPart = true;
        }
        if (!location.region.isEmpty()) {
            if (containsPart) {
                address.append(", ");
            }
            address.append(location.region);
            containsPart = true;
        }
        // Example: street "Main St", empty city, region "Ohio", postal code "43004" and country
        // "US" give "Main St, Ohio\n43004, US". With no first-line parts there is no newline, and
        // if every field is empty the result is "".
        if (containsPart && (!location.postalCode.isEmpty() || !location.country.isEmpty())) {
            address.append("\n");
        }
        boolean containsPostalCode = false;
        if (!location.postalCode.isEmpty()) {
            address.append(location.postalCode);
            containsPostalCode = true;
        }
        if (!location.country.isEmpty()) {
            if (containsPostalCode) {
                address.append(", ");
            }
            address.append(location.country);
        }
        return address.toString();
    }

    public static void loadMapImage(com.vallevik.model.Location location, ImageView imageView, ImageLoader imageCache, Resources resources) {
        boolean loaded = false;
        // A null loader, or a loader without a cache, goes straight to a download.
        if (!(imageCache == null || imageCache.imageCache == null)) {
            ImageSource imageSource = imageCache.imageCache.get(location.mapKey);
            if (imageSource != null) {
                imageView.setImageDrawable(imageSource.drawable);
                loaded = true;
            }
        }
        if (!loaded) {
            // For this constructor, the task stores a downloaded image in the cache under the
            // location's mapKey, so the next bind of that key is served from the cache.
            new MapImageLoadTask(location, imageView, imageCache, resources).execute(new String[0]);
        }
    }

    /**
     * For a device Location, the image is always downloaded, with no cache lookup and nothing
     * stored afterwards.
     */
    public static void loadLocationMapImage(Location location, ImageView imageView, Resources resources) {
        new MapImageLoadTask(location, imageView, resources).execute(new String[0]);
    }

    /**
     * This method blocks on network I/O, so it must run off the main thread, as it does inside
     * MapImageLoadTask.
     */
    static BitmapDrawable fetchStaticMap(double latitude, double longitude, ImageView imageView, int zoomLevel, Resources resources) {
        Context context = Alaska.getInstance().getApplicationContext();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // size of the map image, bounded by the view and the screen
        com.nostra13.universalimageloader.core.assist.ImageSize targetSize = com.nostra13.universalimageloader.utils.ImageSizeUtils.defineTargetSizeForView(new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView),
                new com.nostra13.universalimageloader.core.assist.ImageSize(displayMetrics.widthPixels, displayMetrics.heightPixels));
        // A zero or negative dimension leaves nothing to size the map to, so no request is made.
        if (targetSize.getHeight() <= 0 || targetSize.getWidth() <= 0) {
            return null;
        }
        // Example: latitude 59.9, longitude 10.75, zoom 16 and a 300x200 target give
        // center=59.9,10.75&zoom=16&size=300x200&scale=2, with the marker at the same point.
        String mapImageURL = "http://" + System.getProperty(MAP_HOST_PROPERTY, "maps.googleapis.com") + "/maps/api/staticmap?center=" + latitude + "," + longitude + "&zoom=" + zoomLevel + "&size=" + targetSize.getWidth() + "x" + targetSize.getHeight() + "&scale=2&markers=color:purple|" + latitude + "," + longitude + "&sensor=true";
        try {
            InputStream inputStream = new URL(mapImageURL).openStream();
            try {
                return new BitmapDrawable(resources, inputStream);
            } finally {
                // The stream is closed whether or not decoding succeeded.
                inputStream.close();
            }
        } catch (MalformedURLException e) {
            return null;
        } catch (IOException e2) {
            return null;
        }
    }
}
