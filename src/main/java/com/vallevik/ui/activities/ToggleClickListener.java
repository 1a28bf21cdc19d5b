package com.vallevik.ui.activities;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {

    final ConversationActivity activity;

    ToggleClickListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public void onClick(View v) {
        // The second call runs only when the first returns true.
        if (ConversationActivity.access$7500(activity)) {
            ConversationActivity.access$4900(activity);
        }
    }
}
