package com.vallevik.ui.activities;

import android.view.View;

final class ChannelPostSendClickListener implements View.OnClickListener {
  final ViewChannelPostActivity activity;

  ChannelPostSendClickListener(final ViewChannelPostActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    // channel must be non-null here. Outside preview, a revoked channel ignores the click; preview
    // always shows the join-channel toast.
    if ((!this.activity.channel.isRevoked) && (!this.activity.previewMode)) {
      this.activity.showCommentInput("");
    } else if (this.activity.previewMode) {
      ViewChannelPostActivity.showJoinChannelToast(this.activity);
    }

  }
}
