/*
 * Receives the Google API client's connection-failure callback for the private conversation
 * activity and only logs it. The ConnectionResult is not inspected, so no retry or resolution
 * starts here.
 */
package com.vallevik.ui.activities;

import com.vallevik.Logger;
import com.google.android.gms.common.ConnectionResult;

final class ConnectionFailedListener implements com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener
{
  final PrivateConversationActivity activity;

  ConnectionFailedListener(final PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onConnectionFailed(final ConnectionResult connectionResult)
  {
    Logger.info("Location client failed to connect", new Object[0]);
  }
}
