/*
 * Waits on a future for a conversation uri, then opens ConversationActivity with that uri in the
 * "conversation_uri" extra, started from the fragment, and logs an open action.
 */
package com.vallevik.ui.chats;

import android.content.Intent;

import com.vallevik.Logger;
import com.vallevik.ui.activities.ConversationActivity;
import com.google.common.util.concurrent.ListenableFuture;

final class ConversationOpener implements Runnable {
    final ListenableFuture future;
    final GroupMembersFragment fragment;

    ConversationOpener(GroupMembersFragment fragment, ListenableFuture future) {
        this.fragment = fragment;
        this.future = future;
    }

    @Override
    public final void run() {
        try {
            // get() blocks until the future finishes. A failed or cancelled future throws here, so
            // the catch logs it and no activity starts.
            String convUri = (String) this.future.get();
            Intent aboutIntent = new Intent(this.fragment.getActivity(), ConversationActivity.class);
            aboutIntent.putExtra("conversation_uri", convUri);
            this.fragment.startActivity(aboutIntent);
            Logger.userAction("open", "Conversation");
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
