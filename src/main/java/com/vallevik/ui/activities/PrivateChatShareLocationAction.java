package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;
import com.vallevik.util.NetworkUtils;

final class PrivateChatShareLocationAction implements View.OnClickListener
{
  final PrivateConversationActivity activity;

  PrivateChatShareLocationAction(final PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view)
  {
    Logger.debug("quickshare attach location clicked", PrivateConversationActivity.class);
    // With location on, it is shared at once. Otherwise an answer to the location settings prompt
    // sets waitingForLocationPermission, so the connect callback can retry.
    if (NetworkUtils.isLocationEnabled(this.activity))
    {
      PrivateConversationActivity.shareCurrentLocation(this.activity);
      return;
    }
    NetworkUtils.showLocationSettingsDialog(this.activity, new PrivateChatLocationAnsweredListener(this));
  }
}
