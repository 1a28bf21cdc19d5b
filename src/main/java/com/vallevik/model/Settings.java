package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A settings record of the current user ("settings" entity; ObjectStore doesn't declare the type
 * yet); only listed.
 */
public class Settings extends Entity {
    @Override
    public void setAttributes(JSONObject json) {
    }
}
