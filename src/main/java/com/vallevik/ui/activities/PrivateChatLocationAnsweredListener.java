package com.vallevik.ui.activities;

import android.view.View;

final class PrivateChatLocationAnsweredListener implements View.OnClickListener
{
  final PrivateChatShareLocationAction listener;

  PrivateChatLocationAnsweredListener(final PrivateChatShareLocationAction listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onClick(final View view)
  {
    // Read by the connect callback, which shares the location once location is on.
    this.listener.activity.waitingForLocationPermission = true;
  }
}
