package com.vallevik.ui.activities;

import com.vallevik.ui.PanelVisibilityListener;
import com.vallevik.util.ActivityUtils;

final class GroupConversationOrientationListener implements PanelVisibilityListener {
    final GroupConversationActivity activity;

    GroupConversationOrientationListener(GroupConversationActivity groupConversationActivity) {
        this.activity = groupConversationActivity;
    }

    @Override
    public final void onVisibilityChanged(boolean isPanelShowing) {
        if (isPanelShowing) {
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; large screens are left alone
            // when the panel opens.
            if (this.activity.getResources().getConfiguration().orientation == 2 && !ActivityUtils.isTablet(this.activity)) {
                this.activity.getSupportActionBar().hide();
            }
        } else if (this.activity.getResources().getConfiguration().orientation == 2) {
            this.activity.getSupportActionBar().show();
        }
    }
}
