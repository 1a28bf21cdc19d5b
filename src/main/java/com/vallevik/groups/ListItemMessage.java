package com.vallevik.groups;

import com.vallevik.framework.ModelException;
import com.vallevik.model.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list operation on one group list item: {"type": "groupListItem", "elements": [item]}; the
 * setters put the item's fields.
 */
public class ListItemMessage extends Request {
    private final JSONObject item;

    ListItemMessage(String operation, JSONObject item) {
        super(operation);
        this.item = item;
        put("type", "groupListItem");
        put("elements", new JSONArray().put(item));
    }

    private ListItemMessage set(String field, Object value) {
        try {
            item.put(field, value);
        } catch (JSONException e) {
            throw new ModelException(e);
        }
        return this;
    }

    public ListItemMessage setTitle(String title) {
        return set("title", title);
    }

    public ListItemMessage setCategory(String category) {
        return set("category", category);
    }

    public ListItemMessage setPriority(ListItemPriority priority) {
        return set("priority", priority.toString());
    }

    /**
     * When the item is due, in seconds; 0 for never.
     */
    public ListItemMessage setDueTime(long dueTime) {
        return set("dueTime", dueTime);
    }

    public ListItemMessage setAssigneeUri(String assigneeUri) {
        return set("assigneeUri", assigneeUri);
    }

    public ListItemMessage setAssigneeName(String assigneeName) {
        return set("assigneeName", assigneeName);
    }

    /**
     * Marks a removal as a move to another list.
     */
    public ListItemMessage setMoved(boolean moved) {
        return set("moved", moved);
    }
}
