package com.vallevik.groups;

import com.vallevik.model.Request;

/**
 * Withdraws an invite to a group that the user sent: {"inviteId"}.
 */
public class CancelInviteRequest extends Request {

    public CancelInviteRequest(String inviteId) {
        super("groupInviteCancel");
        put("inviteId", inviteId);
    }
}
