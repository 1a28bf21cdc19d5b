package com.vallevik.ui.chats;

import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.Sender;

import java.util.ArrayList;

/**
 * Keeps the items above the chats current: the system messages and the received invites.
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
            fragment.systemMessageAdapter.items = new ArrayList<Sender>(Alaska.getBbmdsModel().querySystemMessage().get());
            fragment.systemMessageAdapter.notifyDataChanged();
            fragment.systemMessageLayout.setVisibility(
                    fragment.systemMessageAdapter.items.isEmpty() ? View.GONE : View.VISIBLE);
        }

        int invites = fragment.pendingInvitesObserver.get().intValue();
        if (fragment.invitesItem != null) {
            fragment.invitesItem.setVisibility(invites > 0 ? View.VISIBLE : View.GONE);
            fragment.invitesCount.setText(Integer.toString(invites));
        }
    }
}
