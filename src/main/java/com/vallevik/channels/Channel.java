package com.vallevik.channels;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A channel of the user in the channels model ("channel" entity, keyed by uri): its uri and
 * whether its updates are muted.
 */
public class Channel extends Entity {
    public String uri;
    public boolean muted;

    @Override
    public void setAttributes(JSONObject json) {
        uri = json.optString("uri");
        muted = json.optBoolean("muted");
    }
}
