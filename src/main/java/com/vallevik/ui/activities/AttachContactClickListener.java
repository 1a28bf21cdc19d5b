package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class AttachContactClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    AttachContactClickListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public final void onClick(View view) {
        Logger.userAction("quickshare attach contact clicked", ConversationActivity.class);
        // The user action is logged first, then the single-contact picker is opened.
        new ExcludedContactsIntentTask(activity).activate();
    }
}
