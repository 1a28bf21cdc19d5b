package com.vallevik.ui.activities;

import android.view.View;

/**
 * The cancel button of NewListItemActivity: closes it without adding the item.
 */
final class ItemNegativeClickListener implements View.OnClickListener {
    final NewListItemActivity activity;

    ItemNegativeClickListener(NewListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
