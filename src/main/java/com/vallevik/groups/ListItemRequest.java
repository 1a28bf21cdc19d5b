package com.vallevik.groups;

import com.vallevik.model.Request;

/**
 * Asks the core for the whole of a group list item: {"id", "listUri"}.
 */
public class ListItemRequest extends Request {

    public ListItemRequest(String id, String listUri) {
        super("groupListItemDetails");
        put("id", id);
        put("listUri", listUri);
    }
}
