package com.vallevik.groups;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A list of a group, such as a to-do list ("groupList" entity, keyed by groupUri and uri).
 */
public class GroupList extends Entity {
    public String groupUri;
    public String uri;
    public String name;

    @Override
    public void setAttributes(JSONObject json) {
        groupUri = json.optString("groupUri");
        uri = json.optString("uri");
        name = json.optString("name");
    }
}
