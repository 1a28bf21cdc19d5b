package com.vallevik.ui.activities;

import android.view.View;

import com.dropbox.chooser.android.DbxChooser;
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
        // The Dropbox chooser hands the preview link back to this activity under request code 8.
        activity.dropboxChooser.forResultType(DbxChooser.ResultType.PREVIEW_LINK).launch(activity, 8);
    }
}
