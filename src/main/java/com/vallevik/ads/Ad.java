package com.vallevik.ads;

import com.vallevik.model.entity.Entity;
import com.vallevik.util.TriState;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad of the ads model: a sponsored post or invite with its texts, images, links and
 * tracking scripts, and the flags of what has already been recorded for it. Times are in
 * seconds.
 */
public class Ad extends Entity {
    public String id;
    /** Where the ad is shown (Post or Invite). */
    public AdType type;
    /** Whether the ad opens content (Display) or a channel (Channel). */
    public ItemKind subtype;
    public String sponsorName;
    public String avatarUrl;
    public String title;
    public String description;
    /** The ad's image; may be a file:// URL. */
    public String imageUrl;
    /** The link the ad opens. */
    public String url;
    /** The button label; "NO_BUTTON" hides the button, empty means the generic open label. */
    public String callToActionText;
    /** The channel a Channel ad joins. */
    public String channelId;
    /** The interstitial's data; empty when the ad has no interstitial. */
    public String creativeData;
    /** Put before every tracking script tag. */
    public String scriptPrefix;
    /**
     * The ad's further properties (html, width, height, readyJs, errorJs, orderingIndex,
     * callToAction and the interstitial's texts, image and browse URL); empty when it has none.
     */
    public JSONObject properties;
    /** The tracking scripts, each {"action": ..., "js": ...}. */
    public List<JSONObject> actions;
    public Long startTime;
    public long expiryTime;
    public boolean rendered;
    public boolean viewed;
    public boolean browsed;
    public boolean loadedAndRemovable;
    public boolean markedForRemoval;
    public boolean shareable;
    public boolean blockable;
    public boolean wasShared;
    public boolean showActionButton;
    public boolean channelAd;
    /** Whether the ad can be shared into a chat. */
    public TriState attachable = TriState.MAYBE;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        type = AdType.fromString(json.optString("type", null));
        subtype = ItemKind.fromString(json.optString("subtype", null));
        sponsorName = json.optString("sponsorName");
        avatarUrl = json.optString("avatarUrl");
        title = json.optString("title");
        description = json.optString("description");
        imageUrl = json.optString("imageUrl");
        url = json.optString("url");
        callToActionText = json.optString("callToActionText");
        channelId = json.optString("channelId");
        creativeData = json.optString("creativeData");
        scriptPrefix = json.optString("scriptPrefix");
        properties = json.optJSONObject("properties");
        if (properties == null) {
            properties = new JSONObject();
        }
        actions = new ArrayList<JSONObject>();
        JSONArray array = json.optJSONArray("actions");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject action = array.optJSONObject(i);
            if (action != null) {
                actions.add(action);
            }
        }
        startTime = json.optLong("startTime");
        expiryTime = json.optLong("expiryTime");
        rendered = json.optBoolean("rendered");
        viewed = json.optBoolean("viewed");
        browsed = json.optBoolean("browsed");
        loadedAndRemovable = json.optBoolean("loadedAndRemovable");
        markedForRemoval = json.optBoolean("markedForRemoval");
        shareable = json.optBoolean("shareable");
        blockable = json.optBoolean("blockable");
        wasShared = json.optBoolean("wasShared");
        showActionButton = json.optBoolean("showActionButton");
        channelAd = json.optBoolean("channelAd");
        attachable = !json.has("attachable") ? TriState.MAYBE
                : json.optBoolean("attachable") ? TriState.YES : TriState.NO;
    }
}
