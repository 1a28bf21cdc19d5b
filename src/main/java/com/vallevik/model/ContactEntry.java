package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * An entry of the user's contact list ("contact" entity, keyed by uri): whether a user is one
 * of the local user's contacts.
 */
public class ContactEntry extends Entity {
    public String uri;

    @Override
    public void setAttributes(JSONObject json) {
        uri = json.optString("uri");
    }
}
