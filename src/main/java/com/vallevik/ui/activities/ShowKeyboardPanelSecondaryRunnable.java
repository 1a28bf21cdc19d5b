/*
 * Runnable with the same effect as ShowKeyboardPanelRunnable: it switches the input panel to
 * keyboard mode and does nothing while the panel is null.
 */
package com.vallevik.ui.activities;

import com.vallevik.ui.LowerPanelMode;

final class ShowKeyboardPanelSecondaryRunnable
  implements Runnable
{
  final PrivateConversationActivity activity;

  ShowKeyboardPanelSecondaryRunnable(PrivateConversationActivity activity)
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
