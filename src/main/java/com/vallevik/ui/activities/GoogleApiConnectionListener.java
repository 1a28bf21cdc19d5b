/*
 * Logs a fixed error message when the Google API client cannot connect, and does nothing else.
 */
package com.vallevik.ui.activities;

import com.vallevik.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Google API client connection failure listener used by ConversationActivity
 */
final class GoogleApiConnectionListener implements GoogleApiClient.OnConnectionFailedListener {
    final ConversationActivity activity;

    GoogleApiConnectionListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        // The ConnectionResult is not read, so its error code does not reach the log.
        Logger.error("GoogleApiClient failed to connect", new Object[0]);
    }
}
