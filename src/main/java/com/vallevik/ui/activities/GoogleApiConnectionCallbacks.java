package com.vallevik.ui.activities;

import android.os.Bundle;

import com.vallevik.Logger;
import com.vallevik.util.NetworkUtils;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Implements the connection events of the Google API client for the ConversationActivity.
 */
final class GoogleApiConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    final ConversationActivity mActivity;

    GoogleApiConnectionCallbacks(final ConversationActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Invoked when the client's connection to Google Play services is suspended.
     *
     * @param cause Identifies the cause of the suspension.
     */
    @Override
    public final void onConnectionSuspended(final int cause) {
        // A suspension is only logged and no state changes.
        Logger.info("GoogleApiClient is suspended");
    }

    /**
     * Invoked when the client is connected to Google Play services.
     *
     * @param connectionHint Additional data of the connection.
     */
    @Override
    public final void onConnected(final Bundle connectionHint) {
        Logger.info("GoogleApiClient is connected");
        // The current location is shared only when hasSeenTip is set and the network is available.
        // Otherwise hasSeenTip is cleared, so later connections skip it until the flag is set
        // again.
        if (mActivity.hasSeenTip && NetworkUtils.isNetworkAvailable(mActivity)) {
            mActivity.shareCurrentLocation();
        } else {
            mActivity.hasSeenTip = false;
        }
    }
}
