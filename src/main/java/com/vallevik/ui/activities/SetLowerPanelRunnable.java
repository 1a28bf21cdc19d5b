/*
 * Runnable that sets the channel post screen's input panel to the given lower panel mode when it
 * runs. The call is skipped if inputPanel is still null.
 */
package com.vallevik.ui.activities;

import com.vallevik.ui.LowerPanelMode;

final class SetLowerPanelRunnable implements Runnable {
  final ViewChannelPostActivity activity;

  final LowerPanelMode panel;

  SetLowerPanelRunnable(final ViewChannelPostActivity activity, final LowerPanelMode _panel) {
    this.activity = activity;
    this.panel = _panel;
  }

  @Override
  public final void run() {
    if (this.activity.inputPanel != null) {
      this.activity.inputPanel.setLowerPanel(this.panel);
    }

  }
}
