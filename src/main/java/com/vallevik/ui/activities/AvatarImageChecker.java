/*
 * Condition scheduled by AvatarClickListener that opens ImageViewerActivity for another user's
 * avatar, but only once the viewed contact is known to exist and has an avatar.
 */
package com.vallevik.ui.activities;

import android.content.Intent;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.events.ActionCondition;
import com.vallevik.model.Contact;
import com.vallevik.util.TriState;

final class AvatarImageChecker implements ActionCondition {
  final AvatarClickListener owner;

  AvatarImageChecker(final AvatarClickListener owner) {
    this.owner = owner;
  }

  @Override
  public final boolean execute() {
    final Contact user = Alaska.getBbmdsModel().getUser(this.owner.activity.userUri);
    // Returns false while exists is NO or MAYBE, so no viewer opens until the contact is known to
    // exist.
    if (user.exists != TriState.YES) {
      return false;
    }
    // An empty avatarHash means there is no image to show, so true is returned without starting a
    // viewer.
    if (user.avatarHash.isEmpty()) {
      return true;
    }
    final Intent imageIntent = new Intent(this.owner.activity, ImageViewerActivity.class);
    imageIntent.putExtra("extra_is_avatar", true);
    imageIntent.putExtra("extra_avatar_user_uri", user.uri);
    Logger.info("avatar clicked", ViewProfileActivity.class);
    this.owner.activity.startActivity(imageIntent);

    return true;
  }
}
