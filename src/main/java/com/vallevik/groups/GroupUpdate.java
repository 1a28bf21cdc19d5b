package com.vallevik.groups;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * Something that happened in a group ("groupUpdate" entity, keyed by groupUri and updateId): its
 * type, when (seconds), who did it (contactUri, userName), the item it concerns (itemName, detail)
 * and the list, event or picture it points to.
 */
public class GroupUpdate extends Entity {
    public String groupUri;
    public String updateId;
    public GroupUpdateType type;
    public long timestamp;
    public String contactUri;
    public String userName;
    public String itemName;
    public String detail;
    public String listUri;
    public String eventUri;
    public String pictureUri;
    public String description;

    @Override
    public void setAttributes(JSONObject json) {
        groupUri = json.optString("groupUri");
        updateId = json.optString("updateId");
        type = GroupUpdateType.parse(json.optString("type"));
        timestamp = json.optLong("timestamp");
        contactUri = json.optString("contactUri");
        userName = json.optString("userName");
        itemName = json.optString("itemName");
        detail = json.optString("detail");
        listUri = json.optString("listUri");
        eventUri = json.optString("eventUri");
        pictureUri = json.optString("pictureUri");
        description = json.optString("description");
    }
}
