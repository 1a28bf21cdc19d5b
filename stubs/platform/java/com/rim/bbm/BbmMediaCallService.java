/*
 * Stand-in for the device platform's media call service, a native part of the device that is not
 * here. It holds no calls; only what the app's code calls is present.
 */
package com.rim.bbm;

/**
 * The device's media call service, one per process.
 */
public final class BbmMediaCallService {
    private static final BbmMediaCallService INSTANCE = new BbmMediaCallService();

    private BbmMediaCallService() {
    }

    public static BbmMediaCallService getInstance() {
        return INSTANCE;
    }
}
