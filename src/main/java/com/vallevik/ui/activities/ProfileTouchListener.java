package com.vallevik.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.vallevik.util.ActivityUtils;

final class ProfileTouchListener implements View.OnTouchListener {
  final ViewProfileActivity activity;

  ProfileTouchListener(final ViewProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(final View v, final MotionEvent event) {
    // Only ACTION_DOWN is consumed: it dismisses the status bar, hides the keyboard and leaves
    // editing mode.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      this.activity.statusBar.hideLowerPanel2();
      ActivityUtils.hideKeyboard(this.activity, true);
      this.activity.setEditingMode(false);
      return true;
    }

    return false;
  }
}
