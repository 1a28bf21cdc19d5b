/*
 * Click handler that reloads the channel post's comment list by calling loadComments on the owning
 * activity.
 */
package com.vallevik.ui.activities;

import android.view.View;

final class ChannelPostRefreshClickListener implements View.OnClickListener {
  final ViewChannelPostActivity activity;

  ChannelPostRefreshClickListener(final ViewChannelPostActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    this.activity.loadComments();
  }
}
