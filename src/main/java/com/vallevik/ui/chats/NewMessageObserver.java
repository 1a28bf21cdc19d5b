package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.events.BackgroundTask;

/**
 * Whether a chat message arrived since the chats tab was last shown (the "hasNewMessage" global).
 */
final class NewMessageObserver extends BackgroundTask<Boolean> {
    final ChatsFragment fragment;

    NewMessageObserver(ChatsFragment chatsFragment) {
        this.fragment = chatsFragment;
    }

    @Override
    protected Boolean compute() {
        return Boolean.valueOf(Alaska.getBbmdsModel().getGlobal("hasNewMessage").getValueJson().optBoolean("value", false));
    }
}
