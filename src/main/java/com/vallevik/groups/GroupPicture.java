package com.vallevik.groups;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A picture posted to a group ("groupPicture" entity, keyed by groupUri and uri): its image and
 * thumbnail files, who posted it and when (seconds), whether the user likes it, and whether it
 * or its comments are unread.
 */
public class GroupPicture extends Entity {
    public String groupUri;
    public String uri;
    public String imagePath;
    public String thumbnailPath;
    public String senderUri;
    public String caption;
    public long timestamp;
    public boolean liked;
    public boolean unread;
    public boolean hasNewComments;
    /** Who commented last; "" while there are no comments. */
    public String lastCommenterUri;

    @Override
    public void setAttributes(JSONObject json) {
        groupUri = json.optString("groupUri");
        uri = json.optString("uri");
        imagePath = json.optString("imagePath");
        thumbnailPath = json.optString("thumbnailPath");
        senderUri = json.optString("senderUri");
        caption = json.optString("caption");
        timestamp = json.optLong("timestamp");
        liked = json.optBoolean("liked");
        unread = json.optBoolean("unread");
        hasNewComments = json.optBoolean("hasNewComments");
        lastCommenterUri = json.optString("lastCommenterUri");
    }
}
