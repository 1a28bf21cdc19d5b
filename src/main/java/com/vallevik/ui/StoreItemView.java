/*
 * Resets the icon to a default image on each show(), then takes it from the cache when the cache
 * holds the URL, otherwise starts an HTTP load. The load's callback stores the image and shows it
 * only if the tile still wants that URL. The cache, loader and gesture detector come through
 * setters and may stay null: without a cache every show loads again, without a loader only cached
 * icons appear, and without a detector touches get LinearLayout's own handling.
 */
package com.vallevik.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.ImageSource;
import com.vallevik.util.HttpLoader;
import com.vallevik.util.ImageLoadCallback;
import com.vallevik.util.image.ImageCache;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A tile of the store's grids: an icon over a name. The icon comes from the image cache, else over
 * HTTP (and is then cached); taps go to the gesture detector.
 */
public class StoreItemView extends LinearLayout {
    private final ImageView iconView;
    private final TextView nameView;
    private GestureDetector gestureDetector;
    private ImageCache imageCache;
    private HttpLoader httpLoader;
    /**
     * The URL this tile wants now; the load callback compares its own URL against it so that late
     * results are dropped.
     */
    private String iconUrl;

    public StoreItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public void setImageCache(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    public void setHttpLoader(HttpLoader httpLoader) {
        this.httpLoader = httpLoader;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            return super.onTouchEvent(event);
        }
        // Taking the whole gesture lets the detector see the up that confirms a tap.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    protected void show(String name, final String url) {
        nameView.setText(name);
        iconUrl = url;
        // Resetting first means the tile never keeps the previous item's icon while the new one
        // loads, or when the new URL is empty.
        iconView.setImageResource(R.drawable.store_default_bg_image);
        // A null or empty URL leaves the default image, with no cache lookup and no load.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageSource cached = imageCache != null ? imageCache.get(url) : null;
        if (cached != null) {
            iconView.setImageDrawable(cached.drawable);
        } else if (httpLoader != null) {
            try {
                // new URL throws MalformedURLException for a string it cannot parse; the error is
                // logged and the default image stays.
                httpLoader.load(new URL(url), new ImageLoadCallback() {
                    @Override
                    public void onImageReady(ImageSource image) {
                        // A load that produced no drawable is neither cached nor shown.
                        if (image.drawable == null) {
                            return;
                        }
                        if (imageCache != null) {
                            imageCache.put(url, image);
                        }
                        // A recycled tile may show another item by now.
                        if (url.equals(iconUrl)) {
                            iconView.setImageDrawable(image.drawable);
                        }
                    }
                });
            } catch (MalformedURLException e) {
                Logger.error(e);
            }
        }
    }
}
