/*
 * One choice in the chat history settings list, pairing the label shown on its radio button with
 * the ChatHistorySetting it selects.
 */
package com.vallevik.ui.activities;

import com.vallevik.groups.ChatHistorySetting;

final class HistoryOption {
    final GroupChatHistorySettingsActivity activity;
    public final String label;
    public final ChatHistorySetting value;

    public HistoryOption(GroupChatHistorySettingsActivity activity, String label, ChatHistorySetting value) {
        this.activity = activity;
        this.label = label;
        this.value = value;
    }
}
