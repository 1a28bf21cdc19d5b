/*
 * Stand-in for the Glympse location-sharing SDK, which is not here. It keeps tickets in memory and
 * tells listeners as the SDK would; only what the app's code calls is present.
 */
package com.glympse.android.api;

public interface GUserManager {
    GUser getSelf();

    /** The user who shares under the invite code, or null. */
    GUser findUserByInviteCode(String code);

    /** Keeps the user's location up to date until stopTracking. */
    void startTracking(GUser user);

    void stopTracking(GUser user);
}
