package com.vallevik.ui.activities;

import android.view.View;

/**
 * Cancel of GroupSelectNewAdminActivity: leaves without changing the group's admins.
 */
final class AdminCancelListener implements View.OnClickListener {
    final GroupSelectNewAdminActivity activity;

    AdminCancelListener(GroupSelectNewAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
