/*
 * Hides the conversation's action bar when its panel opens in landscape on a non-tablet screen,
 * and shows the bar again when the panel closes in landscape.
 */
package com.vallevik.ui.activities;

import android.content.res.Configuration;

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
            // Large screens are left alone when the panel opens.
            if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !ActivityUtils.isTablet(this.activity)) {
                this.activity.getSupportActionBar().hide();
            }
        } else if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.activity.getSupportActionBar().show();
        }
    }
}
