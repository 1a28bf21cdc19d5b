package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * The custom PIN screen's "learn more" link: opens the custom PIN terms.
 */
final class CustomPinLearnMoreClickListener implements View.OnClickListener {
    final CustomPinSubscriptionActivity activity;

    CustomPinLearnMoreClickListener(CustomPinSubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, GenericTextActivity.class));
    }
}
