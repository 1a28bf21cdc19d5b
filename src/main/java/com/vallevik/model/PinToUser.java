package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * Which user a PIN belongs to ("pinToUser" entity, keyed by pin).
 */
public class PinToUser extends Entity {
    public String userUri;

    @Override
    public void setAttributes(JSONObject json) {
        userUri = json.optString("userUri");
    }
}
