/*
 * Handles a click in the location settings dialog opened by AttachLocationClickListener by setting
 * the activity's hasSeenTip flag.
 */
package com.vallevik.ui.activities;

import android.view.View;

final class LocationPermissionClickListener implements View.OnClickListener {
    final AttachLocationClickListener listener;

    LocationPermissionClickListener(AttachLocationClickListener attachLocationClickListener) {
        listener = attachLocationClickListener;
    }

    @Override
    public final void onClick(View view) {
        // No location is shared from here.
        listener.activity.hasSeenTip = true;
    }
}
