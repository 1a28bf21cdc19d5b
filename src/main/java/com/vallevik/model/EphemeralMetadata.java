package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * The state of a timed (ephemeral) message ("ephemeralMetaData" entity, keyed by id): its timer,
 * whether it was viewed, has expired, or was screenshot.
 */
public class EphemeralMetadata extends Entity {
    public String id;
    public long timerSeconds;
    public boolean viewed;
    public boolean expired;
    public boolean screenshotTaken;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        timerSeconds = json.optLong("timerSeconds");
        viewed = json.optBoolean("viewed");
        expired = json.optBoolean("expired");
        screenshotTaken = json.optBoolean("screenshotTaken");
    }
}
