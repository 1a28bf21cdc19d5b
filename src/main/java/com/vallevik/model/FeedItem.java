package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A contact's recent update in the updates feed ("recentUpdate" entity, keyed by id): what
 * changed (type), the new value and the one before, who it is from and when. A Protected update
 * carries the protected state the user was put in.
 */
public class FeedItem extends Entity {
    public String id;
    public String userUri;
    public ContactEventType type;
    public String value;
    public String previousValue;
    public ProtectedState protectedState;
    public long timestamp;
    public boolean read;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        userUri = json.optString("userUri");
        type = ContactEventType.parse(json.optString("type"));
        value = json.optString("value");
        previousValue = json.optString("previousValue");
        protectedState = ProtectedState.parse(json.optString("protectedState"));
        timestamp = json.optLong("timestamp");
        read = json.optBoolean("read");
    }
}
