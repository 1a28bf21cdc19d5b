/*
 * Google API client callbacks for the private conversation. A suspension is only logged, and a
 * connection may complete a pending location share.
 */
package com.vallevik.ui.activities;

import android.os.Bundle;

import com.vallevik.Logger;
import com.vallevik.util.NetworkUtils;

final class PrivateConversationConnectionCallbacks implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks {
    final PrivateConversationActivity activity;

    PrivateConversationConnectionCallbacks(final PrivateConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConnectionSuspended(final int n) {
        Logger.info("GoogleApiClient is suspended", new Object[0]);
    }

    @Override
    public final void onConnected(final Bundle bundle) {
        Logger.info("GoogleApiClient is connected", new Object[0]);
        // The share runs only when the activity is waiting for location permission and location
        // services are on. Otherwise the waiting flag is cleared, so a later connection will not
        // share. The early return leaves the flag untouched on the share path.
        if (this.activity.waitingForLocationPermission && NetworkUtils.isLocationEnabled(this.activity)) {
            PrivateConversationActivity.shareCurrentLocation(this.activity);
            return;
        }
        this.activity.waitingForLocationPermission = false;
    }
}
