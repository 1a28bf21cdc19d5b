package com.vallevik.groups;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A comment on a group list ("groupListComment" entity, keyed by listUri and id).
 */
public class GroupListComment extends Entity {
    public String listUri;
    public String id;
    public String senderUri;
    public String text;

    @Override
    public void setAttributes(JSONObject json) {
        listUri = json.optString("listUri");
        id = json.optString("id");
        senderUri = json.optString("senderUri");
        text = json.optString("text");
    }
}
