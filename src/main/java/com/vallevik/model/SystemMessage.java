package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A message from the service to the user ("systemMessage" entity, keyed by id); only listed.
 */
public class SystemMessage extends Entity {
    @Override
    public void setAttributes(JSONObject json) {
    }
}
