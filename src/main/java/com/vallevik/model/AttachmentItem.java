package com.vallevik.model;

import com.vallevik.model.entity.Entity;
import com.vallevik.util.TriState;

import org.json.JSONObject;

/**
 * A partner app ("partnerApp" entity, keyed by appId) that chats can invoke or share into: how it
 * is shown, how it is started or installed, and whether the local user may use it.
 */
public class AttachmentItem extends Entity {
    public String appId;
    public String displayName;
    public String iconUrl;
    /** Starts the app; may hold placeholders for the data passed to it. */
    public String invokeUrl;
    /** Builds the app's uri from an id and a token. */
    public String urlTemplate;
    public String installUrl;
    /** Whether the app is installed on this device. */
    public TriState installed;
    /** Whether the local user may use the app. */
    public TriState accessStatus;
    /** The app needs a session token. */
    public boolean requiresToken;
    /** Whether the app's notifications are on. */
    public boolean enabled;

    @Override
    public void setAttributes(JSONObject json) {
        appId = json.optString("appId");
        displayName = json.optString("displayName");
        iconUrl = json.optString("iconUrl");
        invokeUrl = json.optString("invokeUrl");
        urlTemplate = json.optString("urlTemplate");
        installUrl = json.optString("installUrl");
        installed = EntityJson.triState(json, "installed");
        accessStatus = EntityJson.triState(json, "accessStatus");
        requiresToken = json.optBoolean("requiresToken");
        enabled = json.optBoolean("enabled");
    }
}
