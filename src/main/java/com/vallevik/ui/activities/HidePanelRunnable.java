package com.vallevik.ui.activities;

/**
 * Posted to the handler so the lower panel is hidden after the visibility callback returns.
 */
final class HidePanelRunnable
  implements Runnable
{
  final PrivateConversationVisibilityListener listener;

  HidePanelRunnable(PrivateConversationVisibilityListener paramPrivateConversationVisibilityListener)
  {
    this.listener = paramPrivateConversationVisibilityListener;
  }

  @Override
  public final void run()
  {
    this.listener.activity.getSupportActionBar().show();
  }
}
