package com.vallevik.groups;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A comment on a group picture ("groupPictureComment" entity, keyed by pictureUri and id).
 */
public class GroupPictureComment extends Entity {
    public String pictureUri;
    public String id;
    public String senderUri;
    public String text;

    @Override
    public void setAttributes(JSONObject json) {
        pictureUri = json.optString("pictureUri");
        id = json.optString("id");
        senderUri = json.optString("senderUri");
        text = json.optString("text");
    }
}
