package com.vallevik.ui.activities;

import android.view.View;

final class ProfileToggleClickListener implements View.OnClickListener {
  final ViewProfileActivity activity;

  ProfileToggleClickListener(final ViewProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    // Each click passes the current profileNameLoaded value to setEditingMode.
    this.activity.setEditingMode(this.activity.profileNameLoaded);
  }
}
