package com.vallevik.ui.chats;

import android.view.View;

import com.vallevik.ui.activities.MainActivity;

/**
 * The new chat button: lets the user pick whom to chat with.
 */
final class NewChatClickListener implements View.OnClickListener {
    final ChatsFragment fragment;

    NewChatClickListener(ChatsFragment chatsFragment) {
        this.fragment = chatsFragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) fragment.getActivity()).openCreateConversation();
    }
}
