package com.vallevik.groups;

import com.vallevik.model.Request;

/**
 * Marks a group picture seen: {"pictureUri"}.
 */
public class PictureReadRequest extends Request {

    public PictureReadRequest(String pictureUri) {
        super("groupPictureRead");
        put("pictureUri", pictureUri);
    }
}
