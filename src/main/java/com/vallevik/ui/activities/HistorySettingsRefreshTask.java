/*
 * Copies the group conversation's history setting into the settings activity's selectedHistory
 * once the conversation exists, then redraws the list if its adapter is set.
 */
package com.vallevik.ui.activities;

import com.vallevik.groups.GroupConversation;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.TriState;

final class HistorySettingsRefreshTask extends LifecycleListener {
    final GroupChatHistorySettingsActivity activity;

    HistorySettingsRefreshTask(GroupChatHistorySettingsActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        GroupConversation groupInfo = this.activity.appData.getGroupConversation(this.activity.groupConversationUri);
        // While the conversation is unknown, the current selection is left unchanged.
        if (groupInfo.exists == TriState.YES) {
            this.activity.selectedHistory = groupInfo.historySetting;
            // The adapter may still be null if this runs before the list has been set up.
            if (this.activity.adapter != null) {
                this.activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
