/*
 * Receives a loaded NativeAppInstallAd, wraps it in a NativeAdItem and passes it to the ads
 * model's addListener, but only while the loader's context is still referenced.
 */
package com.vallevik.ads;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

public final class AppInstallAdListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {

    public AppInstallAdListener(NativeAdLoader nativeAdLoader) {
        owner = nativeAdLoader;
    }

    final NativeAdLoader owner;

    @Override
    public final void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
        Logger.debug(NativeAdLoader.TAG + "Received NativeAppInstallAd " + appInstallAd.getHeadline());
        if (owner.contextRef.get() != null) {
            NativeAdItem nativeAdItem = new NativeAdItem(appInstallAd);
            Alaska.getAdsModel().addListener(nativeAdItem);
        } else {
            Logger.debug(NativeAdLoader.TAG + "Context has been cleared, ignore adding NativeAppInstallAd");
        }
        // loading is cleared on both branches, ending this load for the loader whether the ad was
        // added or dropped.
        owner.loading = false;
    }
}
