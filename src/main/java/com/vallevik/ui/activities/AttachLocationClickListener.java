/*
 * Decides what a tap on the quick share location option does, taking the first matching case: a
 * toast when isContactObservable holds true, sharing the current location when location is
 * enabled, and otherwise a location settings dialog.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.view.View;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.util.NetworkUtils;
import com.vallevik.util.ActivityUtils;

final class AttachLocationClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    AttachLocationClickListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public final void onClick(View view) {
        Logger.userAction("quickshare attach location clicked", ConversationActivity.class);
        // In this case no location is read and no dialog is shown.
        if (activity.isContactObservable.get().booleanValue()) {
            ActivityUtils.showToast((Context) activity, activity.getString(R.string.outer_circle_add_to_bbm_contacts_for_feature_toast));
        } else if (NetworkUtils.isLocationEnabled(activity)) {
            activity.shareCurrentLocation();
        } else {
            // Passing this lets the dialog's click listener reach the activity through it.
            NetworkUtils.showLocationSettingsDialog(activity, new LocationPermissionClickListener(this));
        }
    }
}
