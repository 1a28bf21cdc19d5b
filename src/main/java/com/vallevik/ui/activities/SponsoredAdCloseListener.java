package com.vallevik.ui.activities;

import android.view.View;

/**
 * Delegates the close button to SponsoredAdActivity.onCloseClick for this activity.
 */
final class SponsoredAdCloseListener implements View.OnClickListener {
    final SponsoredAdActivity activity;

    SponsoredAdCloseListener(SponsoredAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SponsoredAdActivity.onCloseClick(this.activity);
    }
}
