package com.vallevik.groups;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * How many tries at a protected group's passphrase an invite allows, and how many are left.
 */
public class PassphraseAttempts extends Entity {
    public long maxAttempts;
    public long remainingAttempts;

    @Override
    public void setAttributes(JSONObject json) {
        maxAttempts = json.optLong("maxAttempts");
        remainingAttempts = json.optLong("remainingAttempts");
    }
}
