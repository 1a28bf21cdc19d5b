package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;
import com.vallevik.util.NetworkUtils;

final class AttachLocationClickListener implements View.OnClickListener
{
  final PrivateConversationActivity activity;

  AttachLocationClickListener(final PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view)
  {
    Logger.debug("quickshare attach location clicked", PrivateConversationActivity.class);
    // With permission, location is requested at once. Otherwise the permission prompt's click sets
    // waitingForLocationPermission, so the connect callback can retry.
    if (NetworkUtils.checkLocationPermission(this.activity))
    {
      PrivateConversationActivity.requestLocation(this.activity);
      return;
    }
    NetworkUtils.requestLocationPermission(this.activity, new LocationPermissionClickListener(this));
  }
}
