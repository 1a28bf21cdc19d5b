/*
 * Gets the finished transcript from ConversationExportTask.attempt, which calls share only after
 * the conversation, its messages and their senders have loaded, and offers it to the user through
 * a chooser.
 */
package com.vallevik.ui.activities;

import android.content.Intent;

import com.vallevik.R;

/**
 * Sends the conversation's transcript by email, with the chat's title as the subject.
 */
final class EmailChatTask extends ConversationExportTask {

    EmailChatTask(ConversationActivity conversationActivity) {
        super(conversationActivity);
    }

    @Override
    protected final void share(StringBuilder builder) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email rather than any
        // text sharer.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, String.valueOf(this.activity.getTitle()));
        intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
        this.activity.startActivity(Intent.createChooser(intent,
                this.activity.getString(R.string.group_conversation_slide_menu_email_chat)));
    }
}
