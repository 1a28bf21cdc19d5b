/*
 * Supplies the share step of ConversationExportTask: the finished transcript goes on the clipboard
 * as plain text, then a toast confirms it.
 */
package com.vallevik.ui.activities;

import android.content.ClipData;

import com.vallevik.R;
import com.vallevik.util.ActivityUtils;

/**
 * Copies the conversation's transcript to the clipboard.
 */
final class CopyChatTask extends ConversationExportTask {

    CopyChatTask(ConversationActivity conversationActivity) {
        super(conversationActivity);
    }

    @Override
    protected final void share(StringBuilder builder) {
        // The clip label is fixed; only the text carries the transcript.
        ActivityUtils.copyToClipboard(this.activity, ClipData.newPlainText("simple text", builder.toString()));
        ActivityUtils.showToast(this.activity, this.activity.getString(R.string.chat_copied));
    }
}
