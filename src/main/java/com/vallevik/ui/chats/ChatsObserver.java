/*
 * Toggles the empty-chats layout whenever the fragment's chats observer reports a change.
 */
package com.vallevik.ui.chats;

import android.view.View;

import com.vallevik.events.LifecycleListener;

/**
 * Shows the empty-chats layout while the chats list is empty.
 */
final class ChatsObserver extends LifecycleListener {
    final ChatsFragment fragment;

    ChatsObserver(ChatsFragment chatsFragment) {
        super((byte) 0);
        this.fragment = chatsFragment;
    }

    @Override
    protected void onChanged() {
        boolean empty = fragment.getChatsObserver().get().isEmpty();
        // The layout may still be null, for example before the view is built; then nothing is
        // shown or hidden.
        if (fragment.chatsEmptyLayout != null) {
            fragment.chatsEmptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }
}
