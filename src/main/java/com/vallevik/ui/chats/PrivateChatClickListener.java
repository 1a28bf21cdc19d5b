/*
 * Opens the private chat when its item is tapped: the conversation URI comes from the model's
 * private chat launcher, a null or empty URI does nothing, and otherwise
 * PrivateConversationActivity is started in a new task with that URI.
 */
package com.vallevik.ui.chats;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.ui.activities.PrivateConversationActivity;

final class PrivateChatClickListener implements View.OnClickListener {

    final ChatsFragment fragment;

    PrivateChatClickListener(ChatsFragment chatsFragment) {
        this.fragment = chatsFragment;
    }

    @Override
    public final void onClick(View v) {
        // Uses the fragment's context, which onCreateView sets before attaching this listener.
        String conversationUri = Alaska.getBbmdsModel().privateChatLauncher.conversationUri.get();
        if (!TextUtils.isEmpty(conversationUri)) {
            Intent privateChatIntent = new Intent(fragment.context, 
                    PrivateConversationActivity.class);
            privateChatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            privateChatIntent.putExtra("conversation_uri", 
                    conversationUri);
            fragment.context.startActivity(privateChatIntent);
        }
    }
}
