package com.vallevik.groups;

import com.vallevik.model.Request;

/**
 * Likes a group picture: {"pictureUri"}, with the comment that announces the like under
 * "message".
 */
public class PictureLikeRequest extends Request {

    public PictureLikeRequest(String pictureUri) {
        super("groupPictureLike");
        put("pictureUri", pictureUri);
    }

    public PictureLikeRequest setMessage(String message) {
        put("message", message);
        return this;
    }
}
