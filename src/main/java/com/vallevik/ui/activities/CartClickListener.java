/*
 * Opens the store home screen from the conversation when the cart is clicked, logging the action
 * first.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

import com.vallevik.Logger;

final class CartClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    CartClickListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public final void onClick(View view) {
        Logger.userAction("clicked on cart", ConversationActivity.class);
        Intent intent = new Intent(activity, StoreHomeActivity.class);
        // Request code 10 is what the activity receives back in onActivityResult when the store
        // screen finishes.
        activity.startActivityForResult(intent, 10);
    }
}
