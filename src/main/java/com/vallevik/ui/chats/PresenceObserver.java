/*
 * When called, looks up the user behind each participant of every one-to-one chat in the
 * fragment's list, then redraws the chats list.
 */
package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.activities.ChatListItem;

/**
 * Redraws the chats list when a participant of a listed chat changes (name, avatar, status).
 */
final class PresenceObserver extends LifecycleListener {
    final ChatsFragment fragment;

    PresenceObserver(ChatsFragment chatsFragment) {
        super((byte) 0);
        this.fragment = chatsFragment;
    }

    @Override
    protected void onChanged() {
        for (ChatListItem item : fragment.getChatsObserver().get()) {
            // Group chats are skipped; only one-to-one chats have their participants looked up.
            if (!item.isGroup) {
                for (String uri : item.conversation.participants) {
                    Alaska.getBbmdsModel().getUser(uri);
                }
            }
        }
        // `chatsAdapter` can still be null; then nothing is redrawn.
        if (fragment.chatsAdapter != null) {
            fragment.chatsAdapter.notifyDataSetChanged();
        }
    }
}
