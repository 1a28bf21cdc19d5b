/*
 * Supplies banner image pages to a recycling view pager, optionally looping without end. Each
 * page's view is reused through a tag holder. Its image comes from the image cache at once or is
 * fetched through the HttpLoader, with a default background shown meanwhile or on failure.
 * Removing a page clears its image before the view goes back for reuse.
 */
package com.vallevik.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.ImageSource;
import com.vallevik.store.model.Banner;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.HttpLoader;
import com.vallevik.util.image.ImageCache;

import cn.trinea.android.view.autoscrollviewpager.RecyclingPagerAdapter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public final class BannerPagerAdapter extends RecyclingPagerAdapter {
    String currentUrl;
    ImageCache imageLoader;
    private HttpLoader httpLoader;
    private ArrayList<Banner> items;
    private final LayoutInflater inflater;
    /**
     * When true, the pager reports Integer.MAX_VALUE pages and getRealPosition wraps each position
     * onto the banner list.
     */
    public boolean infinite = false;
    private ImageOnlyHolder viewHolder = null;

    public BannerPagerAdapter(Context context, ArrayList<Banner> items, ImageCache imageLoader, HttpLoader httpLoader) {
        this.items = items;
        this.imageLoader = imageLoader;
        this.httpLoader = httpLoader;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getRealPosition(int position) {
        // With 3 banners, position 7 maps to 7 % 3 = 1; an empty list in infinite mode divides by
        // zero and throws ArithmeticException.
        return this.infinite?position % this.items.size():position;
    }

    @Override
    public final int getCount() {
        return this.infinite?Integer.MAX_VALUE:this.items.size();
    }

    @Override
    public final View getView(int position, View convertView) {
        if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.vp_image, null);
            this.viewHolder = new ImageOnlyHolder((byte)0);
            this.viewHolder.imageView = (ImageView)convertView.findViewById(R.id.image_display);
            convertView.setTag(this.viewHolder);
        } else {
            this.viewHolder = (ImageOnlyHolder)convertView.getTag();
        }

        try {
            Banner ex = this.items.get(this.getRealPosition(position));
            ImageView imageView = this.viewHolder.imageView;
            boolean hasHttpLoader = this.httpLoader != null;
            // When assertFailed reports the missing HttpLoader, the page is returned without an
            // image.
            if(ActivityUtils.assertFailed(hasHttpLoader, "Banner needs an HttpLoader")) {
                return convertView;
            }

            // A null banner gives an empty URL, which loadImage reports as no image, so the
            // default background is shown.
            if(ex == null) {
                this.currentUrl = "";
            } else {
                this.currentUrl = ex.imageUrl;
            }

            ImageViewCallback imageViewCallback = new ImageViewCallback(this, imageView);
            // A false result means the image is not yet available, either still being fetched or
            // missing, so the default background is shown meanwhile.
            if(!this.loadImage(this.currentUrl, imageViewCallback)) {
                imageView.setImageResource(R.drawable.store_default_bg_image);
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        return convertView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        this.viewHolder = (ImageOnlyHolder)((View)object).getTag();
        if(this.viewHolder != null) {
            // Dropping the drawable keeps a recycled page from showing the previous banner.
            this.viewHolder.imageView.setImageDrawable(null);
        }

        super.destroyItem(container, position, object);
    }

    // Returns true only when the image was already in the cache; otherwise it is fetched asynchronously
    private boolean loadImage(String url, ImageLoadListener imageListener) {
        boolean successful = false;
        if(TextUtils.isEmpty(url)) {
            imageListener.onLoaded(null, url);
        } else {
            // Without a cache, every URL goes straight to the HttpLoader.
            ImageSource imageSrc = this.imageLoader == null?null:this.imageLoader.get(url);
            if(imageSrc == null) {
                try {
                    URL parsedUrl = new URL(url);
                    // The forwarding listener wraps the caller's listener for this URL, and
                    // loadImage still returns false for this path.
                    this.httpLoader.load(parsedUrl, new ForwardingImageListener(this, url, imageListener));
                } catch (MalformedURLException e) {
                    Logger.error(e);
                    imageListener.onLoaded(null, url);
                    return successful;
                }
            } else {
                imageListener.onLoaded(imageSrc, url);
            }

            if(imageSrc != null) {
                successful = true;
            }
        }

        return successful;
    }
}
