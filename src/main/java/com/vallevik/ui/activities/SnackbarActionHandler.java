/*
 * Snackbar listener that runs when the undo bar is dismissed. In order, it clears the pending
 * undo, shows the attachment view again, clears the undo bar and hides the input's lower panel.
 */
package com.vallevik.ui.activities;

import com.vallevik.bali.ui.snackbar.SnackbarListener;

final class SnackbarActionHandler
  implements SnackbarListener
{
  final PrivateConversationActivity activity;

  SnackbarActionHandler(PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDismiss()
  {
    PrivateConversationActivity.clearUndoPending(this.activity);
    PrivateConversationActivity.showAttachmentView(this.activity);
    PrivateConversationActivity.clearUndoBar(this.activity);
    this.activity.inputPanel.hideLowerPanel();
  }
}
