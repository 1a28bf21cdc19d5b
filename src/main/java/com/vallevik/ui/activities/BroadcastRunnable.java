package com.vallevik.ui.activities;

final class BroadcastRunnable implements Runnable {
  final BroadcastActivity activity;

  BroadcastRunnable(final BroadcastActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Shows the emoticon picker once the soft keyboard has gone.
    this.activity.showEmoticonPicker();
  }
}
