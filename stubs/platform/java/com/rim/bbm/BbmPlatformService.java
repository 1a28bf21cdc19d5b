/*
 * Stand-in for the device platform service, a native part of the device that is not here. No
 * platform answers, so it knows no public address and no properties; only what the app's code
 * calls is present.
 */
package com.rim.bbm;

import android.os.Handler;
import android.os.Looper;

import com.vallevik.ads.PublicIpCallback;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The device's platform service: the device's public IP address and the account properties it
 * keeps.
 */
public final class BbmPlatformService {
    private static final AtomicInteger nextRequestId = new AtomicInteger();

    private BbmPlatformService() {
    }

    /**
     * Starts a request for the device's public IP address and returns its id; a negative id would
     * mean no answer is coming. The answer comes later on the main thread; as no platform answers
     * here, it reports no address (null).
     */
    public static int getPublicIp(final PublicIpCallback listener) {
        int requestId = nextRequestId.getAndIncrement();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPublicIp(null);
            }
        });
        return requestId;
    }

    /**
     * Asks the platform to reload the account's properties, as after the account was changed in
     * its own screen. No platform keeps properties here, so there is nothing to reload.
     */
    public static void refreshProperties() {
    }
}
