/*
 * Finishes AppSubscriptionConfirmationActivity when the close view is clicked; this listener sets
 * no result.
 */
package com.vallevik.ui.activities;

import android.view.View;

/**
 * The close button finishes the subscription confirmation activity.
 */
final class SubscriptionCloseClickListener implements View.OnClickListener {
    final AppSubscriptionConfirmationActivity activity;

    SubscriptionCloseClickListener(AppSubscriptionConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
