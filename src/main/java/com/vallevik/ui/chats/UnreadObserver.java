/*
 * Refreshes the header parts of the chats screen on each change: the system message list and its
 * section, the private chat row with its title, and the invites row with its count. Each group of
 * views is touched only when the fragment has already created it, so a change that arrives while
 * those views are null just reads the model.
 */
package com.vallevik.ui.chats;

import android.text.TextUtils;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.PrivateChatLauncher;
import com.vallevik.model.Sender;

import java.util.ArrayList;

/**
 * Keeps the items above the chats current: the private chat (shown while there is one, with its
 * peer's name), the system messages and the received invites.
 */
final class UnreadObserver extends LifecycleListener {
    final ChatsFragment fragment;

    UnreadObserver(ChatsFragment chatsFragment) {
        super((byte) 0);
        this.fragment = chatsFragment;
    }

    @Override
    protected void onChanged() {
        if (fragment.systemMessageAdapter != null) {
            // The model's list is copied into a new list, so the adapter keeps its own items until
            // the next change.
            fragment.systemMessageAdapter.items = new ArrayList<Sender>(Alaska.getBbmdsModel().querySystemMessage().get());
            fragment.systemMessageAdapter.notifyDataChanged();
            fragment.systemMessageLayout.setVisibility(
                    fragment.systemMessageAdapter.items.isEmpty() ? View.GONE : View.VISIBLE);
        }

        PrivateChatLauncher privateChat = Alaska.getBbmdsModel().privateChatLauncher;
        String privateChatUri = privateChat.conversationUri.get();
        if (fragment.privateChatItem != null) {
            // An empty or null conversation uri hides the row. The title is still set, and is
            // empty when there is no peer uri.
            fragment.privateChatItem.setVisibility(TextUtils.isEmpty(privateChatUri) ? View.GONE : View.VISIBLE);
            fragment.privateChatTitle.setText(privateChat.peerUri == null ? ""
                    : MessageUtils.getDisplayName(Alaska.getBbmdsModel().getUser(privateChat.peerUri)));
            fragment.privateChatSubtitle.setText(R.string.private_chat);
        }

        int invites = fragment.pendingInvitesObserver.get().intValue();
        if (fragment.invitesItem != null) {
            // For example, 3 pending invites show the row with the text "3", while 0 hides it.
            fragment.invitesItem.setVisibility(invites > 0 ? View.VISIBLE : View.GONE);
            fragment.invitesCount.setText(Integer.toString(invites));
        }
    }
}
