package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * An account record of the current user ("account" entity; ObjectStore doesn't declare the type
 * yet): whether the account is required.
 */
public class Account extends Entity {
    public boolean required;

    @Override
    public void setAttributes(JSONObject json) {
        required = json.optBoolean("required");
    }
}
