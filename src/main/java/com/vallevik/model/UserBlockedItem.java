package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * Something a user is blocked from ("userBlockedItem" entity, keyed by userUri, type and
 * typeUri); only listed.
 */
public class UserBlockedItem extends Entity {
    public String userUri;
    public String type;
    public String typeUri;

    @Override
    public void setAttributes(JSONObject json) {
        userUri = json.optString("userUri");
        type = json.optString("type");
        typeUri = json.optString("typeUri");
    }
}
