package com.vallevik.ui.activities;

import com.vallevik.bali.ui.snackbar.SnackbarActionListener;

final class SnackbarActionHandler
  implements SnackbarActionListener
{
  final PrivateConversationActivity activity;

  SnackbarActionHandler(PrivateConversationActivity paramPrivateConversationActivity)
  {
    this.activity = paramPrivateConversationActivity;
  }

  /**
   * Recording stops before attachment state is recomputed; then panels reset and the emoticon
   * picker closes.
   */
  @Override
  public final void onAction()
  {
    PrivateConversationActivity.stopRecording(this.activity);
    PrivateConversationActivity.updateAttachmentState(this.activity);
    PrivateConversationActivity.resetPanels(this.activity);
    this.activity.composer.hideEmoticonPicker();
  }
}
