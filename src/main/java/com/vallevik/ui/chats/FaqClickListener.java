/*
 * Payment dialog action that opens a fixed FAQ web page with an ACTION_VIEW intent started from
 * the purchase fragment.
 */
package com.vallevik.ui.chats;

import android.content.Intent;
import android.net.Uri;

import com.vallevik.ui.dialogs.PaymentAction;

final class FaqClickListener implements PaymentAction {
    final PurchaseFragment activity;

    FaqClickListener(PurchaseFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void execute() {
        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://bbm.com/FAQ")));
    }
}
