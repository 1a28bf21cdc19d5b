package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.model.PermissionState;
import com.vallevik.model.PermissionType;
import com.vallevik.events.BackgroundTask;

/**
 * Computed value that determines if the recall permission is both supported and enabled.
 */
final class RecallEnabledCheck extends BackgroundTask {
    final ConversationActivity activity;

    /**
     * Constructor.
     *
     * @param conversationActivity The conversation activity.
     */
    RecallEnabledCheck(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    protected final Object compute() {
        // The permission is looked up by the enum's string form. Both flags must be true, so
        // recall that is granted but disabled yields false.
        PermissionState setting = Alaska.getBbmdsModel().getPermissionState(PermissionType.RECALL.toString());
        return Boolean.valueOf(setting.granted && setting.enabled);
    }
}
