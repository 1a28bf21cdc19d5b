/*
 * Editor action handler for the channel post comment field. The IME send action sends the comment
 * through the static ViewChannelPostActivity.sendComment helper and is reported as handled.
 */
package com.vallevik.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ChannelPostEditorActionListener implements TextView.OnEditorActionListener {
  final ViewChannelPostActivity activity;

  ChannelPostEditorActionListener(final ViewChannelPostActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
    // Only the send action is consumed; other actions get default handling.
    if (EditorInfo.IME_ACTION_SEND == actionId) {
      ViewChannelPostActivity.sendComment(this.activity);
      // Returning true tells the text view that the send action was consumed here.
      return true;
    }
    return false;
  }
}
