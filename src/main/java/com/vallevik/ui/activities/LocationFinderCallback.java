/*
 * Location lookup callback that either shares the found location into the private conversation or
 * shows a failure toast. In both cases it dismisses the progress dialog it was given.
 */
package com.vallevik.ui.activities;

import android.app.ProgressDialog;
import android.location.Location;

import com.vallevik.R;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.LocationFinder;

final class LocationFinderCallback extends LocationFinder
{
  final PrivateConversationActivity activity;
  final ProgressDialog progressDialog;

  LocationFinderCallback(PrivateConversationActivity activity, ProgressDialog progressDialog)
  {
    this.activity = activity;
    this.progressDialog = progressDialog;
  }

  @Override
  public final void onLocationFailed()
  {
    this.progressDialog.dismiss();
    ActivityUtils.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.location_service_failed));
  }

  @Override
  public final void onLocationFound(Location location)
  {
    // On success the location is shared before the dialog is dismissed, the reverse of the failure
    // path, which dismisses first.
    PrivateConversationActivity.shareLocation(this.activity, location);
    this.progressDialog.dismiss();
  }
}
