/*
 * Holds one channel as the core last described it. setAttributes copies each known key of the
 * given JSON object into a public field, and callers read those fields directly.
 */
package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

import java.util.List;

/**
 * A channel ("channel" entity, keyed by uri): what it is, how it is shown, the local user's
 * relation to it (owner, subscriber, moderator) and when its owner is available for chat.
 */
public class ChannelInfo extends Entity {
    public String uri;
    public String name;
    /** Shown when the channel has no name yet. */
    public String defaultName;
    public String description;
    public String secondaryDescription;
    public String avatarUrl;
    public String pin;
    public String cid;
    public String rssFeed;
    public String inviteMessage;
    public String scheme;
    public String geid;
    public String link;
    public String joinInfo;
    /** Creation time in milliseconds, as text. */
    public String createdTime;
    public String category;
    public String subcategory;
    /**
     * Coordinates stay as the core's text; nothing here parses or checks them.
     */
    public String latitude;
    public String longitude;
    public String phone;
    public String email;
    public String location;
    public String website;
    /**
     * Null when the state is missing or names no ChannelState.
     */
    public ChannelState state;
    public boolean isOwner;
    public boolean isSubscribed;
    public boolean moderator;
    public boolean favorite;
    public boolean verified;
    public boolean isPrivate;
    public boolean isBlocked;
    public boolean isRevoked;
    public boolean restricted;
    public boolean flagged;
    public boolean hideUpdate;
    public boolean badge;
    /** A subscribed channel has news to show. */
    public boolean splat;
    public boolean searchable;
    public boolean canPost;
    public boolean commentsEnabled;
    public boolean repliesDisabled;
    public boolean chatEnabled;
    public boolean chatBlocked;
    public boolean officeHoursAlwaysAvailable;
    /** The owner's office hours, one object per period. */
    public List<JSONObject> chatSchedule;
    /** The time zone the office hours are given in. */
    public String chatTimeZone;

    /**
     * Every field is assigned on each call, with nothing skipped. An object that lacks a key
     * therefore resets that field to an empty string, false or null rather than keeping the
     * earlier value; an object with only "uri" leaves name empty and isOwner false.
     */
    @Override
    public void setAttributes(JSONObject json) {
        // optString returns an empty string, not null, for a missing key, so the text fields are
        // never null after this method.
        uri = json.optString("uri");
        name = json.optString("name");
        defaultName = json.optString("defaultName");
        description = json.optString("description");
        secondaryDescription = json.optString("secondaryDescription");
        avatarUrl = json.optString("avatarUrl");
        pin = json.optString("pin");
        cid = json.optString("cid");
        rssFeed = json.optString("rssFeed");
        inviteMessage = json.optString("inviteMessage");
        scheme = json.optString("scheme");
        geid = json.optString("geid");
        link = json.optString("link");
        joinInfo = json.optString("joinInfo");
        createdTime = json.optString("createdTime");
        category = json.optString("category");
        subcategory = json.optString("subcategory");
        latitude = json.optString("latitude");
        longitude = json.optString("longitude");
        phone = json.optString("phone");
        email = json.optString("email");
        location = json.optString("location");
        website = json.optString("website");
        // The name must match a constant exactly: "Created" gives Created, while "created" or a
        // missing key (read as an empty string) gives null.
        state = ChannelState.parse(json.optString("state"));
        // optBoolean gives false for a missing key, so an absent flag reads the same as one the
        // core sent as false.
        isOwner = json.optBoolean("isOwner");
        isSubscribed = json.optBoolean("isSubscribed");
        moderator = json.optBoolean("moderator");
        favorite = json.optBoolean("favorite");
        verified = json.optBoolean("verified");
        isPrivate = json.optBoolean("isPrivate");
        isBlocked = json.optBoolean("isBlocked");
        isRevoked = json.optBoolean("isRevoked");
        restricted = json.optBoolean("restricted");
        flagged = json.optBoolean("flagged");
        hideUpdate = json.optBoolean("hideUpdate");
        badge = json.optBoolean("badge");
        splat = json.optBoolean("splat");
        searchable = json.optBoolean("searchable");
        canPost = json.optBoolean("canPost");
        commentsEnabled = json.optBoolean("commentsEnabled");
        repliesDisabled = json.optBoolean("repliesDisabled");
        chatEnabled = json.optBoolean("chatEnabled");
        chatBlocked = json.optBoolean("chatBlocked");
        officeHoursAlwaysAvailable = json.optBoolean("officeHoursAlwaysAvailable");
        chatSchedule = EntityJson.objects(json, "chatSchedule");
        chatTimeZone = json.optString("chatTimeZone");
    }
}
