package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A status message the user can pick on the status screen ("status" entity, keyed by id); the
 * chosen one is named by the "statusMessageId" global.
 */
public class Status extends Entity {
    public String id;
    public String message;
    public boolean busy;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        message = json.optString("message");
        busy = json.optBoolean("busy");
    }
}
