/*
 * Snackbar dismiss callback for the channel post screen that gives input back to the comment
 * field.
 */
package com.vallevik.ui.activities;

import com.vallevik.Logger;
import com.vallevik.bali.ui.snackbar.OnDismissListener;
import com.vallevik.util.ActivityUtils;

final class ChannelPostSnackbarDismissListener implements OnDismissListener {
  final ViewChannelPostActivity activity;

  ChannelPostSnackbarDismissListener(final ViewChannelPostActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDismiss() {
    Logger.info("Snackbar OndismissListener", ViewChannelPostActivity.class);
    // Focus goes to the comment input before the soft keyboard is shown, so typing lands in that
    // field.
    this.activity.commentInput.requestFocus();
    ActivityUtils.setSoftKeyboardVisible(this.activity, true);
  }

}
