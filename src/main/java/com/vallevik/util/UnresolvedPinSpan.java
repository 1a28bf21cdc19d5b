package com.vallevik.util;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.vallevik.ui.activities.InviteActivity;

/**
 * Link on a PIN of no known user: opens the invite screen with the PIN filled in.
 */
final class UnresolvedPinSpan extends ClickableSpan {
    private final Context context;
    private final String pin;

    UnresolvedPinSpan(Context context, String pin) {
        this.context = context;
        this.pin = pin;
    }

    @Override
    public final void onClick(View widget) {
        Intent intent = new Intent(context, InviteActivity.class);
        intent.putExtra("extra_user_pin", pin);
        context.startActivity(intent);
    }
}
