/*
 * On click, opens the profile screen for userUri, passing it under the "user_uri" extra and
 * starting it from the context given at construction.
 */
package com.vallevik.util;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.vallevik.ui.activities.ViewProfileActivity;

/**
 * Link on a PIN of a known user: opens that user's profile.
 */
final class ResolvedPinSpan extends ClickableSpan {
    private final Context context;
    private final String userUri;

    ResolvedPinSpan(Context context, String userUri) {
        this.context = context;
        this.userUri = userUri;
    }

    @Override
    public final void onClick(View widget) {
        Intent intent = new Intent(context, ViewProfileActivity.class);
        // The extra key must match the one the profile screen reads.
        intent.putExtra("user_uri", userUri);
        context.startActivity(intent);
    }
}
