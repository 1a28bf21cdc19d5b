/*
 * Counts the pending contact invites in the background, counting only those the user received. For
 * example, two received and one sent invite give 2.
 */
package com.vallevik.ui.chats;

import com.vallevik.Alaska;
import com.vallevik.events.BackgroundTask;
import com.vallevik.model.PendingInvite;

/**
 * The number of contact invites the user has received and not yet answered.
 */
final class PendingInvitesObserver extends BackgroundTask<Integer> {
    final ChatsFragment fragment;

    PendingInvitesObserver(ChatsFragment chatsFragment) {
        this.fragment = chatsFragment;
    }

    @Override
    protected Integer compute() {
        int count = 0;
        for (PendingInvite invite : Alaska.getBbmdsModel().queryPendingContact().get()) {
            // Invites the user sent have `incoming` false and are left out.
            if (invite.incoming) {
                count++;
            }
        }
        return Integer.valueOf(count);
    }
}
