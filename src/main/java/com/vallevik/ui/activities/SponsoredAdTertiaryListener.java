package com.vallevik.ui.activities;

import android.view.View;

/**
 * Delegates the tertiary button to SponsoredAdActivity.handleAction for this activity.
 */
final class SponsoredAdTertiaryListener implements View.OnClickListener {
    final SponsoredAdActivity activity;

    SponsoredAdTertiaryListener(SponsoredAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SponsoredAdActivity.handleAction(this.activity);
    }
}
