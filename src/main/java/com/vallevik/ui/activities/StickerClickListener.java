/*
 * Sends a picked sticker to this conversation, then records the send for analytics and marks the
 * conversation read.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.analytics.ConversationType;
import com.vallevik.model.Conversation;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.Sticker;
import com.vallevik.ui.StickerPickerListener;
import com.google.common.collect.Lists;

final class StickerClickListener implements StickerPickerListener {
    final ConversationActivity activity;

    StickerClickListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    /**
     * The index i is passed through unchanged to recordStickerSent.
     */
    @Override
    public final void onStickerSelected(Sticker storeSticker, int i) {
        Logger.userAction("Sticker clicked", ConversationActivity.class);
        // The message carries the localized sticker-received string, the sticker id and a
        // one-element recipient list holding the conversation uri.
        activity.conversationService.send(MessageRequests.stickerMessage(activity.getString(R.string.conversation_notification_sticker_received), storeSticker.id, Lists.newArrayList(new String[]{activity.conversationUri})));
        // The chat type is read from the conversation at click time, and the stats record receives
        // that conversation's participant count.
        ConversationType chatType = Conversation.isGroup(activity.participantsObservable.get()) ? ConversationType.MultiChat : ConversationType.SingleChat;
        Alaska.getEventTracker().recordStickerSent(storeSticker.id, i, activity.participantsObservable.get().participants.size(), chatType);
        // Marking the conversation read comes after both the send and the stats record.
        activity.markConversationRead();
    }
}
