package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A contact invite not yet answered ("pendingContact" entity, keyed by id), received or sent:
 * the other user, the greeting, the security question, and what became of it.
 */
public class PendingInvite extends Entity {
    public String id;
    public String userUri;
    public String pin;
    public boolean incoming;
    public String greeting;
    public String securityQuestion;
    public InviteStatus status;
    /** When the invite came, in seconds. */
    public long timestamp;
    public boolean read;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        userUri = json.optString("userUri");
        pin = json.optString("pin");
        incoming = json.optBoolean("incoming");
        greeting = json.optString("greeting");
        securityQuestion = json.optString("securityQuestion");
        status = InviteStatus.parse(json.optString("status"));
        timestamp = json.optLong("timestamp");
        read = json.optBoolean("read");
    }
}
