/*
 * On each change, sets the splat on MainActivity's navigation icon from the chat and update
 * notification badges.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.notification.NotificationBadge;

/**
 * 更新工具条状态
 */
final class UpdateToggleStateTask extends LifecycleListener {

    final MainActivity mActivity;

    UpdateToggleStateTask(MainActivity activity) {
        super((byte) 0);
        mActivity = activity;
    }

    @Override
    protected void onChanged() {
        NotificationBadge chatStats = Alaska.getNotificationCounts().getChatStats().get();
        NotificationBadge updateStats = Alaska.getNotificationCounts().getUpdateStats().get();

        // If either badge is missing, the icon is left as it was.
        if (chatStats != null && updateStats != null) {
            // Chat activity always counts, but update activity counts only when the status check
            // setting allows it. For example, an inactive chat, an active update and the check off
            // give false.
            boolean flag = chatStats.active || (MainActivity.bbmSettings.isStatusAllowedCheck() && updateStats.active);
            mActivity.setNavIconSplat(flag);
        }
    }
}
