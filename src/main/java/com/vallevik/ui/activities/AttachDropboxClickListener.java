package com.vallevik.ui.activities;

import android.view.View;

import com.b.a.a.l;
import com.vallevik.Logger;

/**
 * Listens for clicks on the quick share Dropbox option and requests a preview link.
 */
final class AttachDropboxClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    AttachDropboxClickListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public final void onClick(View v) {
        Logger.userAction("quickshare attach dropbox file", ConversationActivity.class);
        // The PREVIEW_LINK option goes through analyticsClient, with this activity passed as the
        // final argument.
        activity.analyticsClient.a(l.PREVIEW_LINK).a(activity);
    }
}
