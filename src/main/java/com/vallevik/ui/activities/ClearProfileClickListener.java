package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Alaska;

final class ClearProfileClickListener implements View.OnClickListener {
  final ViewProfileActivity activity;

  ClearProfileClickListener(final ViewProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    // The status message is set to empty before editing mode is left.
    Alaska.getBbmdsModel().setPersonalMessage("");
    this.activity.setEditingMode(false);
  }
}
