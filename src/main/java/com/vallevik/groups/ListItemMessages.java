package com.vallevik.groups;

import com.vallevik.framework.ModelException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the changes to a group list item that already exists.
 */
public final class ListItemMessages {

    private ListItemMessages() {
    }

    /**
     * Changes the fields that the setters put.
     */
    public static ListItemMessage change(String listUri, String id) {
        return new ListItemMessage("listChange", key(listUri, id));
    }

    public static ListItemMessage delete(String listUri, String id) {
        return new ListItemMessage("listRemove", key(listUri, id));
    }

    private static JSONObject key(String listUri, String id) {
        try {
            return new JSONObject().put("listUri", listUri).put("id", id);
        } catch (JSONException e) {
            throw new ModelException(e);
        }
    }
}
