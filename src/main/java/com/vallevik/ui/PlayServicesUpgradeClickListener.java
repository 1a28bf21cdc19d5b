/*
 * On a click, builds a view intent for the store's market link to the Google Play services package
 * and starts it from the quick share view's context.
 */
package com.vallevik.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.vallevik.Logger;

/** Opens the store page of Google Play services so it can be installed or updated. */
final class PlayServicesUpgradeClickListener implements View.OnClickListener {
    final QuickShareGlympseView view;

    PlayServicesUpgradeClickListener(QuickShareGlympseView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
        try {
            this.view.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(e, "No store to get Google Play services from");
        }
    }
}
