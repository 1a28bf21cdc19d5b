package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A key exchange with a user for protected chats ("userKeyExchange" entity, keyed by id); only
 * fetched and listed.
 */
public class UserKeyExchange extends Entity {
    @Override
    public void setAttributes(JSONObject json) {
    }
}
