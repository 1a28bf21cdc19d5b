/*
 * Handles a sticker picked in a group conversation. It sends the sticker id with localized
 * alternate text and closes the lower input panel. It then schedules GroupStickerSendTask to
 * record the send and scrolls to the newest message.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.GroupStickerMessage;
import com.vallevik.model.Sticker;
import com.vallevik.events.ActionListener;
import com.vallevik.ui.StickerPickerListener;

final class GroupStickerClickListener implements StickerPickerListener {
    final GroupConversationActivity activity;

    GroupStickerClickListener(GroupConversationActivity groupConversationActivity) {
        this.activity = groupConversationActivity;
    }

    @Override
    public final void onStickerSelected(Sticker sticker, int spectrumPosition) {
        Logger.info("Group Sticker clicked", GroupConversationActivity.class);
        ((ChatRequestSender) Alaska.getGroupsModel()).send(new GroupStickerMessage(this.activity.getString(R.string.conversation_groups_alt_sticker_sent), this.activity.conversationUri, sticker.id));
        this.activity.inputPanel.dismissLowerPanel();
        // The analytics step is scheduled rather than run inline because it needs the
        // conversation, its group and the member list, which may not be available yet.
        ActionListener.schedule(new GroupStickerSendTask(this, sticker, spectrumPosition));
        this.activity.scrollToLatest();
    }
}
