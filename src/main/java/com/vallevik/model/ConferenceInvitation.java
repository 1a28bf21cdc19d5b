package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * An invitation to a multi-person chat ("conferenceInvitation" entity, keyed by id).
 */
public class ConferenceInvitation extends Entity {
    public String id;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
    }
}
