/*
 * Runnable posted when the lower panel becomes visible in phone landscape; it hides the activity's
 * support action bar.
 */
package com.vallevik.ui.activities;

final class ShowPanelRunnable
  implements Runnable
{
  final PrivateConversationVisibilityListener listener;

  ShowPanelRunnable(PrivateConversationVisibilityListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    this.listener.activity.getSupportActionBar().hide();
  }
}
