package com.vallevik.groups;

import com.vallevik.model.Request;

/**
 * Takes back the like of a group picture: {"pictureUri"}.
 */
public class PictureUnlikeRequest extends Request {

    public PictureUnlikeRequest(String pictureUri) {
        super("groupPictureUnlike");
        put("pictureUri", pictureUri);
    }
}
