package com.vallevik.ui.activities;

import android.os.Bundle;

import com.vallevik.Logger;
import com.vallevik.util.NetworkUtils;

final class PrivateConversationConnectionCallbacks implements com.google.android.gms.common.api.l {
    final PrivateConversationActivity activity;

    PrivateConversationConnectionCallbacks(final PrivateConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(final int n) {
        Logger.info("GoogleApiClient is suspended", new Object[0]);
    }

    /**
     * A location request deferred for permission is retried on connect. If permission is still
     * missing, the wait flag is cleared so later connects do not retry.
     */
    @Override
    public final void a(final Bundle bundle) {
        Logger.info("GoogleApiClient is connected", new Object[0]);
        if (this.activity.waitingForLocationPermission && NetworkUtils.checkLocationPermission(this.activity)) {
            PrivateConversationActivity.requestLocation(this.activity);
            return;
        }
        this.activity.waitingForLocationPermission = false;
    }
}
