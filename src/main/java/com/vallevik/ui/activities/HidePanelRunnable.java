package com.vallevik.ui.activities;

/**
 * Posted to the handler when the lower panel has been hidden, to show the action bar again after
 * the visibility callback returns.
 */
final class HidePanelRunnable
  implements Runnable
{
  final PrivateConversationVisibilityListener listener;

  HidePanelRunnable(PrivateConversationVisibilityListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    this.listener.activity.getSupportActionBar().show();
  }
}
