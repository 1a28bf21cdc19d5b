package com.vallevik.ui.chats;

import com.vallevik.call.BlockChecker;
import com.vallevik.ui.activities.ChatListItem;
import com.vallevik.util.chatexit.ChatEndCallback;

import java.util.List;

/**
 * Once the user has confirmed, ends the call with the chat's peer if there is one, then deletes or
 * blocks the chats.
 */
final class ChatExitListener implements ChatEndCallback {
    final ChatsFragment fragment;
    final boolean inCall;
    final List<ChatListItem> chats;
    final boolean block;

    ChatExitListener(ChatsFragment chatsFragment, boolean inCall, List<ChatListItem> chats, boolean block) {
        this.fragment = chatsFragment;
        this.inCall = inCall;
        this.chats = chats;
        this.block = block;
    }

    @Override
    public void onEnd() {
        if (inCall) {
            BlockChecker.getInstance(fragment.context).endCall();
        }
        ChatsFragment.deleteChats(chats, block);
    }
}
