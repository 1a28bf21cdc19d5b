package com.vallevik.ui.activities;

import android.content.res.Configuration;

import com.vallevik.ui.PanelVisibilityListener;
import com.vallevik.util.ActivityUtils;

final class KeyboardVisibilityListener implements PanelVisibilityListener {
    final ConversationActivity activity;

    KeyboardVisibilityListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public final void onVisibilityChanged(boolean isOpen) {
        if (isOpen) {
            // In landscape the show action is posted only on non-tablets, while the hide action
            // below is posted on any device.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !ActivityUtils.isTablet(activity)) {
                activity.uiHandler.post(new KeyboardShowRunnable(this));
            }
        } else {
            // A pending recall tip is shown only when the panel closes.
            if (activity.pendingRecallTip) {
                activity.pendingRecallTip = false;
                activity.showRecallTipOnce();
            }
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.uiHandler.post(new KeyboardHideRunnable(this));
            }
        }
        // Messages are marked read on every visibility change, whether the panel opens or closes.
        activity.conversationService.updateAvatarCache(activity.conversationUri);
    }
}
