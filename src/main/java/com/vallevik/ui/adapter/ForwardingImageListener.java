/*
 * Takes a finished image load and stores it in the owning BannerPagerAdapter's imageLoader under
 * its key, then passes it with that key to an optional ImageLoadListener. The cache put comes
 * first, and each step is skipped when its target is null.
 */
package com.vallevik.ui.adapter;

import com.vallevik.model.ImageSource;
import com.vallevik.util.ImageLoadCallback;

final class ForwardingImageListener implements ImageLoadCallback {
    final BannerPagerAdapter owner;
    final ImageLoadListener listener;
    final String key;

    ForwardingImageListener(BannerPagerAdapter bannerPagerAdapter, String str, ImageLoadListener imageLoadListener) {
        this.owner = bannerPagerAdapter;
        this.key = str;
        this.listener = imageLoadListener;
    }

    @Override
    public final void onImageReady(ImageSource imageSource) {
        if (this.owner.imageLoader != null) {
            this.owner.imageLoader.put(this.key, imageSource);
        }
        if (this.listener != null) {
            this.listener.onLoaded(imageSource, this.key);
        }
    }
}
