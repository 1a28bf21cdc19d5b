package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;

final class GroupConversationStateTask extends LifecycleListener {
    final GroupConversationActivity activity;

    GroupConversationStateTask(GroupConversationActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        // Reopens the sticker panel whenever the stored state says it is visible; the send button
        // is updated on every refresh.
        if (this.activity.inputState.stickerPanelVisible.get().booleanValue()) {
            this.activity.openStickerPanel();
        }
        this.activity.updateSendButton();
    }
}
