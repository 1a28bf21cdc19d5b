package com.vallevik.social;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * An invite received through a social network ("socialInvite" entity, keyed by id): who sent it
 * and its message.
 */
public class SocialInvite extends Entity {
    public String id;
    public String displayName;
    public String message;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        displayName = json.optString("displayName");
        message = json.optString("message");
    }
}
