package com.vallevik.ui.activities;

import android.view.View;

final class ChannelPostActionClickListener implements View.OnClickListener {
  final ViewChannelPostActivity activity;

  ChannelPostActionClickListener(final ViewChannelPostActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    // Liking is blocked in preview mode, and the click shows the join-channel toast instead.
    if (!this.activity.previewMode) {
      this.activity.toggleLike();
    } else {
      ViewChannelPostActivity.showJoinChannelToast(this.activity);
    }
  }
}
