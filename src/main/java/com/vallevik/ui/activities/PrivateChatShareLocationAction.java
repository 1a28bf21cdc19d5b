package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;
import com.vallevik.util.NetworkUtils;

/**
 * The location item of the quick share panel: shares the current location when location is on;
 * otherwise offers the location settings and remembers to share once the location client connects.
 */
final class PrivateChatShareLocationAction implements View.OnClickListener {
    final PrivateConversationActivity activity;

    PrivateChatShareLocationAction(PrivateConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Logger.debug("quickshare attach location clicked", PrivateConversationActivity.class);
        if (NetworkUtils.isLocationEnabled(this.activity)) {
            PrivateConversationActivity.shareCurrentLocation(this.activity);
            return;
        }
        this.activity.waitingForLocationPermission = true;
        NetworkUtils.showLocationSettingsDialog(this.activity, null);
    }
}
