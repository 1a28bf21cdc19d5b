package com.vallevik.social;

import com.vallevik.model.Request;

/**
 * Builds the request that asks the core to bring the social invites up to date.
 */
public final class RequestBuilder {
    public final Request build() {
        return new Request("socialInvitesRefresh");
    }
}
