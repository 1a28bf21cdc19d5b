package com.vallevik.ui.activities;

import android.view.View;

/**
 * Delegates the floating action button (share the ad with a contact) to
 * SponsoredAdActivity.handleInterstitialClick for this activity.
 */
final class SponsoredAdCloseListener implements View.OnClickListener {
    final SponsoredAdActivity activity;

    SponsoredAdCloseListener(SponsoredAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SponsoredAdActivity.handleInterstitialClick(this.activity);
    }
}
