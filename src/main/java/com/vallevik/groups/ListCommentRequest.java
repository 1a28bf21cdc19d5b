package com.vallevik.groups;

import com.vallevik.model.Request;

/**
 * Comments on a group list: {"listUri", "text"}.
 */
public class ListCommentRequest extends Request {

    public ListCommentRequest(String text, String listUri) {
        super("groupListCommentAdd");
        put("listUri", listUri);
        put("text", text);
    }
}
