package com.vallevik.model;

import org.json.JSONObject;

/**
 * A private chat's secure session as its conversation carries it ({"state": ...}).
 */
public class SecureSession {
    public final SessionState state;

    public SecureSession(JSONObject json) {
        state = SessionState.parse(json.optString("state"));
    }
}
