package com.vallevik.ui.activities;

import android.view.KeyEvent;
import android.widget.TextView;

final class ChannelPostEditorActionListener implements TextView.OnEditorActionListener {
  final ViewChannelPostActivity activity;

  ChannelPostEditorActionListener(final ViewChannelPostActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
    // Action id 4 is EditorInfo.IME_ACTION_SEND. Only it is consumed; other actions get default
    // handling.
    if (4 == actionId) {
      ViewChannelPostActivity.sendComment(this.activity);
      return true;
    }
    return false;
  }
}
