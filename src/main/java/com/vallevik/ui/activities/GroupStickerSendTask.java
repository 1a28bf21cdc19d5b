/*
 * Deferred analytics for a sent group sticker. Once both the conversation and its group exist, it
 * records the sticker id, its picker position and the group's member count as a group-chat event,
 * then returns true. Otherwise it returns false.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.analytics.ConversationType;
import com.vallevik.groups.GroupConversation;
import com.vallevik.groups.GroupInfo;
import com.vallevik.model.Sticker;
import com.vallevik.events.ActionCondition;
import com.vallevik.util.TriState;

import java.util.List;

final class GroupStickerSendTask implements ActionCondition {
    final GroupStickerClickListener parent;
    final int position;
    final Sticker sticker;

    GroupStickerSendTask(GroupStickerClickListener parent, Sticker sticker, int position) {
        this.parent = parent;
        this.sticker = sticker;
        this.position = position;
    }

    @Override
    public final boolean execute() {
        GroupConversation groupConversationInfo = Alaska.getGroupsModel().getGroupConversation(this.parent.activity.conversationUri);
        GroupInfo groupInfo;
        // groupInfo is assigned only when the conversation exists, because && skips its right side
        // when the left side is false.
        if (groupConversationInfo.exists == TriState.YES && (groupInfo = Alaska.getGroupsModel().getGroupInfo(groupConversationInfo.groupUri)).exists == TriState.YES) {
            // The member count is the size of the member list as currently loaded.
            int memberCount = ((List) Alaska.getGroupsModel().getGroupMembers(groupInfo.uri).get()).size();
            Alaska.getEventTracker().recordStickerSent(this.sticker.id, this.position, memberCount, ConversationType.GroupChat);
            return true;
        }
        return false;
    }
}
