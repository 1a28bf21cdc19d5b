package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * Accepts the incoming private chat request: the private conversation opens in place of the
 * request screen.
 */
final class PrivateChatAcceptClickListener implements View.OnClickListener {
    final PrivateChatRequestActivity activity;

    PrivateChatAcceptClickListener(PrivateChatRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, PrivateConversationActivity.class);
        intent.putExtra("conversation_uri", this.activity.conversationUri);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
