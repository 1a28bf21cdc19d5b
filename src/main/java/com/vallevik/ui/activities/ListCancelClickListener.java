package com.vallevik.ui.activities;

import android.view.View;

/**
 * The cancel button of EditListItemActivity: closes it without saving.
 */
final class ListCancelClickListener implements View.OnClickListener {
    final EditListItemActivity activity;

    ListCancelClickListener(EditListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
