/*
 * Runnable that refreshes the send button. When an attachment view exists, it also makes that view
 * visible, shows it and switches the lower panel to the keyboard.
 */
package com.vallevik.ui.activities;

import android.view.View;

final class RefreshInputRunnable
  implements Runnable
{
  final PrivateConversationActivity activity;

  RefreshInputRunnable(PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.updateSendEnabled();
    if (this.activity.attachmentView != null)
    {
      this.activity.attachmentView.setVisibility(View.VISIBLE);
      PrivateConversationActivity.showAttachmentView(this.activity);
      // run() is called directly rather than posted, so the panel switch happens before this
      // method returns.
      new ShowKeyboardPanelRunnable(this.activity).run();
    }
  }
}
