package com.vallevik.ads;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.google.android.gms.ads.formats.NativeContentAd;

public final class ContentAdListener implements NativeContentAd.OnContentAdLoadedListener {


    public ContentAdListener(NativeAdLoader owner) {
        this.owner = owner;
    }

    final NativeAdLoader owner;

    @Override
    public final void onContentAdLoaded(NativeContentAd nativeContentAd) {
        Logger.debug(NativeAdLoader.TAG + "Received NativeContentAd " + nativeContentAd.getHeadline());
        // Once the context has been collected, the content ad is dropped instead of being handed
        // to the ads model.
        if (owner.contextRef.get() != null) {
            NativeAdItem nativeAdItem = new NativeAdItem(nativeContentAd);
            Alaska.getAdsModel().addListener(nativeAdItem);
        } else {
            Logger.debug(NativeAdLoader.TAG + "Context has been cleared, ignore adding NativeContentAd");
        }
        // loading is cleared whether or not the ad was kept, so another load can start.
        owner.loading = false;
    }
}
