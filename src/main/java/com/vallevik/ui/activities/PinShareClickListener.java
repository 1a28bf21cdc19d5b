package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class PinShareClickListener implements View.OnClickListener {
  final ViewProfileActivity activity;

  PinShareClickListener(final ViewProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    Logger.info("mPinShareButton Clicked", ViewProfileActivity.class);
    // The click is logged, then the own PIN is shared through ShareUtils.
    com.vallevik.util.sharing.ShareUtils.shareWithoutNickname(this.activity);
  }
}
