/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * The app's code only reaches this class through the field b of the ad loader, so its name is the
 * stand-in's own.
 */
package com.google.android.gms.ads.internal.client;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The part of the native ad loader that sends a request to the ad network. There is no ad network
 * here: each request is answered, on the main thread as the network's answers come, with the next
 * app install or content ad that the run gave ({@link #give}) and that a listener of the loader
 * takes, else with no fill through the ad listener. Nothing touches the network.
 */
public final class AdLoaderDelegate {
    /** The error code of an ad request that got no ad (AdRequest.ERROR_CODE_NO_FILL). */
    private static final int ERROR_CODE_NO_FILL = 3;
    /** The ads the run gave the network, served in turn. */
    private static final Queue<Object> given = new ArrayDeque<Object>();

    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;

    public AdLoaderDelegate(NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener,
            NativeContentAd.OnContentAdLoadedListener contentListener, AdListener adListener) {
        this.appInstallListener = appInstallListener;
        this.contentListener = contentListener;
        this.adListener = adListener;
    }

    /** Gives the network a {@link NativeAppInstallAd} or a {@link NativeContentAd} to serve. */
    public static synchronized void give(Object ad) {
        given.add(ad);
    }

    private static synchronized Object next(boolean appInstall, boolean content) {
        Object ad = given.peek();
        if ((ad instanceof NativeAppInstallAd && appInstall) || (ad instanceof NativeContentAd && content)) {
            return given.poll();
        }
        return null;
    }

    /** Loads an ad for the request: the next given ad that a listener takes, else no fill. */
    public void a(av request) throws RemoteException {
        final Object ad = next(appInstallListener != null, contentListener != null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad instanceof NativeAppInstallAd) {
                    appInstallListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
                } else if (ad instanceof NativeContentAd) {
                    contentListener.onContentAdLoaded((NativeContentAd) ad);
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
