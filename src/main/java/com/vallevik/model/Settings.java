package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A settings record of the current user ("settings" entity, keyed by "id"); only listed.
 */
public class Settings extends Entity {
    @Override
    public void setAttributes(JSONObject json) {
    }
}
