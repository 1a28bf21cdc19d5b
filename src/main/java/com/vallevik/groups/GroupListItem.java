package com.vallevik.groups;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * An item of a group list ("groupListItem" entity, keyed by listUri and id): its title,
 * category, priority and status, when it is due (seconds, 0 for never), whom it is assigned to
 * (a contact uri, or else just a name) and who added and last edited it.
 */
public class GroupListItem extends Entity {
    public String listUri;
    public String id;
    public String title;
    public String category;
    public ListItemPriority priority;
    public GroupListItemStatus status;
    public long dueTime;
    public String assigneeUri;
    public String assigneeName;
    public String addedByUri;
    public String addedByName;
    public String editedByUri;
    public String editedByName;

    @Override
    public void setAttributes(JSONObject json) {
        listUri = json.optString("listUri");
        id = json.optString("id");
        title = json.optString("title");
        category = json.optString("category");
        priority = ListItemPriority.from(json.optString("priority"));
        status = GroupListItemStatus.parse(json.optString("status"));
        dueTime = json.optLong("dueTime");
        assigneeUri = json.optString("assigneeUri");
        assigneeName = json.optString("assigneeName");
        addedByUri = json.optString("addedByUri");
        addedByName = json.optString("addedByName");
        editedByUri = json.optString("editedByUri");
        editedByName = json.optString("editedByName");
    }
}
