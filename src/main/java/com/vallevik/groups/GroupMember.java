package com.vallevik.groups;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A member of a group ("groupMember" entity, keyed by groupUri and uri, the member's contact
 * uri).
 */
public class GroupMember extends Entity {
    public String groupUri;
    public String uri;
    public boolean isAdmin;

    @Override
    public void setAttributes(JSONObject json) {
        groupUri = json.optString("groupUri");
        uri = json.optString("uri");
        isAdmin = json.optBoolean("isAdmin");
    }
}
