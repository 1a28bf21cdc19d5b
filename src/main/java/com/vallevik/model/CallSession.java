package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A call recorded in a chat ("callEvent" entity, keyed by id): with whom, voice or video, in
 * which direction, how it ended and how long it lasted in seconds.
 */
public class CallSession extends Entity {
    public String userUri;
    public CallType type;
    public boolean incoming;
    public CallState state;
    public long duration;

    @Override
    public void setAttributes(JSONObject json) {
        userUri = json.optString("userUri");
        type = CallType.parse(json.optString("type"));
        incoming = json.optBoolean("incoming");
        state = CallState.parse(json.optString("state"));
        duration = json.optLong("duration");
    }
}
