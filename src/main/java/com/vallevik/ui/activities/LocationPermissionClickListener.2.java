package com.vallevik.ui.activities;

import android.view.View;

final class LocationPermissionClickListener implements View.OnClickListener
{
  final AttachLocationClickListener listener;

  LocationPermissionClickListener(final AttachLocationClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onClick(final View view)
  {
    // Read by the connect callback, which requests location once permission is present.
    this.listener.activity.waitingForLocationPermission = true;
  }
}
