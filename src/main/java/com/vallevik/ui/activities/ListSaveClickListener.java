/*
 * Routes a tap on EditListItemActivity's save button to the activity's static saveItem, passing
 * the activity itself.
 */
package com.vallevik.ui.activities;

import android.view.View;

/**
 * The save button of EditListItemActivity.
 */
final class ListSaveClickListener implements View.OnClickListener {
    final EditListItemActivity activity;

    ListSaveClickListener(EditListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // All the saving work lives in saveItem; this listener keeps no state besides the
        // activity.
        EditListItemActivity.saveItem(this.activity);
    }
}
