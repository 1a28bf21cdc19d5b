package com.vallevik.model;

import com.vallevik.model.entity.Entity;
import com.vallevik.util.TriState;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A user of the service ("user" entity, keyed by uri): the local user or a contact. Holds the
 * user's PINs and names, status and messages, avatar, profile, presence and what the user's
 * client supports.
 */
public class Contact extends Entity {
    public String uri = "";
    /** The user's numeric registration id. */
    public long regId;
    public String pin = "";
    public List<String> pins = new ArrayList<String>();
    public String displayName = "";
    public String nickname = "";
    public String alias = "";
    public String currentStatus = "";
    public String personalMessage = "";
    public String nowPlayingMessage = "";
    public String avatarHash = "";
    public String vanityAvatarHash = "";
    public String countryCode = "";
    public JSONObject profileJson = new JSONObject();
    public List<String> groupIds = new ArrayList<String>();
    /** The user's handles (addresses), the first one identifying the user's thread. */
    public List<String> handles = new ArrayList<String>();
    /** The id of the user's thread; 0 when none is set. */
    public long threadId;
    /** The id of the reference the user was found by; 0 when none. */
    public long referenceId;
    /** Until when the user can be discovered, in seconds. */
    public long discoverableUntil;
    public boolean online;
    public boolean busy;
    public boolean sharing;
    public TriState friendStatus = TriState.MAYBE;
    public TriState nameState = TriState.MAYBE;
    public TriState badge = TriState.MAYBE;
    public TriState voiceCapable = TriState.MAYBE;
    public TriState locationSharing = TriState.MAYBE;
    private List<String> features = new ArrayList<String>();
    private List<String> attributes = new ArrayList<String>();

    /**
     * Whether the user's client supports the feature.
     */
    public boolean hasFeature(ContactFeature feature) {
        return features.contains(feature.name());
    }

    /**
     * Whether the user carries the attribute.
     */
    public boolean hasAttribute(ContactAttribute attribute) {
        return attributes.contains(attribute.name());
    }

    @Override
    public void setAttributes(JSONObject json) {
        uri = json.optString("uri");
        regId = json.optLong("regId");
        pin = json.optString("pin");
        pins = EntityJson.strings(json, "pins");
        displayName = json.optString("displayName");
        nickname = json.optString("nickname");
        alias = json.optString("alias");
        currentStatus = json.optString("currentStatus");
        personalMessage = json.optString("personalMessage");
        nowPlayingMessage = json.optString("nowPlayingMessage");
        avatarHash = json.optString("avatarHash");
        vanityAvatarHash = json.optString("vanityAvatarHash");
        countryCode = json.optString("countryCode");
        profileJson = json.optJSONObject("profileJson");
        if (profileJson == null) {
            profileJson = new JSONObject();
        }
        groupIds = EntityJson.strings(json, "groupIds");
        handles = EntityJson.strings(json, "handles");
        threadId = json.optLong("threadId");
        referenceId = json.optLong("referenceId");
        discoverableUntil = json.optLong("discoverableUntil");
        online = json.optBoolean("online");
        busy = json.optBoolean("busy");
        sharing = json.optBoolean("sharing");
        friendStatus = EntityJson.triState(json, "friendStatus");
        nameState = EntityJson.triState(json, "nameState");
        badge = EntityJson.triState(json, "badge");
        voiceCapable = EntityJson.triState(json, "voiceCapable");
        locationSharing = EntityJson.triState(json, "locationSharing");
        features = EntityJson.strings(json, "features");
        attributes = EntityJson.strings(json, "attributes");
    }
}
