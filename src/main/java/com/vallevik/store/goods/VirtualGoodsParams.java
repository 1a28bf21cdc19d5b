package com.vallevik.store.goods;

import android.net.Uri;
import android.os.Build;

import java.util.Locale;

/**
 * The parameters the virtual goods (sticker and subscription) store is asked with: what device,
 * system and language the content is for.
 */
public final class VirtualGoodsParams {

    private VirtualGoodsParams() {
    }

    /**
     * Adds the parameters to the builder's query.
     */
    public static void applyParams(Uri.Builder builder) {
        builder.appendQueryParameter("platform", "android")
                .appendQueryParameter("osVersion", Build.VERSION.RELEASE)
                .appendQueryParameter("device", Build.MODEL)
                .appendQueryParameter("locale", Locale.getDefault().toString());
    }
}
