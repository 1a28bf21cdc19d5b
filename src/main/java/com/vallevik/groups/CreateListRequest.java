package com.vallevik.groups;

import com.vallevik.model.Request;

/**
 * Creates a list in a group: {"groupUri", "name"}.
 */
public class CreateListRequest extends Request {

    public CreateListRequest(String groupUri, String name) {
        super("groupListCreate");
        put("groupUri", groupUri);
        put("name", name);
    }
}
