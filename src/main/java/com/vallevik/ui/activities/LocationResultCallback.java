/*
 * Receives the outcome of a location lookup and dismisses the progress dialog in both cases. A
 * failure shows a toast, and a found location is handed to the activity for reverse geocoding.
 */
package com.vallevik.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;

import com.vallevik.R;
import com.vallevik.util.LocationFinder;
import com.vallevik.util.ActivityUtils;

final class LocationResultCallback extends LocationFinder {

    final ConversationActivity activity;
    final ProgressDialog progressDialog;

    LocationResultCallback(ConversationActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onLocationFailed() {
        progressDialog.dismiss();
        Context context = activity.getApplicationContext();
        String errorMessage = activity.getString(R.string.location_service_failed);
        ActivityUtils.showToast(context, errorMessage);
    }

    @Override
    public void onLocationFound(Location location) {
        // Reverse geocoding is started before the dialog is dismissed.
        activity.reverseGeocode(location);
        progressDialog.dismiss();
    }
}
