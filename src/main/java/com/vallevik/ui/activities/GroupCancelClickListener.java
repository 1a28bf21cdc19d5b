package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

/**
 * Negative toolbar button of SelectGroupActivity: closes the picker without setting a result.
 */
final class GroupCancelClickListener implements View.OnClickListener {
    final SelectGroupActivity activity;

    GroupCancelClickListener(SelectGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Logger.userAction("mButtonToolbar NegativeButton Clicked", SelectGroupActivity.class);
        this.activity.finish();
    }
}
