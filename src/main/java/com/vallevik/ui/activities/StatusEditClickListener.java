/*
 * Click handler for the profile's status edit button. It logs the click and opens
 * UpdateStatusActivity with an intent that carries no extras.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

import com.vallevik.Logger;

final class StatusEditClickListener implements View.OnClickListener {
  final ViewProfileActivity activity;

  StatusEditClickListener(final ViewProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    Logger.info("mStatusEditButton Clicked", ViewProfileActivity.class);
    final Intent statusIntent = new Intent(this.activity, UpdateStatusActivity.class);
    this.activity.startActivity(statusIntent);
  }
}
