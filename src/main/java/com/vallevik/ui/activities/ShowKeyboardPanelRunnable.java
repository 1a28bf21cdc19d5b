/*
 * Runnable that puts the activity's input panel into keyboard mode. It does nothing while the
 * panel is still null, so it can run before the panel exists.
 */
package com.vallevik.ui.activities;

import com.vallevik.ui.LowerPanelMode;

final class ShowKeyboardPanelRunnable
  implements Runnable
{
  final PrivateConversationActivity activity;

  ShowKeyboardPanelRunnable(PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    if (this.activity.inputPanel != null)
      this.activity.inputPanel.setLowerPanel(LowerPanelMode.Keyboard);
  }
}
