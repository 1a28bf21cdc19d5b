package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.model.Permission;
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
        // recall that is supported but disabled yields false.
        Permission setting = Alaska.getPermissions().get(PermissionType.RECALL.toString());
        return Boolean.valueOf(setting.supported && setting.enabled);
    }
}
