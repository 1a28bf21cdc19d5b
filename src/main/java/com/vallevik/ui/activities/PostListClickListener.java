package com.vallevik.ui.activities;

import android.view.View;

import java.util.List;

final class PostListClickListener implements View.OnClickListener {
  final ViewChannelPostActivity activity;

  final List postList;

  PostListClickListener(final ViewChannelPostActivity activity, final List _postList) {
    this.activity = activity;
    this.postList = _postList;
  }

  @Override
  public final void onClick(final View v) {
    // Preview mode shows the join-channel toast. Otherwise the current toast is cancelled before
    // starting the intent built from postList.
    if (!this.activity.previewMode) {
      com.vallevik.util.ActivityUtils.cancelCurrentToast();
      this.activity.startActivity(ViewChannelPostActivity.createPhotoGalleryIntent(this.activity, this.postList));
    } else {
      ViewChannelPostActivity.showJoinChannelToast(this.activity);
    }

  }
}
