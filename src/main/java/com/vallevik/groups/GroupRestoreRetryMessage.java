package com.vallevik.groups;

import com.vallevik.model.Request;

/**
 * Tries the restore of a group again: {"restoreStatusId"}.
 */
public class GroupRestoreRetryMessage extends Request {

    public GroupRestoreRetryMessage(String restoreStatusId) {
        super("groupRestoreRetry");
        put("restoreStatusId", restoreStatusId);
    }
}
