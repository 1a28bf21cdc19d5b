package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A status entry of the core ("status" entity, keyed by id); only listed.
 */
public class Status extends Entity {
    @Override
    public void setAttributes(JSONObject json) {
    }
}
