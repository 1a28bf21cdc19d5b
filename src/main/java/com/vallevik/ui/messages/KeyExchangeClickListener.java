/*
 * Handles a tap on the key exchange button of a rejected protected message by logging it and
 * calling onRetry on the holder's listener.
 */
package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.Logger;

final class KeyExchangeClickListener implements View.OnClickListener {
    final ProtectedRejectedMessageHolder holder;

    KeyExchangeClickListener(ProtectedRejectedMessageHolder protectedRejectedMessageHolder) {
        holder = protectedRejectedMessageHolder;
    }

    @Override
    public final void onClick(View v) {
        Logger.userAction("Initiate Key Exchange Clicked", KeyExchangeBubble.class);
        holder.listener.onRetry();
    }
}
