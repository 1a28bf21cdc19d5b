/*
 * Holds state shared with the three ad listeners: contextRef is checked before an ad is added,
 * loading is cleared after each load, and retryDelay and nextAllowedLoadTime are used on failure.
 */
package com.vallevik.ads;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;

import java.lang.ref.WeakReference;

public class NativeAdLoader {
    // Logging
    public static final String TAG = NativeAdLoader.class.getName() + ": ";
    // Member variables
    public final WeakReference<Context> contextRef;
    /**
     * In milliseconds, since AdFailureListener adds it to System.currentTimeMillis.
     */
    public long retryDelay;
    public long nextAllowedLoadTime;
    public String adUnitId;
    public boolean loading;
    public AdLoader adLoader;

    public NativeAdLoader(Context context) {
        this.contextRef = new WeakReference<>(context);
        this.loading = false;
        this.nextAllowedLoadTime = 0;
    }
}
