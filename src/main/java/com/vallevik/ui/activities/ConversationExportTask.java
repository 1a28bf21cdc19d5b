package com.vallevik.ui.activities;

import com.vallevik.R;
import com.vallevik.events.ActionListener;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Contact;
import com.vallevik.model.Conversation;
import com.vallevik.model.Message;
import com.vallevik.util.TriState;

/**
 * Builds a plain-text transcript of the conversation, one "sender: text" line per message, and
 * passes it to share(); subclasses decide where it goes.
 */
abstract class ConversationExportTask extends ActionListener {
    final ConversationActivity activity;

    ConversationExportTask(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    // Returns false while the conversation, a message or a sender is still loading.
    @Override
    protected final boolean attempt() {
        BbmdsModel model = this.activity.conversationService;
        Conversation conversation = model.getConversation(this.activity.conversationUri);
        if (conversation.exists == TriState.MAYBE) {
            return false;
        }
        // Messages are keyed by the conversation's last path segment and their id, 1 to lastMessageId.
        String conversationKey = MessageUtils.getLastPathSegment(this.activity.conversationUri);
        StringBuilder builder = new StringBuilder();
        for (long id = 1; id <= conversation.lastMessageId; id++) {
            Message message = model.getMessage(BbmdsModel.buildCacheKey(conversationKey, id));
            if (message.exists == TriState.MAYBE) {
                return false;
            }
            if (message.exists == TriState.YES) {
                Contact sender = message.incoming ? model.getUser(message.senderUri) : model.getCurrentUser();
                if (sender.exists == TriState.MAYBE) {
                    return false;
                }
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(this.activity.getString(R.string.copy_chat_sender_message,
                        MessageUtils.getDisplayName(sender),
                        MessageUtils.getPreviewText(this.activity, model, message)));
            }
        }
        share(builder);
        return true;
    }

    protected abstract void share(StringBuilder builder);
}
