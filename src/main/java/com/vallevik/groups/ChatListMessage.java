package com.vallevik.groups;

import com.vallevik.model.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A list operation on one of the groups model's entity types: {"type", "elements"}, and with
 * withGroupUri the group the elements belong to. New, it adds the elements (listAdd);
 * ChatListQuery also builds the listChange and listRemove ones.
 */
public class ChatListMessage extends Request {

    public ChatListMessage(List<JSONObject> elements, String type) {
        this("listAdd", elements, type);
    }

    ChatListMessage(String operation, List<JSONObject> elements, String type) {
        super(operation);
        put("type", type);
        put("elements", new JSONArray(elements));
    }

    public ChatListMessage withGroupUri(String groupUri) {
        put("groupUri", groupUri);
        return this;
    }
}
