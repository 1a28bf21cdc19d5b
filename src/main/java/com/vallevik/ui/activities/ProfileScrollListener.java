package com.vallevik.ui.activities;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

final class ProfileScrollListener implements ViewTreeObserver.OnScrollChangedListener {
  final ViewProfileActivity activity;

  ProfileScrollListener(final ViewProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onScrollChanged() {
    if ((this.activity.scrollRoot != null) && (this.activity.displayNameView != null)) {
      Rect scrollBounds = new Rect();
      this.activity.scrollRoot.getHitRect(scrollBounds);
      // getLocalVisibleRect is true while any part of the display name shows. The toolbar title appears
      // only once the display name is fully off screen.
      if (this.activity.displayNameView.getLocalVisibleRect(scrollBounds)) {
        this.activity.toolbarTitleView.setVisibility(View.GONE);
      } else {
        this.activity.toolbarTitleView.setVisibility(View.VISIBLE);
      }
    }
  }
}
