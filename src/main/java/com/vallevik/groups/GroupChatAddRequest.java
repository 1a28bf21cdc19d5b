package com.vallevik.groups;

import com.vallevik.model.Request;

/**
 * Starts a chat in a group: {"groupUri", "title"}. With a cookie, the listAdd of the new chat
 * carries the same "cookie", so the asker knows its answer.
 */
public class GroupChatAddRequest extends Request {

    public GroupChatAddRequest(String groupUri, String title) {
        super("groupChatAdd");
        put("groupUri", groupUri);
        put("title", title);
    }

    public GroupChatAddRequest withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}
