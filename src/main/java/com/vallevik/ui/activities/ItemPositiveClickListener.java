package com.vallevik.ui.activities;

import android.view.View;

/**
 * The add button of NewListItemActivity: adds the item to the activity's list.
 */
final class ItemPositiveClickListener implements View.OnClickListener {
    final NewListItemActivity activity;

    ItemPositiveClickListener(NewListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.saveItem(this.activity.listUri);
    }
}
