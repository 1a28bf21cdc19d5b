package com.vallevik.groups;

import com.vallevik.model.Request;

/**
 * Asks the core for a group invite that the user received: {"inviteId"}.
 */
public class GroupInviteRequest extends Request {

    public GroupInviteRequest() {
        super("groupInviteDetails");
    }

    public GroupInviteRequest withId(String inviteId) {
        put("inviteId", inviteId);
        return this;
    }
}
