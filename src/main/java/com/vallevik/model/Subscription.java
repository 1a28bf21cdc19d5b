package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A subscription the local user has bought ("subscription" entity, keyed by id).
 */
public class Subscription extends Entity {
    public String id;
    public boolean subscribed;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        subscribed = json.optBoolean("subscribed");
    }
}
