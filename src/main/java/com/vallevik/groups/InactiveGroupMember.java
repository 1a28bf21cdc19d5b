package com.vallevik.groups;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A former member of a group ("groupInactiveMember" entity, keyed by groupUri and uri, the
 * contact uri).
 */
public class InactiveGroupMember extends Entity {
    public String groupUri;
    public String uri;

    @Override
    public void setAttributes(JSONObject json) {
        groupUri = json.optString("groupUri");
        uri = json.optString("uri");
    }
}
