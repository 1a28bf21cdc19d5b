/*
 * Click handler that opens or closes the channel post screen's input panel by calling togglePanel
 * on the activity's inputPanel.
 */
package com.vallevik.ui.activities;

import android.view.View;

final class ChannelPostBarClickListener implements View.OnClickListener {
  final ViewChannelPostActivity activity;

  ChannelPostBarClickListener(final ViewChannelPostActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    this.activity.inputPanel.togglePanel();
  }
}
