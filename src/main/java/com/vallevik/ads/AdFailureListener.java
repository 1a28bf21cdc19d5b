/*
 * Handles a failed native ad load by pushing the NativeAdLoader's nextAllowedLoadTime forward and
 * clearing loading. With retryDelay 30000 and a clock of 1000000 ms, the next allowed time becomes
 * 1030000.
 */
package com.vallevik.ads;

import com.vallevik.Logger;
import com.google.android.gms.ads.AdListener;

public final class AdFailureListener extends AdListener {

    public AdFailureListener(NativeAdLoader nativeAdLoader) {
        owner = nativeAdLoader;
    }

    final NativeAdLoader owner;

    @Override
    public final void onAdFailedToLoad(int errno) {
        // Postpone the next allowed load by the retry delay
        owner.nextAllowedLoadTime = System.currentTimeMillis() + owner.retryDelay;
        owner.loading = false;
        Logger.warn(NativeAdLoader.TAG + "NativeAd failed to load, errorCode: " + errno + "; next time allowed to load is "
                 + owner.nextAllowedLoadTime);
    }


}
