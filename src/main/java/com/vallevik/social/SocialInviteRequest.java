package com.vallevik.social;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * An invite the user sent through a social network ("socialInviteRequest" entity, keyed by id):
 * to whom it went.
 */
public class SocialInviteRequest extends Entity {
    public String id;
    public String displayName;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        displayName = json.optString("displayName");
    }
}
