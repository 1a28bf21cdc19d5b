package com.vallevik.stickers;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vallevik.Alaska;
import com.vallevik.model.BbmdsModel;

/**
 * The sticker images this device has downloaded, which the image loader keeps in its disk and
 * memory caches by their url (the caches it shares with the other downloaded images), and their
 * revalidation when the core asks for it.
 */
public final class StickerCacheManager {

    private StickerCacheManager() {
    }

    /**
     * Readies the image loader whose caches hold the sticker images.
     */
    public static void init(Context context) {
        ImageLoader universal = ImageLoader.getInstance();
        if (!universal.isInited()) {
            universal.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /**
     * Drops the downloaded images, so stickers are downloaded again when next shown.
     */
    public static void clearCache() {
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Asks the core again for the local user's shop front, which holds the sticker packs.
     */
    public static void refresh() {
        BbmdsModel model = Alaska.getBbmdsModel();
        model.sendShopFrontUpdate(model.getLocalPin());
    }
}
