/*
 * Click handler for the resend button on an owned channel screen. It logs the click, then calls
 * activate on the activity's channelListener.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class OwnedChannelResendClickListener implements View.OnClickListener {
  final ViewOwnedChannelActivity activity;

  OwnedChannelResendClickListener(final ViewOwnedChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    Logger.info("mResendButtonListener Clicked", ViewOwnedChannelActivity.class);
    this.activity.channelListener.activate();
  }
}
