package com.vallevik.groups;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * An invite to a group that the user received ("groupInvite" entity, keyed by id): who sent it,
 * the group, the invite's message, and the tries at the group's passphrase that it allows. It is
 * gone once accepted or ignored.
 */
public class GroupInvite extends Entity {
    public String id;
    public String groupName;
    public String senderUri;
    public String pin;
    public String message;
    /** When the invite came, in seconds. */
    public long timestamp;
    public final PassphraseAttempts passphraseAttempts = new PassphraseAttempts();

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        groupName = json.optString("groupName");
        senderUri = json.optString("senderUri");
        pin = json.optString("pin");
        message = json.optString("message");
        timestamp = json.optLong("timestamp");
        JSONObject attempts = json.optJSONObject("passphraseAttempts");
        passphraseAttempts.setAttributes(attempts == null ? new JSONObject() : attempts);
    }
}
