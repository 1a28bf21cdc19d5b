/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * The short name is the one the app's code uses.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.internal.client.AdLoaderDelegate;

/**
 * Builder of a native ad loader (AdLoader.Builder) for one ad unit id. It keeps the ad-loaded
 * listeners, which are told of the ads served, and the ad listener, told of a no fill; the ad
 * options are accepted and not kept.
 */
public final class c_2 {
    private final Context context;
    private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private NativeContentAd.OnContentAdLoadedListener contentListener;
    private a_2 adListener;

    public c_2(Context context, String adUnitId) {
        this.context = context;
    }

    /** Registers the listener for app install ads (forAppInstallAd). */
    public c_2 a(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
        appInstallListener = listener;
        return this;
    }

    /** Registers the listener for content ads (forContentAd). */
    public c_2 a(NativeContentAd.OnContentAdLoadedListener listener) {
        contentListener = listener;
        return this;
    }

    /** Sets the native ad options (withNativeAdOptions). */
    public c_2 a(com.google.android.gms.ads.formats.c options) {
        return this;
    }

    /** Sets the listener told when a request fails (withAdListener). */
    public c_2 a(a_2 listener) {
        adListener = listener;
        return this;
    }

    /** Builds the loader (build). */
    public b_2 a() {
        return new b_2(context, new AdLoaderDelegate(appInstallListener, contentListener, adListener));
    }
}
