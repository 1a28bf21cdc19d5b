/*
 * Handles taps on a profile's avatar. On the user's own profile it opens AvatarViewerActivity at
 * once; on another user's profile it schedules an AvatarImageChecker, which opens the image viewer
 * once that contact's data is ready.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

import com.vallevik.Logger;
import com.vallevik.events.ActionListener;

final class AvatarClickListener implements View.OnClickListener {
  final ViewProfileActivity activity;

  AvatarClickListener(final ViewProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    Logger.info("mAvatarView Clicked", ViewProfileActivity.class);
    if (this.activity.userIsSelf) {
      this.activity.startActivity(new Intent(this.activity, AvatarViewerActivity.class));
    } else {
      ActionListener.schedule(new AvatarImageChecker(this));
    }
  }
}
