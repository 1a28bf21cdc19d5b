package com.vallevik.ui.activities;

final class BroadcastRunnable implements Runnable {
  final BroadcastActivity activity;

  BroadcastRunnable(final BroadcastActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Wraps one access$2500 call on the activity so it can be passed as a Runnable.
    BroadcastActivity.access$2500(this.activity);
  }
}
