package com.vallevik.ui.chats;


import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.TypingUser;
import com.vallevik.ui.activities.ChatListItem;

import java.util.HashSet;
import java.util.Set;

/**
 * Marks the chats someone is typing in, so their rows say so instead of the last message.
 */
final class TypingObserver extends LifecycleListener {
    final ChatsFragment fragment;

    TypingObserver(ChatsFragment chatsFragment) {
        super((byte) 0);
        this.fragment = chatsFragment;
    }

    @Override
    protected void onChanged() {
        // A typing user's uri is the user's and the conversation's uri joined by "|".
        Set<String> typingIn = new HashSet<String>();
        for (TypingUser user : Alaska.getBbmdsModel().queryTypingUser().get()) {
            String uri = user.getUri();
            typingIn.add(uri.substring(uri.indexOf('|') + 1));
        }
        for (ChatListItem item : fragment.getChatsObserver().get()) {
            item.isTyping = !item.isGroup && typingIn.contains(item.conversation.conversationUri);
        }
        if (fragment.chatsAdapter != null) {
            fragment.chatsAdapter.notifyDataSetChanged();
        }
    }
}
