package com.vallevik.groups;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A person as the groups know them ("groupContact" entity, keyed by uri): a member, a sender or
 * an author of an update, with the name, pin and avatar the group has for them and, when they
 * are also a user of the messaging model, that user's uri and id.
 */
public class ContactInfo extends Entity {
    public String uri;
    /** The messaging model's uri of the same person; "" when not known. */
    public String userUri;
    public String pin;
    public String displayName;
    /** The person's user id; 0 when not known. */
    public long userId;
    public String avatarUrl;

    @Override
    public void setAttributes(JSONObject json) {
        uri = json.optString("uri");
        userUri = json.optString("userUri");
        pin = json.optString("pin");
        displayName = json.optString("displayName");
        userId = json.optLong("userId");
        avatarUrl = json.optString("avatarUrl");
    }
}
