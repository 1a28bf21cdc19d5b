package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.events.LifecycleListener;

/**
 * The suggestions show only while the input field has text.
 */
final class BroadcastInputTracker extends LifecycleListener {
    final BroadcastActivity activity;

    BroadcastInputTracker(BroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        activity.suggestionList.setVisibility(activity.inputText.get().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
