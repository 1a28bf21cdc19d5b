package com.vallevik.ui.activities;

import android.view.View;

/**
 * Delegates the secondary button to SponsoredAdActivity.close for this activity.
 */
final class SponsoredAdSecondaryListener implements View.OnClickListener {
    final SponsoredAdActivity activity;

    SponsoredAdSecondaryListener(SponsoredAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SponsoredAdActivity.close(this.activity);
    }
}
