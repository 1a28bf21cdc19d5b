/*
 * Click handler that logs the tap and opens EditProfileNameActivity for the profile being viewed.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

import com.vallevik.Logger;

final class DisplayNameEditClickListener implements View.OnClickListener {
  final ViewProfileActivity activity;

  DisplayNameEditClickListener(final ViewProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    Logger.info("mEditDisplayNameArea Clicked", ViewProfileActivity.class);
    final Intent editNameIntent = new Intent(this.activity, EditProfileNameActivity.class);
    // The user_uri extra passes the activity's userUri unchanged, so the editor knows which user's
    // name to edit.
    editNameIntent.putExtra("user_uri", this.activity.userUri);
    this.activity.startActivity(editNameIntent);
  }
}
