package com.vallevik.ui.activities;

import android.view.View;

/**
 * Retry on the fetch error asks for the subscribers again.
 */
final class RetryFetchSubscribersClickListener implements View.OnClickListener {
    final ChannelSubscribersActivity activity;

    RetryFetchSubscribersClickListener(ChannelSubscribersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showFetching();
        activity.subscriberLoader.fetch(true);
    }
}
