package com.vallevik.ui.activities;

import android.view.View;

/**
 * Cancel of the custom PIN screen: closes it with the default result.
 */
final class CustomPinNegativeClickListener implements View.OnClickListener {
    final CustomPinSubscriptionActivity activity;

    CustomPinNegativeClickListener(CustomPinSubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
