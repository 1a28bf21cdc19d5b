/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * The loader's fields keep the short names the app's code uses.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.internal.client.AdLoaderDelegate;

/**
 * Native ad loader, built by its {@link Builder}. The app requests an ad with
 * {@code b.a(j.a(a, request))}; it is answered with an ad the run gave, else no fill.
 */
public final class AdLoader {
    /** The context the loader was built with. */
    public final Context a;
    /** Does the loading: serves a given ad to its listener, else reports no fill. */
    public final AdLoaderDelegate b;

    AdLoader(Context context, AdLoaderDelegate delegate) {
        a = context;
        b = delegate;
    }

    /**
     * Builder of a native ad loader for one ad unit id. It keeps the ad-loaded listeners, which
     * are told of the ads served, and the ad listener, told of a no fill; the ad options are
     * accepted and not kept.
     */
    public static final class Builder {
        private final Context context;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        /** Registers the listener for app install ads. */
        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        /** Registers the listener for content ads. */
        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        /** Sets the native ad options. */
        public Builder withNativeAdOptions(com.google.android.gms.ads.formats.c options) {
            return this;
        }

        /** Sets the listener told when a request fails. */
        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /** Builds the loader. */
        public AdLoader build() {
            return new AdLoader(context, new AdLoaderDelegate(appInstallListener, contentListener, adListener));
        }
    }
}
