/*
 * CommentSendCallback for the channel post screen. It redraws the comment list after a send and
 * shows messages from string resources as toasts.
 */
package com.vallevik.ui.activities;

import com.vallevik.ui.callbacks.CommentSendCallback;
import com.vallevik.util.ActivityUtils;

final class ChannelPostUiCallback extends CommentSendCallback {
  final ViewChannelPostActivity activity;

  ChannelPostUiCallback(final ViewChannelPostActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void refreshViews() {
    this.activity.commentListView.invalidate();
    // commentsAdapter may still be null, and then only the list view is invalidated.
    if (this.activity.commentsAdapter != null) {
      this.activity.commentsAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public final void showMessage(final int resId) {
    this.activity.getBaseContext();
    // The resource id is resolved to its text with getString before it is passed to the toast
    // helper.
    ActivityUtils.showToast(this.activity, this.activity.getString(resId), (short) 2000);
  }
}
