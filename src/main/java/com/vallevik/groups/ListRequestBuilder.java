package com.vallevik.groups;

import com.vallevik.model.Request;

/**
 * Builds the request that asks the core for all the group chats again, as when the chats tab
 * comes back.
 */
public class ListRequestBuilder {

    public Request build() {
        return new Request("requestListAll").put("type", "groupConversation");
    }
}
