package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.splat.SplatState;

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
        SplatState b1 = (SplatState) Alaska.getNotificationCounts().getChatSplat().getValue();
        SplatState b2 = (SplatState) Alaska.getNotificationCounts().getStatusSplat().getValue();

        // If either splat value is still null, the nav icon is left as it is.
        if (b1 != null && b2 != null) {
            // Status activity counts only when settings allow status.
            boolean flag = b1.active || (MainActivity.bbmSettings.isStatusAllowed() && b2.active);
            mActivity.setNavIconSplat(flag);
        }
    }
}
