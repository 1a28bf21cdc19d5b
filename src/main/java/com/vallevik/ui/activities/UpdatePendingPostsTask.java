/*
 * Lifecycle listener that refreshes an owned channel's pending-post banner on each change. It
 * counts this channel's pending posts as failed when error is not Unspecified and as uploading
 * otherwise. It then shows the error views if any post failed, else the uploading views with their
 * count, else it hides both.
 */
package com.vallevik.ui.activities;

import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.Logger;
import com.vallevik.model.PendingPost;
import com.vallevik.model.PendingPostError;

final class UpdatePendingPostsTask extends LifecycleListener {

  final ViewOwnedChannelActivity activity;

  UpdatePendingPostsTask(final ViewOwnedChannelActivity activity) {
    super((byte) 0);
    this.activity = activity;
  }

  @Override
  protected final void onChanged() {
    try {

      int errorCount = 0;
      int uploadingCount = 0;
      for (final PendingPost pendingPost : this.activity.pendingPosts.get()) {

        // Pending posts that belong to other channels are left out of both counts.
        if (pendingPost.channelUri.equals(this.activity.getChannelUri())) {
          if (pendingPost.error != PendingPostError.Unspecified) {
            errorCount++;
          } else {
            uploadingCount++;
          }
        }
      }

      // Failures take precedence over uploads. For example, 2 failed and 3 uploading shows only
      // the multiple-error text formatted with 2.
      if (errorCount > 0) {

        this.activity.hideUploadingViews();
        this.activity.showErrorViews();

        if (errorCount == 1) {
          this.activity.errorText.setText(this.activity.getResources().getString(R.string.channel_post_default_error));

        } else if (errorCount > 1) {
          this.activity.errorText.setText(String.format(this.activity.getResources().getString(
              R.string.channel_post_multiple_error), errorCount));

        }
      } else if (errorCount == 0) {

        this.activity.hideErrorViews();

        if (uploadingCount > 0) {

          this.activity.showUploadingViews();
          // One post uses the plain string; two or more format the count into the multiple string.
          if (uploadingCount == 1) {
            this.activity.uploadingText.setText(this.activity.getResources().getString(
                R.string.channel_post_default_uploading));

          } else if (uploadingCount > 1) {
            this.activity.uploadingText.setText(String.format(this.activity.getResources().getString(
                R.string.channel_post_multiple_uploading), uploadingCount));

          }
        }

        // With nothing failed and nothing uploading, only hideUploadingViews runs.
        if (uploadingCount == 0) {

          this.activity.hideUploadingViews();

        }
      }
    } catch (final Exception e) {
      // Any exception during counting or view updates is logged, and the banner stays as far as it
      // had been updated.
      Logger.error(e);
    }

  }
}
