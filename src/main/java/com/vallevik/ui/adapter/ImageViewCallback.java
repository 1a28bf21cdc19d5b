/*
 * Shows a loaded banner image only while its url still equals the adapter's currentUrl, so a late
 * load for a page that has moved on is dropped. A null image shows the default store background
 * instead.
 */
package com.vallevik.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.vallevik.R;
import com.vallevik.model.ImageSource;

final class ImageViewCallback implements ImageLoadListener {
    final ImageView imageView;
    final BannerPagerAdapter adapter;

    ImageViewCallback(BannerPagerAdapter bannerPagerAdapter, ImageView imageView) {
        this.adapter = bannerPagerAdapter;
        this.imageView = imageView;
    }

    @Override
    public final void onLoaded(ImageSource imageSource, String url) {
        if (TextUtils.equals(this.adapter.currentUrl, url)) {
            if (imageSource == null) {
                this.imageView.setImageResource(R.drawable.store_default_bg_image);
            } else {
                this.imageView.setImageDrawable(imageSource.drawable);
            }
        }
    }
}
