package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.ui.activities.ConversationActivity;

/**
 * Opens the quick-share flow for an expired outgoing Glympse. The holder's context must be a
 * ConversationActivity.
 */
final class GlympseExpiredClickListener implements View.OnClickListener {

    final GlympseMessageHolder holder;

    /**
     * Create a click listener for an expired Glympse
     * @param holder message view holder
     */
    GlympseExpiredClickListener(final GlympseMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        ConversationActivity activity = (ConversationActivity) holder.context;
        activity.showGlympseQuickShare();
    }

}
