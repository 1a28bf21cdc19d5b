package com.vallevik.ui.activities;

final class RefreshInputRunnable
  implements Runnable
{
  final PrivateConversationActivity activity;

  RefreshInputRunnable(PrivateConversationActivity paramPrivateConversationActivity)
  {
    this.activity = paramPrivateConversationActivity;
  }

  @Override
  public final void run()
  {
    // The input panel is always prepared. Visibility, attachment state and showing happen only
    // when an attachment panel exists.
    PrivateConversationActivity.prepareInputPanel(this.activity);
    if (this.activity.attachmentPanel != null)
    {
      this.activity.attachmentPanel.setVisible(true);
      PrivateConversationActivity.updateAttachmentState(this.activity);
      this.activity.showInputPanel();
    }
  }
}
