/*
 * Click handler for the edit button on a profile's directory entry. It opens the options dialog
 * only when the viewed user exists and has a PIN.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.model.Contact;
import com.vallevik.util.ConversationChecks;
import com.vallevik.util.TriState;

final class CloudDirEditClickListener implements View.OnClickListener {
  final ViewProfileActivity activity;

  CloudDirEditClickListener(final ViewProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    Logger.info("mEditCloudDirButton Clicked", ViewProfileActivity.class);
    final Contact user = Alaska.getBbmdsModel().getUser(this.activity.userUri);
    // The click does nothing while exists is NO or MAYBE, or while ConversationChecks.isEmpty
    // reports the pin as empty.
    if (user.exists == TriState.YES && !ConversationChecks.isEmpty(user.pin)) {
      this.activity.showOptionsDialog();
    }
  }
}
