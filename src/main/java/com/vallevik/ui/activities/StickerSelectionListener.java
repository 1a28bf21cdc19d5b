package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.analytics.ConversationType;
import com.vallevik.model.Conversation;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.Sticker;
import com.vallevik.ui.StickerPickerListener;

final class StickerSelectionListener
  implements StickerPickerListener
{
  final PrivateConversationActivity activity;

  StickerSelectionListener(PrivateConversationActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Sends a sticker notification request to this conversation, then records the sent sticker with
   * the number of participants and the chat type.
   */
  @Override
  public final void onStickerSelected(Sticker sticker, int position)
  {
    Logger.debug("Sticker clicked", PrivateConversationActivity.class);
    this.activity.bbmdsModel.send(MessageRequests.stickerMessage(this.activity.getString(R.string.conversation_notification_sticker_received), sticker.id, com.google.common.collect.Lists.newArrayList(new String[] { this.activity.conversationUri })));
    // A group conversation selects MultiChat, otherwise SingleChat. conversationSource must hold a
    // conversation, since get() is dereferenced with no null check.
    ConversationType conversationType = Conversation.isGroup(this.activity.conversationSource.get()) ? ConversationType.MultiChat : ConversationType.SingleChat;
    Alaska.getEventTracker().recordStickerSent(sticker.id, position, this.activity.conversationSource.get().participants.size(), conversationType);
    this.activity.markConversationRead();
  }
}
